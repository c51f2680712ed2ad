package com.welvitor.app.lib.model;

/**
 * LogBody的另一名称
 */
public class LRB extends LogBody {
}
