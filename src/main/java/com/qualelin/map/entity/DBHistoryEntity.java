/*
 * Holds one search-history keyword, set and read through its accessors.
 */
package com.qualelin.map.entity;

public class DBHistoryEntity {

	private String key_word;

	public String getKey_word() {
		return key_word;
	}

	public void setKey_word(String key_word) {
		this.key_word = key_word;
	}
}
