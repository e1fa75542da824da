/*
 * Looks up places, suggestions, drive routes, bus plans and named transit lines through one shared
 * RequestManager, and turns the JSON replies into PoiPoint and RouteEntity objects that callers
 * read back. Each request method builds a URL with MapUtils and queues it under one of eight
 * request codes, and the results come back through onResponse, which branches on that code. The
 * request methods store the start, end and pending points in fields, and onResponse reads them
 * later, so a newer request overwrites what an earlier reply will be checked against. Results go
 * out through listener callbacks and are kept in fields that the getters return.
 */
package com.qualelin.map.location;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.qualelin.map.request.MapStateListener;
import com.qualelin.map.request.RequestItem;
import com.qualelin.map.request.RequestManager;
import com.qualelin.map.request.Response;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.GeoPointCross;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.json.entity.BaseJsonEntity;
import com.qualelin.map.json.entity.BusTransPlanEntity;
import com.qualelin.map.json.entity.DriveWalkEntity;
import com.qualelin.map.json.entity.ErrorEntity;
import com.qualelin.map.json.entity.RouteByRouteNameEntity;
import com.qualelin.map.json.entity.SearchEntity;
import com.qualelin.truevision.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the MapStateListener on every queued request, so all replies, including
 * those for other request codes, arrive in the single onResponse below.
 */
public class RouteSearchManager implements MapStateListener {

	TvDataListener routeEventListener;
	OnCompleteListener stateListener;
	// 路线查询列表项事件监听器
	private OnProgressListener searchListener;
	// 联想查询事件监听器
	private AssociateCallback associateListener;
	// 公交搜索结果监听器
	private StringCallback busPlanListener;
	// 异常监听器
	private OnStateListener errorListener;
	OnActionListener requestListener;
	private Marker routeDataListener;
	Handler handler;
	// 路线数据请求管理
	private RequestManager requester = null;
	/**
	 * Static and replaced on every getInstance call; contextKey is the tag passed with each
	 * request and is compared with the reply tag in onResponse.
	 */
	private static Context context;
	private static RouteSearchManager instance;
	private static String contextKey;

	/**
	 * Uses the static context that getInstance stores just before construction, not the ctx
	 * argument.
	 */
	private RouteSearchManager(Context ctx) {
		handler = new RouteTvHandler(this);
		requester = RequestManager.getInstance(context);
	}

	private List<com.ellaza.android.maps.GeoPoint> overlays = new ArrayList<com.ellaza.android.maps.GeoPoint>();
	/**
	 * Set by requestDriveRoute and requestBusRoutes; the drive and bus reply branches compare the
	 * reply's origin and destination with these points, so they must be set before such a reply
	 * arrives.
	 */
	private PoiPoint startPoint, endPoint;
	private List<RoutePoint> routePoints = new ArrayList<RoutePoint>();
	RouteEntity currentRoute;
	/**
	 * Raw map from a bus plan sort key to the List<RouteEntity> built for that sort, filled by the
	 * bus reply branch and read by loadBusPlans.
	 */
	private HashMap busPlansByKey = new HashMap(); // 存储不同排序类型的公交方案
	/**
	 * Holds the plans for the latest bus reply or for the sort chosen through loadBusPlans;
	 * getBusRoutes returns this list itself.
	 */
	private List<RouteEntity> busRoutes = new ArrayList<RouteEntity>();
	// 自驾路线数组
	private RouteEntity[] routesByIndex = new RouteEntity[3];
	// 起终点列表
	private List<PoiPoint> startPois;
	private List<PoiPoint> endPois;
	// 请求码
	private final int codePoiPair = 201;
	/**
	 * Each request method passes one of these codes to addRequest, and onResponse switches on the
	 * code the reply carries, so each value must stay distinct.
	 */
	private final int codeStartPois = 202;
	private final int codeEndPois = 203;
	private final int codeDriveRoute = 204;
	private final int codeBusRoute = 205;
	private final int codeRouteByName = 206;
	private final int codeStartSuggest = 207;
	private final int codeEndSuggest = 208;
	/**
	 * Holds the point the user already chose: the end point for a start lookup, or the start point
	 * for an end lookup. It becomes the only entry of the list that was not searched.
	 */
	private PoiPoint pendingPoi;

	// 路线参数
	// 自驾线路计算策略索引
	private int selectedIndex;
	// 公交线路方案策略类型
	private String currentSortKey = "0subway";

	/**
	 * Creates the single instance on the first call only. Every call still replaces the static
	 * context and contextKey, so replies are then accepted only if their tag matches the key of
	 * the most recent caller.
	 */
	public static RouteSearchManager getInstance(Context context) {
		contextKey = context.toString();
		RouteSearchManager.context = context;
		if (instance == null) {
			instance = new RouteSearchManager(context);
		}
		return instance;
	}

