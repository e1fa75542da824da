package com.qualelin.map.entity;

/**
 * @description 收藏接口
 * 
 */

public interface FavoriteInterface {
	// 收藏类型;
	public abstract int favoriteType();

	// 收藏时间;
	public abstract String timeStamp();
}
