/*
 * Converts raw response text into typed entity objects, choosing the target by a numeric request
 * id. parserJson picks one of several prebuilt Gson instances and a target class, and stores that
 * Gson in the shared gson field. It then either unwraps the "result" member or wraps a top-level
 * array under "result" before calling fromJson. The custom Gson instances register
 * JsonEntityDeserializer for nested container types. Those deserializers read the same gson field
 * back, so nested values are parsed with whichever Gson parserJson selected, and that field must
 * be set before fromJson runs.
 */
package com.qualelin.map.json.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理json数据
 */
public class JsonParser {

	/**
	 * Created on the first getInstance call; the private constructor leaves that as the only way
	 * to obtain one.
	 */
	private static JsonParser instance;
	/**
	 * Currently selected Gson. parserJson overwrites it on every call, and each
	 * JsonEntityDeserializer reads it through its parser reference.
	 */
	Gson gson;
	/**
	 * Assigns one plain Gson to both fields, so gson is non-null even before the first parserJson
	 * call.
	 */
	private Gson defaultGson = gson = new GsonBuilder().create();
	/**
	 * Each registration pairs a container type with its element type and a TypeToken for a list of
	 * those elements. This lets the deserializer accept either an array or a lone object wherever
	 * that container holds a list. Passing this during field initialization is fine, because the
	 * deserializers only store the reference.
	 */
	private Gson busTransPlanGson = new GsonBuilder().registerTypeAdapter(BusTransPlanEntity.bus.class, new JsonEntityDeserializer<BusTransPlanEntity.bus, BusTransPlanEntity.bus.item>(this, BusTransPlanEntity.bus.class, BusTransPlanEntity.bus.item.class, new TypeToken<List<BusTransPlanEntity.bus.item>>() {
			}))
			.registerTypeAdapter(BusTransPlanEntity.bus.item.pois.class, new JsonEntityDeserializer<BusTransPlanEntity.bus.item.pois, BusTransPlanEntity.bus.item.pois.point>(this, BusTransPlanEntity.bus.item.pois.class, BusTransPlanEntity.bus.item.pois.point.class, new TypeToken<List<BusTransPlanEntity.bus.item.pois.point>>() {
			}))
			.registerTypeAdapter(BusTransPlanEntity.bus.item.routelatlons.class, new JsonEntityDeserializer<BusTransPlanEntity.bus.item.routelatlons, BusTransPlanEntity.bus.item.routelatlons.vehicle>(this, BusTransPlanEntity.bus.item.routelatlons.class, BusTransPlanEntity.bus.item.routelatlons.vehicle.class, new TypeToken<List<BusTransPlanEntity.bus.item.routelatlons.vehicle>>() {
			}))
			.registerTypeAdapter(BusTransPlanEntity.bus.item.walkroutes.class, new JsonEntityDeserializer<BusTransPlanEntity.bus.item.walkroutes, BusTransPlanEntity.bus.item.walkroutes.walk>(this, BusTransPlanEntity.bus.item.walkroutes.class, BusTransPlanEntity.bus.item.walkroutes.walk.class, new TypeToken<List<BusTransPlanEntity.bus.item.walkroutes.walk>>() {
			})).create();

	private Gson driveGson = new GsonBuilder().registerTypeAdapter(DriveWalkEntity.routes.class, new JsonEntityDeserializer<DriveWalkEntity.routes, DriveWalkEntity.routes.item>(this, DriveWalkEntity.routes.class, DriveWalkEntity.routes.item.class, new TypeToken<List<DriveWalkEntity.routes.item>>() {
	})).create();

	/**
	 * Registers three container types, one for each nested part of the search response that the
	 * deserializer must handle.
	 */
	private Gson searchGson = new GsonBuilder()
			.registerTypeAdapter(SearchEntity.reply.analyzer.class, new JsonEntityDeserializer<SearchEntity.reply.analyzer, SearchEntity.reply.analyzer.item>(this, SearchEntity.reply.analyzer.class, SearchEntity.reply.analyzer.item.class, new TypeToken<List<SearchEntity.reply.analyzer.item>>() {
			}))
			.registerTypeAdapter(SearchEntity.poi.class, new JsonEntityDeserializer<SearchEntity.poi, SearchEntity.poi.item>(this, SearchEntity.poi.class, SearchEntity.poi.item.class, new TypeToken<List<SearchEntity.poi.item>>() {
			}))
			.registerTypeAdapter(SearchEntity.querycenter.class, new JsonEntityDeserializer<SearchEntity.querycenter, SearchEntity.querycenter.item>(this, SearchEntity.querycenter.class, SearchEntity.querycenter.item.class, new TypeToken<List<SearchEntity.querycenter.item>>() {
			})).create();

	private Gson searchPoiNameByKeywordGson = new GsonBuilder().registerTypeAdapter(SearchPoiNameByKeywordEntity.pois.class, //
			new JsonEntityDeserializer<SearchPoiNameByKeywordEntity.pois, SearchPoiNameByKeywordEntity.pois.item>(this, SearchPoiNameByKeywordEntity.pois.class, SearchPoiNameByKeywordEntity.pois.item.class, new TypeToken<List<SearchPoiNameByKeywordEntity.pois.item>>() {
			})).create();

