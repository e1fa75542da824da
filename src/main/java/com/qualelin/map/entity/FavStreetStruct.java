package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * Serializable favorite street-view record with public fields; outside the package it is made only
 * through createFavStreet.
 */
public class FavStreetStruct implements Serializable{

	/**
	 * Fixed stream version; changing it breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = -7060210544600464482L;
	public int street_dbid;         //数据库的id
	public String street_Guid;         //对应的guid的id
	public String street_name;			//街景名字
	public String street_imgId;			//图片id号
	public String street_address;		//项目地址
	public float street_x;				//经度
	public float street_y;				//纬度
	public int street_flag;				//标记
	FavStreetStruct(int dbid,String guid,String name,String imgId,String address,float x,float y,int flag) {
		street_dbid=dbid;
		street_Guid=guid;
		street_name=name;
		street_imgId=imgId;
		street_address=address;
		street_x=x;
		street_y=y;
		street_flag=flag;
	}
	/**
	 * Passes each argument to the matching field; x goes to street_x and y to street_y, in that
	 * order.
	 */
	public static FavStreetStruct createFavStreet(int dbid,String guid,String name,String imgId,String address,float x,float y,int flag) {
		return new FavStreetStruct(dbid, guid, name, imgId, address, x, y, flag);
	}
}
