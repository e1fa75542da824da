/*
 * Serializable record of type, start name, end name and sytle strings, kept exactly as set; all
 * are null on a new instance.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class DBProgramEntity implements Serializable {
	/**
	 * 程序存储的类（诱导线才调用：开始寻路、诱导线等各种参数） 可以用来存储程序退出时候的界面状态
	 */
	private static final long serialVersionUID = 1L;
	private String type;// 线段类型
	private String start;// 起点名称
	private String end;// 终点名称
	private String sytle;// 实时路况

	public String getEnd() {
		return end;
	}

	public String getStart() {
		return start;
	}

	/**
	 * Getter and field both use the name sytle; renaming either breaks callers that use these
	 * names.
	 */
	public String getSytle() {
		return sytle;
	}

	public String getType() {
		return type;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setSytle(String sytle) {
		this.sytle = sytle;
	}

	public void setType(String type) {
		this.type = type;
	}

}