	private Gson routeNameByKeyWordGson = new GsonBuilder().registerTypeAdapter(RouteNameByKeyWordEntity.Routes.class, //
			new JsonEntityDeserializer<RouteNameByKeyWordEntity.Routes, RouteNameByKeyWordEntity.Routes.Item>(this, RouteNameByKeyWordEntity.Routes.class, RouteNameByKeyWordEntity.Routes.Item.class, new TypeToken<List<RouteNameByKeyWordEntity.Routes.Item>>() {
			})).create();

	private Gson routeByStationNameGson = new GsonBuilder().registerTypeAdapter(RouteByStationNameEntity.Info.class, //
			new JsonEntityDeserializer<RouteByStationNameEntity.Info, RouteByStationNameEntity.Info.Detail>(this, RouteByStationNameEntity.Info.class, RouteByStationNameEntity.Info.Detail.class, new TypeToken<List<RouteByStationNameEntity.Info.Detail>>() {
			})).create();
	
	private Gson routeByRouteNameGson = new GsonBuilder().registerTypeAdapter(RouteByRouteNameEntity.Route.Stations.class, //
			new JsonEntityDeserializer<RouteByRouteNameEntity.Route.Stations, RouteByRouteNameEntity.Route.Stations.Item>(this, RouteByRouteNameEntity.Route.Stations.class, RouteByRouteNameEntity.Route.Stations.Item.class, new TypeToken<List<RouteByRouteNameEntity.Route.Stations.Item>>() {
			})).create();

	private JsonParser() {
	}

	/**
	 * Returns the same object on every call after the first.
	 */
	public static JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	/**
	 * Re-serializes only the "result" member, for example turning {"result":{"a":1}} into {"a":1}.
	 * A missing or non-object "result" throws JSONException to the caller.
	 */
	private String getResultObject(String JsonData) throws JSONException {
		JSONObject object = new JSONObject(JsonData);
		object = object.getJSONObject("result");
		return object.toString();
	}

	/**
	 * 把数据保存到文件
	 */
	private void saveStreetViewCity(String jsonData) {
		// Overwrites any earlier contents, using the platform default charset. Failures are
		// printed and not rethrown, so parsing continues regardless.
		File dbFile = new File("/data/data/com.qualelin.map/files/streetViewCity.txt");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dbFile);
			out.write(jsonData.getBytes());
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将要解析的数组加入result对象
	 */
	private String setResult(String jsonData) throws JSONException {
		// For example, [{"a":1}] becomes {"result":[{"a":1}]}. Input that is not an array throws
		// JSONException.
		JSONObject stationObject = new JSONObject();
		JSONArray stationArray = new JSONArray(jsonData);
		stationObject.put("result", stationArray);
		return stationObject.toString();
	}

	/**
	 * Ids 1, 2, 7, 10, 14 and 15 use the plain Gson. An unknown id throws RuntimeException before
	 * any parsing. JSON errors from unwrapping or wrapping propagate.
	 */
	public BaseJsonEntity parserJson(String jsonData, int requetId) throws JSONException {
		BaseJsonEntity jsonEntity = null;
		Class cls = null;
		switch (requetId) {
		case 1:
			gson = defaultGson;
			cls = InitConfigEntity.class;
			break;
		case 2:
			gson = defaultGson;
			cls = POIServiceResult.class;
			break;

		/**
		 * 搜索
		 */
		case 3:
		// All four ids share the search Gson and SearchEntity.
		case 9:
		case 16:
		case 2458:
			gson = searchGson;
			cls = SearchEntity.class;
			break;

		/**
		 * 公交
		 */
		case 4:
			gson = busTransPlanGson;
			cls = BusTransPlanEntity.class;

			break;

		/**
		 * 驾车和步行
		 */
		case 5:
			gson = driveGson;
			cls = DriveWalkEntity.class;

			break;

		case 6:
			gson = searchPoiNameByKeywordGson;
			cls = SearchPoiNameByKeywordEntity.class;

			break;

		case 7:
			gson = defaultGson;
			cls = POIServiceResult.class;
			break;

		/**
		 * 查询APP最新版本
		 */
		case 10:
			gson = defaultGson;
			cls = AppVersionEntity.class;

			break;

		/**
		 * 根据关键字查询公交路线
		 */
		case 11:
			gson = routeNameByKeyWordGson;
			cls = RouteNameByKeyWordEntity.class;

			break;

		/**
		 * 根据路线获取上面所有站点
		 */
		case 12:
			gson = routeByRouteNameGson;
			cls = RouteByRouteNameEntity.class;

			break;

		/**
		 * 根据站点查询公交路线
		 */
		case 13:
			gson = routeByStationNameGson;
			cls = RouteByStationNameEntity.class;

			break;

		/**
		 * 城市信息
		 */
		case 14:
			gson = defaultGson;
			cls = LDCityEntity.class;
			// Saves the raw array text before it is wrapped below.
			saveStreetViewCity(jsonData);
			break;

		case 15:
			gson = defaultGson;
			cls = RecommendPoiEntity.class;
			break;

		default:
			throw new RuntimeException(String.format("未找到适配的类型: %s", requetId));
		}

		// These two responses are bare arrays, so they gain a "result" wrapper to fill each
		// entity's result list.
		if (requetId == 14 || requetId == 15) {
			// 城市信息 和 列表json是个数组 外面包一层
			jsonData = setResult(jsonData);
			jsonEntity = (BaseJsonEntity) gson.fromJson(jsonData, cls);
		} else {
			String json = getResultObject(jsonData);
			jsonEntity = (BaseJsonEntity) gson.fromJson(json, cls);
		}
		return jsonEntity;
	}

}
