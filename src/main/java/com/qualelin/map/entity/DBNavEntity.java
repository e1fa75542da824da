/*
 * Serializable record of one navigation query: an index string plus start and end city and
 * keyword, each stored and returned as given.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class DBNavEntity implements Serializable {
	/**
	 * 导航数据存储的类
	 */
	private static final long serialVersionUID = 1L;
	private String indexx; // 索引
	private String scity; // 起点城市
	private String skeyword; // 起点关键字
	private String ecity; // 终点城市
	private String ekeyword; // 终点关键字

	public String getEcity() {
		return ecity;
	}

	public String getEkeyword() {
		return ekeyword;
	}

	/**
	 * Kept as a String, so if values are compared as text, "10" sorts before "9".
	 */
	public String getIndexx() {
		return indexx;
	}

	public String getScity() {
		return scity;
	}

	public String getSkeyword() {
		return skeyword;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
	}

	public void setEkeyword(String ekeyword) {
		this.ekeyword = ekeyword;
	}

	public void setIndexx(String indexx) {
		this.indexx = indexx;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public void setSkeyword(String skeyword) {
		this.skeyword = skeyword;
	}

}
