/*
 * Carries one request batch and its outcome between RequestManager, RequestTask and the
 * MapStateListener. The caller fills the type, items, listener, keyword and either radius or city;
 * RequestTask sets results, status and count before delivery.
 */
package com.qualelin.map.request;

import com.qualelin.map.json.entity.BaseJsonEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable, Cloneable {

	private List<BaseJsonEntity> results = new ArrayList<BaseJsonEntity>();
	private int type = 0;
	private int extra = 0;
	private int status = 0;
	private int count = 0;
	private String message = null;
	private BaseJsonEntity entity = null;
	private BaseJsonEntity[] entities = null;
	private boolean flag = false;
	private String[] values = null;
	private String keyword; // 搜索关键字
	private String city;
	private List<RequestItem> items; // 接口集合
	private MapStateListener listener;
	private int radius;

	public Response(int type, List<RequestItem> items, MapStateListener listener, String key) {
		super();
		this.setType(type);
		this.setKeyword(key);
		this.items = items;
		this.setListener(listener);
	}

	public Response(int type, List<RequestItem> items, MapStateListener listener, String key, int radius) {
		super();
		this.setType(type);
		this.setRadius(radius);
		this.setKeyword(key);
		this.items = items;
		this.setListener(listener);
	}
	public Response(int type, List<RequestItem> items, MapStateListener listener, String key, String city) {
		super();
		this.setType(type);
		this.setCity(city);
		this.setKeyword(key);
		this.items = items;
		this.setListener(listener);
	}
	/**
	 * Returns the type passed at construction.
	 */
	public int getRequestCode() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setListener(MapStateListener listener) {
		this.listener = listener;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setResults(List<BaseJsonEntity> results) {
		this.results = results;
	}

	/**
	 * Returns status: 1 when at least one item parsed, 2 when none did and results is null, 0
	 * before the task runs.
	 */
	public int getResultCode() {
		return status;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the search keyword.
	 */
	public String getTag() {
		return keyword;
	}

	/**
	 * Read back through getState: 3 after an HTTP or I/O failure, otherwise 0.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Object.clone copies fields shallowly, so a clone shares the results and items lists.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getState() {
		return count;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * Returns the radius, 0 when the city or plain constructor was used.
	 */
	public int getIndex() {
		return radius;
	}

	public MapStateListener getListener() {
		return listener;
	}

	public List<RequestItem> getItems() {
		return items;
	}

	public List<BaseJsonEntity> getResults() {
		return results;
	}

	/**
	 * Returns the city, null unless the city constructor was used.
	 */
	public String getExtra() {
		return city;
	}

}
