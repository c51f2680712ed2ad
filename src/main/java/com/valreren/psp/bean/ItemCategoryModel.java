/*
 * Holds one fixed menu row name, which LeftCateGoryAdapter compares literally to find the messages
 * row.
 */
package com.valreren.psp.bean;

/**
 * A row of the left menu, named by an entry of the category_name array.
 */
public class ItemCategoryModel {

	private String name;

	public ItemCategoryModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
