/*
 * Keeps one shared instance that queues map-service requests on RequestManager and turns the
 * replies into search results. Each request method builds a URL with MapUtils and queues it under
 * a request code and the current caller tag. onResponse picks a branch by that request code,
 * parses the reply into PoiPoint lists, SearchSaveEntity pages, route names, suggestions or a city
 * list, stores them in fields and calls the matching listener. Each new reply of a kind replaces
 * the stored result, so the getters return the latest one. Point lists are sorted and their
 * coordinates are passed to background threads.
 */
package com.qualelin.map.location;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.entity.TrueVisionCityEntity;
import com.qualelin.map.json.entity.AppVersionEntity;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.json.entity.JsonParser;
import com.qualelin.map.json.entity.LDCityEntity;
import com.qualelin.map.json.entity.POIServiceResult;
import com.qualelin.map.json.entity.RecommendPoiEntity;
import com.qualelin.map.json.entity.RouteByStationNameEntity;
import com.qualelin.map.json.entity.RouteNameByKeyWordEntity;
import com.qualelin.map.json.entity.SearchEntity;
import com.qualelin.map.json.entity.SearchPoiNameByKeywordEntity;
import com.qualelin.map.request.MapStateListener;
import com.qualelin.map.request.RequestItem;
import com.qualelin.map.request.RequestManager;
import com.qualelin.map.request.Response;
import com.qualelin.truevision.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SearchManager implements MapStateListener {
	/**
	 * Tag of the context from the latest getInstance call. Only responses whose tag equals it are
	 * handled.
	 */
	private static String contextTag;
	private Context context;
	/**
	 * The single shared instance. It is package-private, so other classes in this package can
	 * reach it directly.
	 */
	static SearchManager instance = null;
	private RequestManager requestManager = null;
	private final int codeBase = 500;
	/**
	 * Marks passed with a single point to sendPoint. They tell the worker thread which reply
	 * produced the point: 501 for a geo search, 503 for a POI service reply and 504 for a route
	 * point.
	 */
	private final int codePoiDetail = 501;
	public final int codePoiStart = 502;
	private final int codePoiEnd = 503;
	private final int codePoiAlt = 504;
	/**
	 * Request codes passed to RequestManager.addRequest. onResponse switches on the same values,
	 * so each code must stay unique among these constants.
	 */
	private final int codeKeywordSearch = 102;
	private final int codeNearbySearch = 103;
	private final int codeGeoSearch = 104;
	private final int codeCityList = 105;
	private final int codeRecommend = 106;
	private final int codeRouteByKeyword = 107;
	private final int codeRouteByStation = 108;
	private final int codeSuggest = 109;
	private final int codeCombinedSearch = 110;
	private final int codePoiService = 111;
	private final int codeVersion = 112;
	private final int codeRecommendTv = 113;
	private final int codePoiInfo = 114;
	private final int codePoiStation = 115;
	private final int codePoiToStation = 116;
	private final int codePoiRoute = 117;

	/**
	 * Latest keyword, nearby or combined search page. It is package-private so helper classes in
	 * this package can read it.
	 */
	SearchSaveEntity searchResult;
	private SearchSaveEntity nearbyResult;
	private SearchSaveEntity tvRecommendResult;
	/**
	 * Route names from the last route or combined search. It is set to null when a new keyword or
	 * nearby search starts, so a caller can tell whether the latest search returned routes.
	 */
	List<String> routeNames;
	private List<TrueVisionCityEntity> cityList = null;
	/**
	 * One list object that is cleared and refilled for each suggestion reply, so a reference from
	 * getSuggestions sees later updates.
	 */
	private List<AssociateData> suggestions = new ArrayList<AssociateData>();
	/**
	 * Point from the last geo search, POI service or route reverse-geocode reply. The same point
	 * is also sent to a worker thread.
	 */
	PoiPoint lastPoi;
	List<PoiPoint> nearbyPoints;
	private List<PoiPoint> poiList = null;

	/**
	 * Created when the singleton is built and handed this manager, so it can reach the
	 * package-private result fields.
	 */
	Handler resultHandler = new PoiTvHandler(this);
	private OnRefreshListener tvRecommendListener;
	private OnDismissListener nearbyListener;
	OnPairListener suggestListener;
	private PoiPairListener pointListener;
	private PoiSelectListener stationListener;
	private OnStartListener routeListener;
	private OnFailListener cityListener;
	private VersionCallback versionListener;
	TvDataCallback progressListener;
	PoiCallback dataListener;
	PoiIndexCallback searchListener;
	PoiActionCallback updateListener;
	PlaceCallback appListener;
	private OnLifecycleListener errorListener;

	private SearchManager(Context context) {
		this.context = context;
		requestManager = RequestManager.getInstance(this.context);
	}

	/**
	 * Returns the straight-line distance in raw degree units, treating longitude and latitude as
	 * flat axes. For example, differences of 0.003 and 0.004 give 0.005.
	 */
	private double distanceBetween(double lon1, double lat1, double lon2, double lat2) {
		double a, b, r;
		a = Math.abs(lon1 - lon2);
		b = Math.abs(lat1 - lat2);
		r = Math.sqrt(a * a + b * b);
		return r;
	}

	/**
	 * The context is used only the first time, to build the instance. The tag is overwritten on
	 * every call, so replies are accepted only for the most recent caller's tag.
	 */
	public static SearchManager getInstance(Context context) {
		contextTag = context.toString();
		if (instance == null) {
			instance = new SearchManager(context);
		}
		return instance;
	}

	private void setPoiPoints(List<PoiPoint> poiPoints) {
		this.nearbyPoints = poiPoints;
	}

	/**
	 * Uses find with "[0-9]+?", so it returns true if any ASCII digit appears anywhere in the
	 * text. For example, "K12" gives true and "Central" gives false.
	 */
	private boolean containsDigit(String text) {
		Pattern pattern = Pattern.compile("[0-9]+?");
		Matcher matcher = pattern.matcher(text);
		return matcher.find();
	}

	/**
	 * Starts a PoiListTvTask on a new thread with the coordinates, so onResponse returns without
	 * waiting for it.
	 */
	private void sortPoints(List<GeoPoint> list) {
		Thread t = new PoiListTvTask(this, list);
		t.start();
	}

	public SearchSaveEntity getNearbyResult() {
		return nearbyResult;
	}

	/**
	 * Parses a city list synchronously instead of going through RequestManager. A parse failure is
	 * only printed, so the method returns the entries added before the failure, or an empty list.
	 */
	public ArrayList<TrueVisionCityEntity> parseCityList(String data) {
		JsonParser jsonParser = JsonParser.getInstance();
		ArrayList<TrueVisionCityEntity> cityList = new ArrayList<TrueVisionCityEntity>();
		try {

			LDCityEntity cityEntity = (LDCityEntity) jsonParser.parserJson(data, 14);
			List<LDCityEntity.item> citys = cityEntity.result;

			for (LDCityEntity.item ctEntity: citys) {
				TrueVisionCityEntity entity = new TrueVisionCityEntity();
				entity.setCityName(ctEntity.city_name);
				entity.setImageUrl(MapUtils.imageHost + ctEntity.cityLogo);
				entity.setAlpha(ctEntity.pinyin);
				entity.setCityNo(ctEntity.cityNo);
				cityList.add(entity);
			}

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the stored city list even when parsing failed, so getCityList can then return
		// an empty or partial list.
		this.cityList = cityList;
		return cityList;
	}

	public void requestStationByLocation(double longitude, double latitude) {
		// Converts degrees to integer micro-degrees by truncation, latitude first. For example,
		// latitude 39.5 becomes 39500000. The reply goes to stationListener through the
		// codePoiToStation branch.
		String url = MapUtils.buildInverseGeocodingUrl(new com.ellaza.android.maps.GeoPoint(
				(int) (latitude * 1000000), (int) (longitude * 1000000)), 1);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 2));
		requestManager.addRequest(codePoiToStation, items, this, contextTag);
	}

	/**
	 * Clears the stored route names, then queues a single nearby-POI request around the given
	 * point. pn is the page number passed to MapUtils.
	 */
	public void searchNearby(double longitude, double latitude, String keyword, String poiType,
			int pn) {
		routeNames = null;
		String latlon = longitude + "," + latitude;
		// The radius is fixed at "5" for every nearby search. The caller cannot change it.
		String radius = "5";
		String city = "";
		String url = MapUtils.buildNearbyPoiUrl(latlon, keyword, radius, poiType, city, pn);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 6));
		requestManager.addRequest(codeNearbySearch, items, this, contextTag);
	}

	@Override
	public void onResponse(Response response) {
		// Replies for another tag are dropped without any callback. This includes replies for a
		// caller that made requests before a later getInstance changed the tag.
		if (contextTag.equals(response.getTag())) {
			// State 3 (a network failure) is reported through onResume and null results through
			// onCreate. Suggestion requests get neither callback.
			if (response.getState() == 3
					&& response.getRequestCode() != codeSuggest) {
				if (errorListener != null) {
					errorListener.onResume();
				}
			} else if (response.getResults() == null) {
				if (response.getRequestCode() != codeSuggest && errorListener != null) {
					errorListener.onCreate();
				}
			} else {
				String[] strlatlon;
				double longitude;
				double latitude;
				double distance;
				// Every branch below reads getResults().get(0), or get(1) for the combined search,
				// and casts it to the entity type its request was made for.
				switch (response.getRequestCode()) {
				case codeKeywordSearch:
					// Clears the POI list before the new keyword results are built.
					setPoiList(null);
					SearchEntity searchEntity = (SearchEntity) response.getResults().get(0);
				
					if (searchEntity.isNullEntity()) {
						if (errorListener != null) {
							errorListener.onCreate();
						}
						break;
					}
					
					searchResult = new SearchSaveEntity();
					nearbyPoints = new ArrayList<PoiPoint>();

					// The page number and total count arrive as strings. A value that is not a
					// number throws NumberFormatException here and stops the rest of the branch.
					int pn = Integer.parseInt(searchEntity.pois.pn);
					int dn = Integer.parseInt(searchEntity.pois.dn);
					searchResult.setSearchType(1);
					searchResult.setCurPageNo(pn);
					searchResult.setDn(dn);
					searchResult.setCity(searchEntity.city);
					searchResult.setKeyword(searchEntity.keyword);

					int keywordResultNum = searchEntity.pois.item.size();

					if (keywordResultNum > 0) {

						for (int i = 0; i < keywordResultNum; i++) {

							PoiPoint tempPoint = new PoiPoint();
							SearchEntity.poi.item fi = searchEntity.pois.item.get(i);
							tempPoint.setAddress(fi.address);
							tempPoint.setPhone(fi.phone);
							tempPoint.setCity(fi.city);
							// indexOf greater than 0 gives type 1 only when the marker text
							// appears after the first character. A match at index 0, or no match,
							// gives type 0.
							if (fi.poitype.indexOf("公交车站") > 0) {
								tempPoint.setType(1);
							} else {
								tempPoint.setType(0);
							}
							// Coordinates arrive as "longitude,latitude". For example,
							// "116.4,39.9" gives longitude 116.4 and latitude 39.9.
							strlatlon = fi.strlatlon.split(",");
							longitude = Double.parseDouble(strlatlon[0]);
							latitude = Double.parseDouble(strlatlon[1]);

							tempPoint.setLongitude(longitude);
							tempPoint.setLatitude(latitude);
							// Without a current location the distance is 0 for every point, so the
							// later sort by distance has nothing to order them by.
							if (AppState.currentLocation != null) {
								distance = distanceBetween(AppState.currentLocation.getLongitude(),
										AppState.currentLocation.getLatitude(),
										tempPoint.getLongitude(), tempPoint.getLatitude());
								// Scales the degree distance by 100000 and truncates it. For
								// example, 0.005 becomes 500.
								tempPoint.setDistance((int) (distance * 100000));
							} else {
								tempPoint.setDistance(0);
							}
							tempPoint.setName(fi.name);
							nearbyPoints.add(tempPoint);
						}

					}

					// Sorting must happen before the coordinates are copied, so that mapPoints
					// index i matches nearbyPoints index i.
					DistanceComparator dsc = new DistanceComparator(this);
					Collections.sort(nearbyPoints, dsc);

					int size = nearbyPoints.size();
					List<GeoPoint> mapPoints = new ArrayList<GeoPoint>();

					for (int i = 0; i < size; i++) {
						GeoPoint tempPoint = new GeoPoint();
						PoiPoint p = nearbyPoints.get(i);
						tempPoint.setLongitude(p.getLongitude());
						tempPoint.setLatitude(p.getLatitude());
						mapPoints.add(tempPoint);
					}
					// Stores the same sorted list through the singleton field, which is this
					// object because instance is the only one ever created.
					instance.setPoiPoints(nearbyPoints);

					// The coordinate list goes to a new thread, so whatever it triggers runs after
					// this method returns.
					sortPoints(mapPoints);

					break;
				case codeNearbySearch:
					setPoiList(null);
					SearchPoiNameByKeywordEntity nearbyEntity = (SearchPoiNameByKeywordEntity) response
							.getResults().get(0);
					
					// 如果返回的结果为空
					if(nearbyEntity.isNullEntity()){
						if (errorListener != null) {
							errorListener.onCreate();
						}
						break;
					}
					
					
					// Unlike the keyword branch, the centre point comes from the reply and is
					// saved on the result page.
					int pageNo = Integer.parseInt(nearbyEntity.pois.pn);
					int datumNum = Integer.parseInt(nearbyEntity.pois.dn);
					strlatlon = nearbyEntity.strlatlon.split(",");

					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);

					searchResult = new SearchSaveEntity();
					nearbyPoints = new ArrayList<PoiPoint>();
					// 初始化查询结果
					searchResult.setSearchType(2);
					searchResult.setCity(nearbyEntity.city);
					searchResult.setLongitude(longitude);
					searchResult.setLatitude(latitude);
					searchResult.setCurPageNo(pageNo);
					searchResult.setDn(datumNum);
					searchResult.setSurroundType(nearbyEntity.poiType);
					int nearbyResultNum = nearbyEntity.pois.item.size();

					for (int i = 0; i < nearbyResultNum; i++) {
						PoiPoint tempPoint = new PoiPoint();

						SearchPoiNameByKeywordEntity.pois.item f = nearbyEntity.pois.item.get(i);
						tempPoint.setAddress(f.address);
						tempPoint.setCity(f.city);
						if (f.poitype.indexOf("公交车站") > 0) {
							tempPoint.setType(1);
						} else {
							tempPoint.setType(0);
						}

						// Distances come from the server as a float string and are truncated. For
						// example, "152.8" becomes 152.
						tempPoint.setDistance((int) Float.parseFloat(f.distance));
						strlatlon = f.strlatlon.split(",");
						longitude = Double.parseDouble(strlatlon[0]);
						latitude = Double.parseDouble(strlatlon[1]);

						tempPoint.setLongitude(longitude);
						tempPoint.setLatitude(latitude);
						tempPoint.setName(f.name);
						nearbyPoints.add(tempPoint);
					}

					DistanceComparator syb = new DistanceComparator(this);
					Collections.sort(nearbyPoints, syb);

					int siz = nearbyPoints.size();
					List<GeoPoint> mapPointsNearBy = new ArrayList<GeoPoint>();

					for (int i = 0; i < siz; i++) {
						GeoPoint tempPoint = new GeoPoint();
						PoiPoint p = nearbyPoints.get(i);
						tempPoint.setLongitude(p.getLongitude());
						tempPoint.setLatitude(p.getLatitude());
						mapPointsNearBy.add(tempPoint);
					}
					instance.setPoiPoints(nearbyPoints);

					sortPoints(mapPointsNearBy);

					break;
				case codeGeoSearch:
					POIServiceResult poiEntity = (POIServiceResult) response.getResults().get(0);
					lastPoi = new PoiPoint();
					lastPoi.setName(poiEntity.poi);
					// The address is the city, district and road name joined with no separator.
					String showAddress = poiEntity.city.value + poiEntity.dist.value
							+ poiEntity.road.roadname;
					lastPoi.setAddress(showAddress);
					String attachLatLon = poiEntity.latlon;
					strlatlon = attachLatLon.split(",");

					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);

					lastPoi.setLongitude(longitude);
					lastPoi.setLatitude(latitude);
					lastPoi.setCity(poiEntity.city.value);
					GeoPoint poiPoint = new GeoPoint();
					poiPoint.setLongitude(longitude);
					poiPoint.setLatitude(latitude);
					// Stores the point in lastPoi first, then sends it with codePoiDetail, so the
					// worker thread can read lastPoi once it starts.
					sendPoint(poiPoint, codePoiDetail);
					break;
				case codeCityList:
					LDCityEntity lylCity = (LDCityEntity) response.getResults().get(0);
					List<LDCityEntity.item> lycity = lylCity.result;
					// Builds a new list in the same way as parseCityList, then calls
					// cityListener.onFail after it is filled.
					cityList = new ArrayList<TrueVisionCityEntity>();
					for (LDCityEntity.item city: lycity) {
						TrueVisionCityEntity ctEntity = new TrueVisionCityEntity();
						ctEntity.setCityName(city.city_name);
						ctEntity.setImageUrl(MapUtils.imageHost + city.cityLogo);
						ctEntity.setAlpha(city.pinyin);
						ctEntity.setCityNo(city.cityNo);
						cityList.add(ctEntity);
					}
					if (cityListener != null) {
						cityListener.onFail();
					}
					break;
				case codeRecommend:
					RecommendPoiEntity recommendEntity = (RecommendPoiEntity) response.getResults().get(0);

					// The recommendation branch replaces nearbyPoints too, so it overwrites a list
					// that an earlier keyword search left there.
					nearbyPoints = new ArrayList<PoiPoint>();
					nearbyResult = new SearchSaveEntity();

					List<RecommendPoiEntity.item> cityResult = recommendEntity.result;
					for (RecommendPoiEntity.item city: cityResult) {
						PoiPoint point = new PoiPoint();
						point.setName(city.point_name);
						strlatlon = city.latlon.split(",");
						longitude = Double.parseDouble(strlatlon[0]);
						latitude = Double.parseDouble(strlatlon[1]);
						point.setLongitude(longitude);
						point.setLatitude(latitude);

						point.setTvFlag(Integer.parseInt(city.type));
						point.setCity(city.city_name);

						// 站点id为空时置为null
						if (city.stationid.length() == 0) {
							point.setStationId(null);
						} else {
							point.setStationId(city.stationid);
						}

						// City, keyword, total count and page number are overwritten by each item,
						// so the page ends up with the last item's values. An empty result leaves
						// the defaults, and the listener is still called.
						nearbyResult.setCity(city.city_name);
						nearbyResult.setKeyword(city.keySearch);
						if (city.viewPicture.length() > 0) {
							point.setRecommendPicUrl(MapUtils.imageHost + city.viewPicture);
						}
						nearbyPoints.add(point);
						nearbyResult.setDn(Integer.parseInt(city.pageAll));

						// Page count is the total divided by 10, rounded up. For example, 23 gives
						// 3, 20 gives 2 and 0 gives 0.
						if (nearbyResult.getDn() % 10 > 0) {
							nearbyResult.setPageAll((nearbyResult.getDn()) / 10 + 1);
						} else {
							nearbyResult.setPageAll(nearbyResult.getDn() / 10);
						}

						nearbyResult.setCurPageNo(Integer.parseInt(city.pageNo));
					}
					// The points are appended to the page's own list after the loop. A page that
					// already held points would keep them.
					nearbyResult.getPoiPointList().addAll(nearbyPoints);
					if (nearbyListener != null) {
						nearbyListener.onDismiss();
					}
					break;
				case codeRouteByKeyword:
					RouteNameByKeyWordEntity routeEntity = (RouteNameByKeyWordEntity) response.getResults()
							.get(0);
					
					if(routeEntity.isNullEntity()){
						if (errorListener != null) {
							errorListener.onCreate();
						}
						break;
					}
					
					// Reached only for a non-empty reply. A new list replaces the old one before
					// routeListener.onStart is called.
					routeNames = new ArrayList<String>();
					int ns = routeEntity.routes.item.size();
					for (int i = 0; i < ns; i++) {
						String routeName = routeEntity.routes.item.get(i).name;
						routeNames.add(routeName);
					}
					if (routeListener != null) {
						routeListener.onStart();
					}
					break;
				case codeRouteByStation:
					RouteByStationNameEntity stationEntity = (RouteByStationNameEntity) response.getResults()
							.get(0);
					
					if(stationEntity.isNullEntity()){
						if (errorListener != null) {
							errorListener.onCreate();
						}
						break;
					}
					
					routeNames = new ArrayList<String>();
					int is = stationEntity.info.detail.size();
					for (int i = 0; i < is; i++) {
						RouteByStationNameEntity.Info.Detail t = stationEntity.info.detail.get(i);

						String routeName = t.name;
						routeNames.add(routeName);

						// Adds the opposite-direction name only when it is non-empty, so each
						// detail yields one or two names.
						String routeName1 = t.opposite_name;
						if (routeName1.length() > 0) {
							routeNames.add(routeName1);
						}

					}
					if (routeListener != null) {
						routeListener.onStart();
					}
					break;
				case codeSuggest:
					SearchEntity suggestEntity = (SearchEntity) response.getResults().get(0);
					if (suggestEntity.isNullEntity()) {
						if (errorListener != null) {
							errorListener.onDestroy();
						}
						break;
					}
					List<SearchEntity.poi.item> items = suggestEntity.pois.item;
					int num = items.size();
					// Suggestions use onDestroy for an empty reply, which keeps them apart from
					// the onCreate error used by the other searches.
					suggestions.clear();
					for (int i = 0; i < num; i++) {
						SearchEntity.poi.item item = items.get(i);
						AssociateData sug = new AssociateData();
						sug.setName(item.name);
						suggestions.add(sug);
					}
					if (suggestListener != null) {
						suggestListener.onPairSecond();
					}

					break;
				case codeCombinedSearch:
					// 如果返回结果有一个是空的话，直接出错
					if (response.getResults().size() < 2) {
						// A combined request queues two items, so fewer than two results means one
						// part is missing and the whole search fails.
						if (errorListener != null) {
							errorListener.onCreate();
						}
						break;
					}

					RouteNameByKeyWordEntity routeEntity1 = (RouteNameByKeyWordEntity) response.getResults()
							.get(0);
					SearchEntity searchEntity1 = (SearchEntity) response.getResults().get(1);

					// It fails only when both parts are empty. When only the route part is empty,
					// routeNames stays null from searchRouteAndKeyword.
					if (routeEntity1.isNullEntity() && searchEntity1.isNullEntity()) {
						if (errorListener != null) {
							errorListener.onCreate();
						}
						break;
					}
					if (!routeEntity1.isNullEntity()) {
						routeNames = new ArrayList<String>();
						int ms = routeEntity1.routes.item.size();
						for (int i = 0; i < ms; i++) {
							String routeName = routeEntity1.routes.item.get(i).name;
							routeNames.add(routeName);
						}
					}

					// The POI part is read the same way as in the keyword branch, with search type
					// 1, and ends in the same sorted hand-off.
					int pn1 = Integer.parseInt(searchEntity1.pois.pn);
					int dn1 = Integer.parseInt(searchEntity1.pois.dn);

					searchResult = new SearchSaveEntity();
					nearbyPoints = new ArrayList<PoiPoint>();

					searchResult.setSearchType(1);
					searchResult.setCurPageNo(pn1);
					searchResult.setDn(dn1);
					searchResult.setCity(searchEntity1.city);
					searchResult.setKeyword(searchEntity1.keyword);

					int keywordResultNum1 = searchEntity1.pois.item.size();

					ArrayList<GeoPoint> locations01 = new ArrayList<GeoPoint>();
					if (keywordResultNum1 > 0) {

						for (int i = 0; i < keywordResultNum1; i++) {

							PoiPoint tempPoint = new PoiPoint();
							SearchEntity.poi.item fi = searchEntity1.pois.item.get(i);
							tempPoint.setAddress(fi.address);
							tempPoint.setPhone(fi.phone);
							tempPoint.setCity(fi.city);
							if (fi.poitype.indexOf("公交车站") > 0) {
								tempPoint.setType(1);
							} else {
								tempPoint.setType(0);
							}
							strlatlon = fi.strlatlon.split(",");
							longitude = Double.parseDouble(strlatlon[0]);
							latitude = Double.parseDouble(strlatlon[1]);

							tempPoint.setLongitude(longitude);
							tempPoint.setLatitude(latitude);

							if (AppState.currentLocation != null) {
								distance = distanceBetween(AppState.currentLocation.getLongitude(),
										AppState.currentLocation.getLatitude(),
										tempPoint.getLongitude(), tempPoint.getLatitude());
								tempPoint.setDistance((int) (distance * 100000));
							} else {
								tempPoint.setDistance(0);
							}

							tempPoint.setName(fi.name);
							nearbyPoints.add(tempPoint);
						}
					}
					DistanceComparator dsl = new DistanceComparator(this);
					Collections.sort(nearbyPoints, dsl);
					for (PoiPoint p : nearbyPoints) {
						GeoPoint g = new GeoPoint();
						g.setLongitude(p.getLongitude());
						g.setLatitude(p.getLatitude());
						locations01.add(g);
					}

					instance.setPoiPoints(nearbyPoints);
					sortPoints(locations01);

					break;
				case codePoiService:
					POIServiceResult poiServiceEntity = (POIServiceResult) response.getResults().get(0);
					lastPoi = new PoiPoint();
					lastPoi.setName(poiServiceEntity.poi);
					String address = poiServiceEntity.city.value + poiServiceEntity.dist.value
							+ poiServiceEntity.road.roadname;
					lastPoi.setAddress(address);
					String latlon1 = poiServiceEntity.latlon;
					strlatlon = latlon1.split(",");
					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);
					lastPoi.setLongitude(longitude);
					lastPoi.setLatitude(latitude);
					lastPoi.setCity(poiServiceEntity.city.value);

					GeoPoint poiPoint1 = new GeoPoint();
					poiPoint1.setLongitude(longitude);
					poiPoint1.setLatitude(latitude);
					// Same parsing as the geo search branch, but marked with codePoiEnd so the
					// worker thread can tell the replies apart.
					sendPoint(poiPoint1, codePoiEnd);
					break;
				case codeVersion:
					AppVersionEntity version = (AppVersionEntity) response.getResults().get(0);
					if (versionListener != null) {
						versionListener.onVersion(version);
					}
					break;
				case codeRecommendTv:
					RecommendPoiEntity tvRecommendEntity = (RecommendPoiEntity) response.getResults().get(0);

					nearbyPoints = new ArrayList<PoiPoint>();

					tvRecommendResult = new SearchSaveEntity();
					// The keyword starts as the extra value queued by requestTvRecommend. It stays
					// if the result list is empty, and each item overwrites it with its own
					// keySearch.
					tvRecommendResult.setKeyword(response.getExtra());

					List<RecommendPoiEntity.item> result = tvRecommendEntity.result;
					for (RecommendPoiEntity.item city: result) {
						PoiPoint point = new PoiPoint();
						point.setName(city.point_name);
						point.setCity(city.city_name);

						tvRecommendResult.setCity(city.city_name);
						tvRecommendResult.setKeyword(city.keySearch);

						strlatlon = city.latlon.split(",");
						longitude = Double.parseDouble(strlatlon[0]);
						latitude = Double.parseDouble(strlatlon[1]);
						point.setLongitude(longitude);
						point.setLatitude(latitude);
						point.setTvFlag(Integer.parseInt(city.type));
						// 站点id为空时置为null
						if (city.stationid.length() == 0) {
							point.setStationId(null);
						} else {
							point.setStationId(city.stationid);
						}

						if (city.viewPicture.length() > 0) {
							point.setRecommendPicUrl(MapUtils.imageHost + city.viewPicture);
						}
						nearbyPoints.add(point);

						tvRecommendResult.setDn(Integer.parseInt(city.pageAll));
						if (tvRecommendResult.getDn() % 10 > 0) {
							tvRecommendResult.setPageAll(tvRecommendResult.getDn() / 10 + 1);
						} else {
							tvRecommendResult.setPageAll(tvRecommendResult.getDn() / 10);
						}
						tvRecommendResult.setCurPageNo(Integer.parseInt(city.pageNo));
					}
					tvRecommendResult.getPoiPointList().addAll(nearbyPoints);
					if (tvRecommendListener != null) {
						tvRecommendListener.onRefresh();
					}
					break;
				case codePoiInfo:
					POIServiceResult infoEntity = (POIServiceResult) response.getResults().get(0);
					// The point is built locally and is not stored in any field. Its only
					// destination is pointListener.onPairFirst.
					PoiPoint pair33 = new PoiPoint();
					pair33.setName(infoEntity.poi);
					String info = infoEntity.city.value + infoEntity.dist.value
							+ infoEntity.road.roadname;
					pair33.setAddress(info);
					String infolatlon = infoEntity.latlon;
					strlatlon = infolatlon.split(",");
					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);
					pair33.setLongitude(longitude);
					pair33.setLatitude(latitude);
					pair33.setCity(infoEntity.city.value);
					// Info replies go to onPairFirst and station replies to onPairSecond of the
					// same listener, so the listener can tell the two points apart.
					if (pointListener != null) {
						pointListener.onPairFirst(pair33);
					}
					break;
				case codePoiStation:
					POIServiceResult stationEntity1 = (POIServiceResult) response.getResults().get(0);
					PoiPoint pair22 = new PoiPoint();
					pair22.setName(stationEntity1.poi);
					String station = stationEntity1.city.value + stationEntity1.dist.value
							+ stationEntity1.road.roadname;
					pair22.setAddress(station);
					String stationlatlon = stationEntity1.latlon;
					strlatlon = stationlatlon.split(",");
					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);
					pair22.setLongitude(longitude);
					pair22.setLatitude(latitude);
					pair22.setCity(stationEntity1.city.value);
					if (pointListener != null) {
						pointListener.onPairSecond(pair22);
					}
					break;
				case codePoiToStation:
					POIServiceResult toStationEntity = (POIServiceResult) response.getResults().get(0);
					PoiPoint point = new PoiPoint();
					point.setName(toStationEntity.poi);
					String station3 = toStationEntity.city.value + toStationEntity.dist.value
							+ toStationEntity.road.roadname;
					point.setAddress(station3);
					String stationlatlon1 = toStationEntity.latlon;
					strlatlon = stationlatlon1.split(",");
					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);
					point.setLongitude(longitude);
					point.setLatitude(latitude);
					point.setCity(toStationEntity.city.value);
					// This is the reply to requestStationByLocation. Only stationListener receives
					// the point.
					if (stationListener != null) {
						stationListener.onPoiSelected(point);
					}
					break;
				case codePoiRoute:
					POIServiceResult toContainEntity = (POIServiceResult) response.getResults().get(0);
					lastPoi = new PoiPoint();
					lastPoi.setName(toContainEntity.poi);
					String showAddress1 = toContainEntity.city.value + toContainEntity.dist.value
							+ toContainEntity.road.roadname;
					lastPoi.setAddress(showAddress1);
					String attachLatLon1 = toContainEntity.latlon;
					strlatlon = attachLatLon1.split(",");

					longitude = Double.parseDouble(strlatlon[0]);
					latitude = Double.parseDouble(strlatlon[1]);

					lastPoi.setLongitude(longitude);
					lastPoi.setLatitude(latitude);
					lastPoi.setCity(toContainEntity.city.value);
					GeoPoint tempPoint = new GeoPoint();
					tempPoint.setLongitude(longitude);
					tempPoint.setLatitude(latitude);
					// Route points are stored in lastPoi like geo search points, but sent with
					// codePoiAlt.
					sendPoint(tempPoint, codePoiAlt);
					break;
				default:
					break;
				}

			}

		}
	}

	public void setSearchListener(PoiIndexCallback listener) {
		this.searchListener = listener;
	}

	public void setDataListener(PoiCallback listener) {
		this.dataListener = listener;
	}

	public void setUpdateListener(PoiActionCallback listener) {
		this.updateListener = listener;
	}

	public void setAppListener(PlaceCallback listener) {
		this.appListener = listener;
	}

	public void setProgressListener(TvDataCallback listener) {
		this.progressListener = listener;
	}

	public void setVersionCheckListener(VersionCallback listener) {
		this.versionListener = listener;
	}

	public void setRouteListener(OnStartListener listener) {
		this.routeListener = listener;
	}

	public void setCityListener(OnFailListener listener) {
		this.cityListener = listener;
	}

	public void setStationListener(PoiSelectListener listener) {
		this.stationListener = listener;
	}

	public void setSuggestListener(OnPairListener listener) {
		this.suggestListener = listener;
	}

	public void setTvRecommendListener(OnRefreshListener listener) {
		this.tvRecommendListener = listener;
	}

	public void setNearbyListener(OnDismissListener listener) {
		this.nearbyListener = listener;
	}

	public void setPointListener(PoiPairListener listener) {
		this.pointListener = listener;
	}

	public void setErrorListener(OnLifecycleListener listener) {
		this.errorListener = listener;
	}

	public void setSearchResult(SearchSaveEntity searchResult) {
		this.searchResult = searchResult;
	}

	/**
	 * Wraps the single point in a list and starts a PoiTvTask thread with it and the mark. The
	 * call returns immediately.
	 */
	public void sendPoint(GeoPoint geoPoint, int mark) {
		List<GeoPoint> list = new ArrayList<GeoPoint>();
		list.add(geoPoint);
		Thread t = new PoiTvTask(this, list, mark);
		t.start();
	}

	public void requestPoiMap(com.ellaza.android.maps.GeoPoint geoPoint) {
		String url = MapUtils.buildInverseGeocodingUrl(geoPoint, 1);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 2));
		requestManager.addRequest(codePoiRoute, items, this, contextTag);

	}

	/**
	 * Queues the hot-place request for a city page. The reply fills nearbyResult and calls
	 * nearbyListener.onDismiss.
	 */
	public void requestRecommend(String cityNo, int pn) {
		String url = MapUtils.buildCityHotUrl(cityNo, pn);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 15));
		requestManager.addRequest(codeRecommend, items, this, contextTag);
	}

	public void requestTvRecommend(String cityNo, int pn, String keyword) {
		String url = MapUtils.buildCityHotUrlWithKeyword(cityNo, pn, keyword);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 15));
		// Passes the keyword as the extra request value. onResponse reads it back with getExtra as
		// the starting keyword.
		requestManager.addRequest(codeRecommendTv, items, this, contextTag, keyword);
	}

	public void searchRoute(String city, String keyword) {
		// A keyword with any digit is looked up as a route name, and any other keyword as a
		// station name. Both paths report through routeListener.
		if (containsDigit(keyword)) {
			String url = MapUtils.buildRouteNamesUrl(city, keyword);
			List<RequestItem> items = new ArrayList<RequestItem>();
			items.add(new RequestItem(url, 11));
			requestManager.addRequest(codeRouteByKeyword, items, this, contextTag);
		} else {
			String url = MapUtils.buildRouteByStationUrl(city, keyword);
			List<RequestItem> items = new ArrayList<RequestItem>();
			items.add(new RequestItem(url, 13));
			requestManager.addRequest(codeRouteByStation, items, this, contextTag);
		}
	}

	/**
	 * Clears the stored route names, so getRouteNames returns null until a route reply arrives.
	 */
	public void searchKeyword(String city, String keyword, int pageNo) {
		routeNames = null;
		String POIUrl = MapUtils.buildPoiByKeywordUrl(city, keyword, pageNo);
		List<RequestItem> POITasks = new ArrayList<RequestItem>();
		POITasks.add(new RequestItem(POIUrl, 3));
		requestManager.addRequest(codeKeywordSearch, POITasks, this, contextTag);
	}

	/**
	 * Both search branches call this with null, so a list set here lasts only until the next
	 * keyword or nearby reply.
	 */
	public void setPoiList(List<PoiPoint> poiList) {
		this.poiList = poiList;
	}

	public SearchSaveEntity getTvRecommendResult() {
		return tvRecommendResult;
	}

	public void requestGeocode(com.ellaza.android.maps.GeoPoint geoPoint) {
		String url = MapUtils.buildInverseGeocodingUrl(geoPoint, 1);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 2));
		requestManager.addRequest(codeGeoSearch, items, this, contextTag);
	}

	public void requestSuggest(String city, String keyword) {
		String url = MapUtils.buildPoiNameUrl(city, keyword);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 3));
		requestManager.addRequest(codeSuggest, items, this, contextTag);
	}

	public void searchRouteAndKeyword(String city, String keyword, int pageNo) {
		routeNames = null;

		// With a digit in the keyword, both a route lookup and a POI search are queued under one
		// code. Without a digit, this is the same as searchKeyword.
		if (containsDigit(keyword)) {
			String routeUrl = MapUtils.buildRouteNamesUrl(city, keyword);
			List<RequestItem> routeTasks = new ArrayList<RequestItem>();
			routeTasks.add(new RequestItem(routeUrl, 11));
			String POIUrl = MapUtils.buildPoiByKeywordUrl(city, keyword, pageNo);
			// onResponse reads index 0 as the route entity and index 1 as the POI entity, so these
			// items must stay in this order.
			routeTasks.add(new RequestItem(POIUrl, 3));

			requestManager.addRequest(codeCombinedSearch, routeTasks, this, contextTag);
		} else {
			String POIUrl = MapUtils.buildPoiByKeywordUrl(city, keyword, pageNo);
			List<RequestItem> POITasks = new ArrayList<RequestItem>();
			POITasks.add(new RequestItem(POIUrl, 3));
			requestManager.addRequest(codeKeywordSearch, POITasks, this, contextTag);
		}
	}

	public SearchSaveEntity getSearchResult() {
		return searchResult;
	}

	public void requestPoiInfo(com.ellaza.android.maps.GeoPoint geoPoint) {
		String url = MapUtils.buildInverseGeocodingUrl(geoPoint, 1);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 2));
		requestManager.addRequest(codePoiInfo, items, this, contextTag);
	}

	public List<TrueVisionCityEntity> getCityList() {
		return cityList;
	}

	public void requestPoiStation(com.ellaza.android.maps.GeoPoint geoPoint) {
		String url = MapUtils.buildInverseGeocodingUrl(geoPoint, 1);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 2));
		requestManager.addRequest(codePoiStation, items, this, contextTag);
	}

	public List<String> getRouteNames() {
		return routeNames;
	}

	public void requestPoiService(com.ellaza.android.maps.GeoPoint geoPoint) {
		String url = MapUtils.buildInverseGeocodingUrl(geoPoint, 1);
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 2));
		requestManager.addRequest(codePoiService, items, this, contextTag);
	}

	/**
	 * Returns the shared list object itself, which the next suggestion reply clears and refills.
	 */
	public List<AssociateData> getSuggestions() {
		return suggestions;
	}

	public List<PoiPoint> getPoiList() {
		return poiList;
	}

	public void requestCityList() {
		String url = MapUtils.getTrueCityInfoUrl();
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem(url, 14));
		requestManager.addRequest(codeCityList, items, this, contextTag);
	}

	/**
	 * Uses a fixed URL rather than one built by MapUtils. The parsed AppVersionEntity goes
	 * straight to versionListener.
	 */
	public void checkVersion() {
		List<RequestItem> items = new ArrayList<RequestItem>();
		items.add(new RequestItem("http://serv.mapservice.example/getVersion.jsp?ptype=android", 10));
		requestManager.addRequest(codeVersion, items, this, contextTag);
	}

	/**
	 * Has no body. Calling it leaves the singleton, its listeners and its stored results in place.
	 */
	public void release() {

	}

}
