/*
 * Serializable pair holding one search entry's index text and key text, with no checks on either.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * 搜索数据表单中转结构
 * 
 */
public class DBSearchMiddleEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String indexx;
	private String key;

	public String getIndexx() {
		return indexx;
	}

	public String getKey() {
		return key;
	}

	public void setIndexx(String indexx) {
		this.indexx = indexx;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