	// 重置路线数据
	private void resetRoutes() {
		// Replaces the three drive routes with empty slots; the drive reply branch calls this when
		// a reply with index 0 arrives.
		routesByIndex = new RouteEntity[3];
	}

	/**
	 * 获得起点
	 */
	public List<PoiPoint> getStartPois() {
		return startPois;
	}

	/**
	 * 切换自驾线路策略
	 */
	public void selectRoute(int type) {
		// Takes a cached drive route by slot. A type outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException, and a slot that no reply has filled yields null.
		currentRoute = routesByIndex[type];
	}

	// 处理请求响应
	@Override
	public void onResponse(Response r) {
		// Replies tagged with any other key are dropped without a callback.
		if (contextKey.equals(r.getTag())) {
			// State 3 is reported as an error before the results are looked at.
			if (r.getState() == 3) {
				if (errorListener != null)
					errorListener.onError();
				return;
			}
			// A null result list is reported through onStart, except for the two suggestion codes,
			// which return without any callback.
			if (r.getResults() == null) {
				if (r.getRequestCode() != codeStartSuggest && r.getRequestCode() != codeEndSuggest) {
					if (errorListener != null)
						errorListener.onStart();
				}
				return;
			}
			// Result code 2 is reported the same way as an empty result.
			if (r.getResultCode() == 2) {
				if (errorListener != null)
					errorListener.onStart();
				return;
			}
			switch (r.getRequestCode()) {
				case codePoiPair: {
					// 批量搜索返回多段搜索数据列表
					if (r.getResults().size() < 2) {
						// 未返回数据
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					// Result 0 is read as the start search and result 1 as the end search,
					// matching the order in which requestPoiPairs adds the two items.
					BaseJsonEntity searchJson1 = r.getResults().get(0);
					BaseJsonEntity searchJson2 = r.getResults().get(1);
					if (searchJson1 instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					if (searchJson2 instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					SearchEntity se1 = (SearchEntity) searchJson1;
					SearchEntity se2 = (SearchEntity) searchJson2;
					// A search with no match shows a short toast and ends with onFinish instead of
					// onError, so the caller can tell "nothing found" from a failed request.
					if (se1.isNullEntity()) {
						Toast.makeText(context, "很抱歉，没有此起点！", Toast.LENGTH_SHORT)
								.show();
						if (errorListener != null) {
							errorListener.onFinish();
						}
						return;
					}
					if (se2.isNullEntity()) {
						Toast.makeText(context, "很抱歉，没有此终点！", Toast.LENGTH_SHORT)
								.show();
						if (errorListener != null) {
							errorListener.onFinish();
						}
						return;
					}
					// 起点列表
					startPois = new ArrayList<PoiPoint>();
					// 创建起点列表
					PoiPoint startPoint;
					// startPois is replaced before the loop, so a parse failure partway through
					// leaves a partly filled list in the field.
					int listSize = se1.pois.item.size();
					for (int i = 0; i < listSize; i++) {
						SearchEntity.poi.item item = se1.pois.item.get(i);
						startPoint = new PoiPoint();
						startPoint.setAddress(item.address);
						startPoint.setCity(se1.city);
						// The coordinate string is "longitude,latitude": "116.3,39.9" gives
						// longitude 116.3 and latitude 39.9. A value without a comma throws
						// ArrayIndexOutOfBoundsException.
						String strLatlon[] = item.strlatlon.split(",");
						double startLon = Double.parseDouble(strLatlon[0]);
						double startLat = Double.parseDouble(strLatlon[1]);
						startPoint.setLongitude(startLon);
						startPoint.setLatitude(startLat);
						startPoint.setName(item.name);
						startPois.add(startPoint);
					}
					// 终点列表
					endPois = new ArrayList<PoiPoint>();
					// 创建终点列表
					listSize = se2.pois.item.size();
					// Built the same way as the start list, with each point's city taken from the
					// end search.
					for (int i = 0; i < listSize; i++) {
						SearchEntity.poi.item item = se2.pois.item.get(i);
						PoiPoint poi = new PoiPoint();
						poi.setAddress(item.address);
						poi.setCity(se2.city);
						String strLatlon[] = item.strlatlon.split(",");
						double startLon = Double.parseDouble(strLatlon[0]);
						double startLat = Double.parseDouble(strLatlon[1]);
						poi.setLongitude(startLon);
						poi.setLatitude(startLat);
						poi.setName(item.name);
						endPois.add(poi);
					}
					// Called only after both lists are set, so the listener can read them with
					// getStartPois and getEndPois.
					if (searchListener != null)
						searchListener.onProgress(r.getIndex());
					break;
				}
				case codeStartPois: {
					// 起点查询
					BaseJsonEntity jsonEntity = r.getResults().get(0);
					if (jsonEntity instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					SearchEntity searchEntity = (SearchEntity) jsonEntity;
					if (searchEntity.isNullEntity()) {
						Toast.makeText(context, "很抱歉，没有此起点！", Toast.LENGTH_SHORT)
								.show();
						if (errorListener != null) {
							errorListener.onFinish();
						}
						return;
					}
					// 起点列表
					List<PoiPoint> starts = new ArrayList<PoiPoint>();
					// 创建起点列表
					PoiPoint startPoint;
					int listSize = searchEntity.pois.item.size();
					for (int i = 0; i < listSize; i++) {
						SearchEntity.poi.item item = searchEntity.pois.item
								.get(i);
						startPoint = new PoiPoint();
						startPoint.setAddress(item.address);
						startPoint.setCity(searchEntity.city);
						String strLatlon[] = item.strlatlon.split(",");
						double startLon = Double.parseDouble(strLatlon[0]);
						double startLat = Double.parseDouble(strLatlon[1]);
						startPoint.setLongitude(startLon);
						startPoint.setLatitude(startLat);
						startPoint.setName(item.name);
						starts.add(startPoint);
					}
					// Only the start side was searched, so the start list is replaced by the
					// matches.
					this.startPois = starts;
					// 终点列表
					this.endPois = new ArrayList<PoiPoint>();
					// 创建终点列表
					PoiPoint endPoint = pendingPoi;
					// The end side holds just pendingPoi, which is stored by requestStartPois.
					this.endPois.add(endPoint);
					if (searchListener != null)
						searchListener.onProgress(r.getIndex());
					break;
				}
				case codeEndPois: {
					// 终点请求
					BaseJsonEntity jsonEnd = r.getResults().get(0);
					if (jsonEnd instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					SearchEntity searchEnd = (SearchEntity) jsonEnd;
					if (searchEnd.isNullEntity()) {
						Toast.makeText(context, "很抱歉，没有此终点！", Toast.LENGTH_SHORT)
								.show();
						if (errorListener != null) {
							errorListener.onFinish();
						}
						return;
					}
					// 终点列表
					List<PoiPoint> ends = new ArrayList<PoiPoint>();
					// 创建终点列表
					PoiPoint end;
					int listSize = searchEnd.pois.item.size();
					for (int i = 0; i < listSize; i++) {
						SearchEntity.poi.item item = searchEnd.pois.item.get(i);
						end = new PoiPoint();
						end.setAddress(item.address);
						end.setCity(searchEnd.city);
						String strLatlon[] = item.strlatlon.split(",");
						double endLon = Double.parseDouble(strLatlon[0]);
						double endLat = Double.parseDouble(strLatlon[1]);
						end.setLongitude(endLon);
						end.setLatitude(endLat);
						end.setName(item.name);
						ends.add(end);
					}
					// Mirrors the start lookup: the ends come from the search and the start list
					// holds only the pendingPoi stored by requestEndPois.
					this.endPois = ends;
					// 起点列表
					this.startPois = new ArrayList<PoiPoint>();
					// 创建起点列表
					PoiPoint start = pendingPoi;
					this.startPois.add(start);
					if (searchListener != null)
						searchListener.onProgress(r.getIndex());
					break;
				}
				case codeDriveRoute: {
					// 驾车路线查询
					BaseJsonEntity jsonDrive = r.getResults().get(0);
					if (jsonDrive instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					DriveWalkEntity json = (DriveWalkEntity) jsonDrive;
					// An error entity is reported above; any other result is read as a drive route.
					if (json.isNullEntity()) {
						if (errorListener != null)
							errorListener.onStart();
						return;
					}
					// 创建一条完整路线
					currentRoute = new RouteEntity();
					// 设置路线距离、耗时、自驾类型
					currentRoute.setDistance(json.distance);
					currentRoute.setTime(json.duration);
					currentRoute.setSelfDrivingType(Integer
							.parseInt(json.parameters.style));
					// 路线详情列表
					int count = json.routes.item.size();
					List<RoutePoint> routePoints = new ArrayList<RoutePoint>();
					List<GeoPoint> geoList = new ArrayList<GeoPoint>();
					// 关联线路列表
					currentRoute.setRoutePointList(routePoints);
					// 设置起点
					String orig[] = json.orig.split(",");
					double origLon = Double.parseDouble(orig[0]);
					double origLat = Double.parseDouble(orig[1]);
					// The origin from the reply must match the start point given to
					// requestDriveRoute within 0.00001 degrees on both axes. Otherwise nothing
					// else is built, no listener is called, and the branch just breaks.
					double startDelLon = Math.abs(origLon
							- startPoint.getLongitude());
					double startDelLat = Math.abs(origLat
							- startPoint.getLatitude());
					if (startDelLon < 0.00001 && startDelLat < 0.00001) {
						RoutePoint newStart = new RoutePoint();
						newStart.setLongitude(origLon);
						newStart.setLatitude(origLat);
						newStart.setName(startPoint.getName());
						newStart.setGuide("起点");
						GeoPoint startGeo = new GeoPoint();
						startGeo.setLongitude(origLon);
						startGeo.setLatitude(origLat);
						routePoints.add(newStart);
						geoList.add(startGeo);
						// 创建顺行路线数据/注意处理交叉点渲染
						for (int i = 0; i < count; i++) {
							DriveWalkEntity.routes.item item = json.routes.item
									.get(i);
							RoutePoint routePoint = new RoutePoint();
							// 路线点信息
							routePoint.setDistance(item.distance);
							routePoint.setGuide(item.strguide);
							routePoint.setStreetName(item.streetName);
							routePoint.setNextSteetName(item.nextStreetName);
							routePoint.setTurnCode(item.turncode);
							routePoint.setTurnType(item.turntype);
							// Each turn point's coordinates are "longitude,latitude", like the POI
							// coordinates, and are added both as a route step and as a GeoPoint
							// for correction.
							String turnlatlon[] = item.turnlatlon.split(",");
							double turnLon = Double.parseDouble(turnlatlon[0]);
							double turnLat = Double.parseDouble(turnlatlon[1]);
							routePoint.setLongitude(turnLon);
							routePoint.setLatitude(turnLat);
							GeoPoint turnGeo = new GeoPoint();
							turnGeo.setLongitude(turnLon);
							turnGeo.setLatitude(turnLat);
							routePoints.add(routePoint);
							geoList.add(turnGeo);
						}
						// 添加终点
						String dest[] = json.dest.split(",");
						double destLon = Double.parseDouble(dest[0]);
						double destLat = Double.parseDouble(dest[1]);
						double endDelLon = Math.abs(destLon
								- endPoint.getLongitude());
						double endDelLat = Math.abs(destLat
								- endPoint.getLatitude());
						// If the destination does not match the end point, the route is still
						// stored and corrected, but without a final end step.
						if (endDelLon < 0.00001 && endDelLat < 0.00001) {
							RoutePoint endRoute = new RoutePoint();
							endRoute.setLongitude(destLon);
							endRoute.setLatitude(destLat);
							endRoute.setName(endPoint.getName());
							endRoute.setGuide("终点");
							GeoPoint endGeo = new GeoPoint();
							endGeo.setLongitude(destLon);
							endGeo.setLatitude(destLat);
							routePoints.add(endRoute);
							geoList.add(endGeo);
						}
						// 设置完整途经点集合
						String[] locs = json.routelatlon.split(";");
						// routelatlon is a list of "lon,lat" pairs separated by semicolons, and it
						// is used to draw the whole line.
						int pointSize = locs.length;
						// 创建点集
						ArrayList<GeoPointCross> vehicleLinePointList = new ArrayList<GeoPointCross>();
						// The route keeps exactly one vehicle line, which holds every point of
						// routelatlon.
						currentRoute.getVehicleLinePointLists().clear();
						currentRoute.getVehicleLinePointLists().add(
								vehicleLinePointList);
						List<Integer> mCrossIndexList = new ArrayList<Integer>();
						currentRoute.setmCrossIndexList(mCrossIndexList);
						int isCross = 0;
						for (int j = 0; j < pointSize; j++) {
							String[] locationPoint = locs[j].split(",");
							GeoPointCross geoPoint;
							double point_lon = Double
									.parseDouble(locationPoint[0]);
							double point_lat;
							// A latitude that fails to parse is read as "value_suffix". The part
							// before the underscore is used, the point is marked as a crossing
							// (type 1), and its index is recorded in mCrossIndexList. For example,
							// "39.91_x" gives 39.91 as a crossing.
							try {
								point_lat = Double
										.parseDouble(locationPoint[1]);
								isCross = 0;
							} catch (NumberFormatException e) {
								point_lat = Double
										.parseDouble(locationPoint[1]
												.split("_")[0]);
								isCross = 1;
								mCrossIndexList.add(Integer.valueOf(j));
							}
							// The coordinates are stored as integer microdegrees, latitude first.
							// For example, 39.9 becomes 39900000 and 116.3 becomes 116300000, and
							// the cast drops any fraction below one microdegree.
							geoPoint = new GeoPointCross(
									(int) (point_lat * 1e6),
									(int) (point_lon * 1e6));
							geoPoint.setCrossType(isCross);
							vehicleLinePointList.add(geoPoint);
						}
						// 初始化驾车路线策略缓存
						if (r.getIndex() == 0) {
							// A reply with index 0 clears the three-slot cache, so routes from an
							// earlier search are not mixed with the new ones.
							resetRoutes();
						}
						// The index must be 0 to 2 or the store throws. It also becomes
						// selectedIndex, and the start, turn and end positions are then passed to
						// startRouteCorrection with 10.
						routesByIndex[r.getIndex()] = currentRoute;
						// 用于标识使用的策略
						selectedIndex = r.getIndex();
						// 开始批量纠偏
						startRouteCorrection(geoList, 10);
					}
					break;
				}
				case codeBusRoute: {
					//  公交路线查询
					BaseJsonEntity jsonBus = r.getResults().get(0);
					if (jsonBus instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					BusTransPlanEntity busPlanData = (BusTransPlanEntity) jsonBus;
					// A reply without a bus list is reported like an empty drive route.
					if (busPlanData.bus == null || busPlanData.bus.item == null) {
						if (errorListener != null)
							errorListener.onStart();
						return;
					}
					// A reply with no bus list has already been sent to onStart, so from here on
					// bus.item is not null.
					int planCount = busPlanData.bus.item.size();
					// 获取当前策略类型
					String planSort = busPlanData.parameters.sort;
					// busRoutes is replaced here, so it reflects this reply even when the branch
					// returns early below.
					busRoutes = new ArrayList<RouteEntity>();
					// 取结果数据赋值给相应变量
					// 公交方案条数
					for (int i = 0; i < planCount; i++) {
						// 公交方案
						BusTransPlanEntity.bus.item routeItem = busPlanData.bus.item
								.get(i);
						RouteEntity busRoute = new RouteEntity();
						// 路线概述
						busRoute.setDetail(routeItem.detail);
						busRoute.setTime(routeItem.time);
						busRoute.setDistance(routeItem.distance);
						busRoute.setLine(routeItem.line);
						// 取交通坐标线
						int vehicleSize = routeItem.routelatlons.vehicle.size();
						// Each vehicle entry becomes its own point list, one per ride segment, and
						// is parsed with the same crossing rule as the drive line.
						for (int j = 0; j < vehicleSize; j++) {
							BusTransPlanEntity.bus.item.routelatlons.vehicle latlons = routeItem.routelatlons.vehicle
									.get(j);
							ArrayList<GeoPointCross> points = new ArrayList<GeoPointCross>();
							// 公交车行线路
							busRoute.getVehicleLinePointLists().add(points);
							String[] locs = latlons.value.split(";");
							GeoPointCross onePoint;
							for (String loc : locs) {
								String[] point = loc.split(",");
								double food_lon = Double.parseDouble(point[0]);
								double food_lat;
								int point_cross_tag = 0;
								try {
									food_lat = Double.parseDouble(point[1]);
									point_cross_tag = 0;
								} catch (NumberFormatException e) {
									food_lat = Double
											.parseDouble(point[1].split("_")[0]);
									point_cross_tag = 1;
								}
								onePoint = new GeoPointCross(
										(int) (food_lat * 1E6),
										(int) (food_lon * 1E6));
								onePoint.setCrossType(point_cross_tag);
								points.add(onePoint);
							}
						}
						// 步行行线路
						int walkSize = routeItem.walkroutes.walk.size();
						// The walk segments are parsed the same way into separate walk line lists.
						for (int j = 0; j < walkSize; j++) {
							BusTransPlanEntity.bus.item.walkroutes.walk latlons = routeItem.walkroutes.walk
									.get(j);
							ArrayList<GeoPointCross> points = new ArrayList<GeoPointCross>();
							// 添加
							busRoute.getWalkLinePointLists().add(points);
							String[] locs = latlons.value.split(";");
							GeoPointCross onePoint;
							for (String loc : locs) {
								String[] point = loc.split(",");
								double food_lon = Double.parseDouble(point[0]);
								double food_lat;
								int point_cross_tag = 0;
								try {
									food_lat = Double.parseDouble(point[1]);
									point_cross_tag = 0;
								} catch (NumberFormatException e) {
									food_lat = Double
											.parseDouble(point[1].split("_")[0]);
									point_cross_tag = 1;
								}
								onePoint = new GeoPointCross(
										(int) (food_lat * 1E6),
										(int) (food_lon * 1E6));
								onePoint.setCrossType(point_cross_tag);
								points.add(onePoint);
							}
						}
						// 处理公交方案详情
						String busDetail[] = routeItem.busdetail.split(";");
						// busdetail holds segments separated by semicolons. The first segment
						// gives only the start guide text, and each later one is "guide:lon,lat".
						int sequence = busDetail.length;
						String routeDetail[] = busDetail[0].split(":");
						RoutePoint startRoute = new RoutePoint();
						startRoute.setGuide(routeDetail[0]);
						String[] place = busPlanData.orig.split(",");
						double placeLon = Double.parseDouble(place[0]);
						double placeLat = Double.parseDouble(place[1]);
						// 起点计算，将起点名称保持一致
						double startDelLon = Math.abs(placeLon
								- startPoint.getLongitude());
						double startDelLat = Math.abs(placeLat
								- startPoint.getLatitude());
						// The plan's origin must match the start point within 0.00001 degrees.
						// Otherwise the whole branch returns, so neither the cache nor the
						// listener sees this reply.
						if (startDelLon < 0.00001
								&& startDelLat < 0.00001) {
							startRoute.setLongitude(placeLon);
							startRoute.setLatitude(placeLat);
							startRoute.setName(startPoint.getName());
							// The start step gets the distance "x" and no walk or car type.
							startRoute.setDistance("x");
							busRoute.getRoutePointList().add(startRoute);
							// 处理公交详情换乘信息
							for (int j = 1; j < sequence; j++) {
								// For example, a segment with guide text and "116.4,39.9" gives
								// one step at longitude 116.4 and latitude 39.9. A segment without
								// a colon throws.
								String[] items = busDetail[j].split(":");
								RoutePoint tmpRoute = new RoutePoint();
								tmpRoute.setGuide(items[0]);
								// A guide that starts with the walking prefix marks the step as a
								// walk step.
								if (items[0].startsWith("步行")) {
									tmpRoute.setWalkCarType("walk");
								}
								String[] swap = items[1].split(",");
								double swapLon = Double.parseDouble(swap[0]);
								double swapLat = Double.parseDouble(swap[1]);
								tmpRoute.setLongitude(swapLon);
								tmpRoute.setLatitude(swapLat);
								busRoute.getRoutePointList().add(tmpRoute);
							}
							// 添加终点/处理终点非终点
							RoutePoint endRoute = new RoutePoint();
							String[] destiny = busPlanData.dest.split(",");
							double destinyLon = Double.parseDouble(destiny[0]);
							double destinyLat = Double.parseDouble(destiny[1]);
							double endDelLon1 = Math.abs(destinyLon
									- endPoint.getLongitude());
							double endDelLat1 = Math.abs(destinyLat
									- endPoint.getLatitude());
							// Only a destination that matches the end point within tolerance gets
							// the final step. Any other destination returns at once, and the plans
							// added so far stay in busRoutes but are not cached under their sort.
							if (endDelLon1 < 0.00001 && endDelLat1 < 0.00001) {
								endRoute.setLongitude(destinyLon);
								endRoute.setLatitude(destinyLat);
								endRoute.setName(endPoint.getName());
								endRoute.setGuide("终点");
								busRoute.getRoutePointList().add(endRoute);
							} else {
								return;
							}
							busRoutes.add(busRoute);
						}
						else {
							return;
						}
					}
					// Plans are cached under the reply's own sort value, which also becomes the
					// current sort key before the listener is told which sort arrived.
					busPlansByKey.put(planSort, busRoutes);
					currentSortKey = planSort;
					if (busPlanListener != null)
						busPlanListener.onResult(planSort);
					break;
				}
				case codeRouteByName: {
					// 查询路线请求
					BaseJsonEntity jsonRoute = r.getResults().get(0);
					if (jsonRoute instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					// An error entity is reported above. Any other result must be a
					// RouteByRouteNameEntity.
					RouteByRouteNameEntity json2 = (RouteByRouteNameEntity) jsonRoute;
					if (json2.isNullEntity()) {
						if (errorListener != null)
							errorListener.onStart();
						return;
					}
					// A named line lookup replaces currentRoute. It sets the line name, one route
					// step per station and one vehicle line, but it does not set a crossing index
					// list.
					currentRoute = new RouteEntity();
					// 创建路线中点集
					List<RoutePoint> points2 = new ArrayList<RoutePoint>();
					List<GeoPoint> geoList2 = new ArrayList<GeoPoint>();
					currentRoute.setLine(json2.keyword);
					// 关联线路列表
					currentRoute.setRoutePointList(points2);
					// 取该线路站点
					int stationSize = json2.route.stations.item.size();
					// Each station becomes a step whose name and guide are both the station name.
					// Its position is also collected for correction.
					for (int i = 0; i < stationSize; i++) {
						RouteByRouteNameEntity.Route.Stations.Item item = json2.route.stations.item
								.get(i);
						RoutePoint routePoint = new RoutePoint();
						routePoint.setName(item.name);
						routePoint.setGuide(item.name);
						String[] latLon = item.stationlatlon.split(",");
						double lon = Double.parseDouble(latLon[0]);
						double lat = Double.parseDouble(latLon[1]);
						routePoint.setLongitude(lon);
						routePoint.setLatitude(lat);
						points2.add(routePoint);
						GeoPoint geo = new GeoPoint();
						geo.setLongitude(lon);
						geo.setLatitude(lat);
						geoList2.add(geo);
					}
					// 取全路线经过节点
					String[] stops = json2.route.line.linelatlon.split(";");
					int latlongSize = stops.length;
					ArrayList<GeoPointCross> vehicleLinePointList2 = new ArrayList<GeoPointCross>();
					currentRoute.getVehicleLinePointLists().clear();
					currentRoute.getVehicleLinePointLists().add(
							vehicleLinePointList2);
					int flit = 0;
					// The line coordinates use the same "lon,lat" and "_" crossing rules as the
					// drive route and are stored as microdegrees, latitude first.
					// startRouteCorrection is then called with the station positions and 10.
					for (int j = 0; j < latlongSize; j++) {
						String op[] = stops[j].split(",");
						GeoPointCross geoPoint2;
						double po_lon = Double.parseDouble(op[0]);
						double po_lat;
						try {
							po_lat = Double.parseDouble(op[1]);
							flit = 0;
						} catch (NumberFormatException e) {
							po_lat = Double.parseDouble(op[1].split("_")[0]);
							flit = 1;
						}
						geoPoint2 = new GeoPointCross((int) (po_lat * 1e6),
								(int) (po_lon * 1e6));
						geoPoint2.setCrossType(flit);
						vehicleLinePointList2.add(geoPoint2);
					}
					// 开始执行批量路线纠偏
					startRouteCorrection(geoList2, 10);
					break;
				}
				case codeStartSuggest: {
					// 起始查询建议
					BaseJsonEntity jsonSug1 = r.getResults().get(0);
					if (jsonSug1 instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					SearchEntity js1 = (SearchEntity) jsonSug1;
					if (js1.isNullEntity()) {
						if (errorListener != null)
							errorListener.onFinish();
						return;
					}
					// Suggestions keep only the names of the matches; their coordinates and
					// addresses are not used.
					int sugSize = js1.pois.item.size();
					List<AssociateData> result1 = new ArrayList<AssociateData>();
					for (int i = 0; i < sugSize; i++) {
						SearchEntity.poi.item item = js1.pois.item.get(i);
						AssociateData data = new AssociateData();
						data.setName(item.name);
						result1.add(data);
					}
					if (associateListener != null) {
						// Start suggestions go to onAssociateLoaded and end suggestions to
						// onAssociateUpdated, so the listener can tell the two input fields apart.
						associateListener.onAssociateLoaded(result1);
					}
					break;
				}
				case codeEndSuggest: {
					// 结束查询建议
					BaseJsonEntity jsonSug2 = r.getResults().get(0);
					if (jsonSug2 instanceof ErrorEntity) {
						if (errorListener != null) {
							errorListener.onError();
						}
						return;
					}
					SearchEntity js2 = (SearchEntity) jsonSug2;
					if (js2.isNullEntity()) {
						if (errorListener != null)
							errorListener.onFinish();
						return;
					}
					int sugSize2 = js2.pois.item.size();
					List<AssociateData> result2 = new ArrayList<AssociateData>();
					for (int i = 0; i < sugSize2; i++) {
						SearchEntity.poi.item item = js2.pois.item.get(i);
						AssociateData data = new AssociateData();
						data.setName(item.name);
						result2.add(data);
					}
					if (associateListener != null) {
						associateListener.onAssociateUpdated(result2);
					}
					break;
				}
			}
		}
	}

	/**
	 * 设置公交方案事件监听器
	 */
	public void setBusPlanListener(StringCallback callback) {
		busPlanListener = callback;
	}

	public void setRouteEventListener(TvDataListener listener) {
		routeEventListener = listener;
	}

	public void setStateListener(OnCompleteListener listener) {
		stateListener = listener;
	}

	/**
	 * 设置路线结果事件监听器
	 */
	public void setSearchListener(OnProgressListener listener) {
		searchListener = listener;
	}

	/**
	 * 设置联想查询事件监听器
	 */
	public void setAssociateListener(AssociateCallback listener) {
		associateListener = listener;
	}

	/**
	 * 设置异常事件监听器
	 */
	public void setErrorListener(OnStateListener listener) {
		errorListener = listener;
	}

	public void setRequestListener(OnActionListener requestListener) {
		this.requestListener = requestListener;
	}

	public void setRouteDataListener(Marker routeDataListener) {
		this.routeDataListener = routeDataListener;
	}

	public void setCurrentRoute(RouteEntity currentRoute) {
		this.currentRoute = currentRoute;
	}

	public void loadBusPlans(String sort) {
		// Switches busRoutes to the plans cached for that sort. A sort that was never received, or
		// one removed by clearBusPlans, sets it to null.
		busRoutes = (List<RouteEntity>) busPlansByKey.get(sort);
	}

	/**
	 * 请求对应起终点近似起点
	 *
	 * @param startName
	 *            起点名称
	 * @param endName
	 *            终点名称
	 */
	public void requestPoiPairs(String startName, String startCity,
	                            String endName, String endCity, int cityCode) {
		// 起点与终点在同一请求中查询
		String url = MapUtils.buildPoiNameUrl(startName, startCity);
		// The start item is added before the end item, and the pair reply branch depends on that
		// order when it reads results 0 and 1.
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 3));
		String url2 = MapUtils.buildPoiNameUrl(endName, endCity);
		groupMsg.add(new RequestItem(url2, 3));
		requester.addRequest(codePoiPair, groupMsg, this, contextKey,
				cityCode);
	}

	/**
	 * 请求起点
	 *
	 * @param startName
	 *            起点名称
	 */
	public void requestStartPois(String startName, String startCity,
	                             int cityCode, PoiPoint endPoi) {
		// pendingPoi is shared with requestEndPois, so a second lookup started before this reply
		// arrives changes which point fills the end list.
		pendingPoi = endPoi;
		String url = MapUtils.buildPoiNameUrl(startName, startCity);
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 3));
		requester.addRequest(codeStartPois, groupMsg, this, contextKey,
				cityCode);
	}

	/**
	 * 请求终点
	 *
	 * @param endPoint
	 *            终点名称
	 */
	public void requestEndPois(String endPoint, String endCity, int cityCode,
	                           PoiPoint startPoint) {
		// Holds the chosen start point, which the end lookup reply uses as the only start.
		pendingPoi = startPoint;
		String url = MapUtils.buildPoiNameUrl(endPoint, endCity);
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 3));
		requester.addRequest(codeEndPois, groupMsg, this, contextKey,
				cityCode);
	}

	/**
	 * 通过路线名称查看公交及地铁运行路线
	 *
	 * @param name
	 *            路线名称
	 */
	public void requestRouteByName(String name, String city) {
		String url = MapUtils.buildNewRouteUrl(name, city);
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 12));
		// Uses request type 12 and no city code, unlike the POI lookups, which use type 3.
		requester.addRequest(codeRouteByName, groupMsg, this, contextKey);
	}

	public void requestDriveRoute(String startName, String endName, int policy,
	                              PoiPoint startPoin, PoiPoint endPoin) {
		// 刷新起终点
		startPoint = startPoin;
		// These fields are what the drive reply's origin and destination are compared with, so
		// they must be set before the request is queued.
		endPoint = endPoin;
		String url = MapUtils.buildDriveUrl(startName, endName, policy + "");
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 5));
		// policy is turned into a string for the URL and is also passed as the last argument to
		// addRequest. The reply's index decides which of the three route slots is filled.
		requester
				.addRequest(codeDriveRoute, groupMsg, this, contextKey, policy);
	}

	public void requestBusRoutes(String startPoid, String endPoid,
	                             String startLocation, String endLocation, PoiPoint startPoi,
	                             PoiPoint endPoi) {
		// 刷新起终点
		startPoint = startPoi;
		// These fields are what each bus plan's origin and destination are checked against.
		endPoint = endPoi;
		String url = MapUtils.buildBusUrl(startPoid, endPoid, startLocation,
				endLocation);
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 4));
		requester.addRequest(codeBusRoute, groupMsg, this, contextKey);
	}

	/**
	 * 路线数据批量纠偏
	 */
	public void startRouteCorrection(List<GeoPoint> geoList, int tlongmeter) {
		// Starts a RouteTvTask for this manager with the given points and the given number, and
		// returns without waiting for it.
		RouteTvTask taveTask = new RouteTvTask(this, geoList, tlongmeter);
		taveTask.start();
	}

	public List<PoiPoint> getEndPois() {
		return endPois;
	}

	public void requestStartSuggestions(String suggest, String city) {
		String url = MapUtils.buildPoiNameUrl(suggest, city);
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 3));
		requester.addRequest(codeStartSuggest, groupMsg, this, contextKey);
	}

	public void requestEndSuggestions(String suggest, String city) {
		String url = MapUtils.buildPoiNameUrl(suggest, city);
		List<RequestItem> groupMsg = new ArrayList<RequestItem>();
		groupMsg.add(new RequestItem(url, 3));
		requester.addRequest(codeEndSuggest, groupMsg, this, contextKey);
	}

	public List<RouteEntity> getBusRoutes() {
		return busRoutes;
	}

	public RouteEntity getCurrentRoute() {
		return currentRoute;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void clearBusPlans() {
		// Empties the sort cache only. busRoutes and currentSortKey keep their values.
		busPlansByKey.clear();
	}

	public String getCurrentSortKey() {
		return currentSortKey;
	}

}
