package com.qualelin.map.json.entity;

import com.qualelin.TV.model.LatLng;

/** 景区点位--真景图接口 **/
public class TrueVisionStationInfoEntity extends BaseJsonEntity {
	// 真景图类型：2 dmi；3 360Img
	public static final byte TYPE_TVIMAGE_DMI = 2;
	public static final byte TYPE_TVIMAGE_360 = 3;

	public String cameraNo;// 点的编号
	public String address;// 摄像头地址
	public String cityCode;// 城市编码
	public String stationId;// 真景图ID
	/**
	 * This field should hold TYPE_TVIMAGE_DMI or TYPE_TVIMAGE_360. Its default of 0 matches
	 * neither.
	 */
	public byte tvImageType;// 真景图类型：2 dmi图片，3 360度全景图
	public LatLng coord;// 坐标
	public boolean isNode;// 是否是节点
}
