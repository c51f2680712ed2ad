/*
 * Holds route information as text fields plus a list of route entries, each entry a nested Routes
 * object. Unlike several neighbouring beans it does not implement Serializable, and its fields
 * have package access. toString renders the whole tree, so printing a Travel also prints every
 * route.
 */
package com.valreren.psp.bean;

import java.util.List;

/*
 * 路线信息备份
 * mpc	主图
　desc	简介
　	tel  联系电话
　	prai 入口名称（国内，国外）
　	serv 温馨提醒
　	mimg 	地图图片名称（后缀名是json）
　	dimg  	地图数据
　	routes	路线信息
 */
public class Travel {
	String cna;
	String mpc;
	String desc;
	String tel;
	String prai;
	String serv;
	String mimg;
	String dimg;
	List<Routes> routes;
	
	public String getCna() {
		return cna;
	}
	public void setCna(String cna) {
		this.cna = cna;
	}
	public String getMpc() {
		return mpc;
	}
	public void setMpc(String mpc) {
		this.mpc = mpc;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPrai() {
		return prai;
	}
	public void setPrai(String prai) {
		this.prai = prai;
	}
	public String getServ() {
		return serv;
	}
	public void setServ(String serv) {
		this.serv = serv;
	}
	public String getMimg() {
		return mimg;
	}
	public void setMimg(String mimg) {
		this.mimg = mimg;
	}
	public String getDimg() {
		return dimg;
	}
	public void setDimg(String dimg) {
		this.dimg = dimg;
	}
	public List<Routes> getRoutes() {
		return routes;
	}
	public void setRoutes(List<Routes> routes) {
		this.routes = routes;
	}
	
	/**
	 * Null fields print as the word null. The routes list prints through List.toString, which
	 * calls Routes.toString for each element, or prints null when no list was set.
	 */
	@Override
	public String toString() {
		return "Travel [cna=" + cna + ", mpc=" + mpc + ", desc="
				+ desc + ", tel=" + tel + ", prai=" + prai + ", serv="
				+ serv + ", mimg=" + mimg + ", dimg=" + dimg + ", routes="
				+ routes + "]";
	}
	/**
	 * Static nested, so entries can be created with new Travel.Routes() without an enclosing
	 * Travel instance.
	 */
	public static class Routes{
		String sort;
		String title_s;
		String title_n;
		String desc;
		
		public String getSort() {
			return sort;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		public String getTitle_s() {
			return title_s;
		}
		public void setTitle_s(String title_s) {
			this.title_s = title_s;
		}
		public String getTitle_n() {
			return title_n;
		}
		public void setTitle_n(String title_n) {
			this.title_n = title_n;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		/**
		 * Lists the four fields in declaration order, with null shown as null.
		 */
		@Override
		public String toString() {
			return "Routes [sort=" + sort + ", title_s=" + title_s
					+ ", title_n=" + title_n + ", desc=" + desc + "]";
		}
	}
}
