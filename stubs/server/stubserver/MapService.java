/*
 * Runs one HTTP server on the loopback address that sends every request to a single handler, which
 * routes by path. The PoiService.jsp path then dispatches on requestMethod to keyword search,
 * nearby search, reverse geocoding, driving routes, bus plans and line lookups, all worked out
 * over the CityData read at start. Other known paths return the version map, street-view spots
 * (ten a page), the city list, a feedback count or a small zip archive, and any other path gets a
 * plain 256-pixel PNG square in one of two colours picked by the Host header. Each JSON reply is
 * built from ordered maps by obj, which turns numbers into strings, and is written with Gson; a
 * null reply gets a 404 with no body. Feedback is appended inside a synchronized method, because
 * the cached thread pool can run several requests at once.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.CityData.Line;
import stubserver.CityData.Place;
import stubserver.CityData.Plan;
import stubserver.CityData.Step;

/**
 * Stand-in for the map service (PoiService.jsp, getVersion.jsp, getCityHotInfo,
 * getTrueCityInfo, the APK download), the feedback page and the image and tile hosts: one HTTP
 * server that answers each request with a reply worked out from {@link CityData}, in the shapes
 * the app's parsers read. Feedback is kept in target/feedback.txt; pictures and tiles are plain
 * placeholder squares.
 */
public final class MapService implements HttpHandler {
	private final CityData data;
	private final File feedback;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	MapService(CityData data, File feedback) {
		this.data = data;
		this.feedback = feedback;
	}

	/** Serves stubs/data on 127.0.0.1 at the port. */
	static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/", new MapService(new CityData(new File("stubs/data")), new File("target/feedback.txt")));
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "map-service");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		Object reply;
		switch (exchange.getRequestURI().getPath()) {
		case "/mapbar/PoiService.jsp":
			reply = poiService(q);
			break;
		case "/getVersion.jsp":
			reply = result(data.version);
			break;
		case "/getCityHotInfo":
			reply = cityHot(q.get("city_name"), number(q.get("pageNo")), q.getOrDefault("keySearch", ""));
			break;
		case "/getTrueCityInfo":
			reply = cities();
			break;
		case "/sendBackMail.jsp":
			reply = feedback(q);
			break;
		case "/app.apk":
			send(exchange, "application/vnd.android.package-archive", apk(q.get("filename")));
			return;
		default:
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
			send(exchange, "image/png", picture(host.contains("acme") ? new Color(0xEDE8DC) : new Color(0x9EC5E8)));
			return;
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The first value of each parameter, decoded. */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.putIfAbsent(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return q;
	}

	private static int number(String s) {
		return s == null || s.isEmpty() ? 1 : Integer.parseInt(s);
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] instanceof Number ? String.valueOf(kv[i + 1]) : kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> result(Object value) {
		return obj("result", value);
	}

	private static <T> List<T> page(List<T> all, int pn, int size) {
		int from = Math.min(all.size(), (pn - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private boolean inCity(String city) {
		return city == null || city.isEmpty() || city.equals(CityData.CITY) || city.equals(data.cities.get(0)[2]);
	}

	private Object poiService(Map<String, String> q) {
		String city = q.get("city"), keyword = q.getOrDefault("keyword", "");
		switch (String.valueOf(q.get("requestMethod"))) {
		case "getPoiByKeyword":
		case "getPoiNameByKeyword": {
			List<Place> found = inCity(city) ? data.search(keyword) : new ArrayList<Place>();
			int pn = number(q.get("currentPage"));
			List<Object> items = new ArrayList<Object>();
			for (Place p : page(found, pn, 10)) {
				items.add(obj("name", p.name, "address", p.address, "city", CityData.CITY, "poitype", p.kind,
						"strlatlon", CityData.text(p.lon, p.lat), "phone", p.phone));
			}
			return result(obj("city", CityData.CITY, "keyword", keyword, "pois", obj("pn", pn, "dn", found.size(), "item", items)));
		}
		case "getNearPoiByLatLon02":
			return nearby(q);
		case "getInverseGeocoding02":
			return geocode(CityData.lonLat(q.get("latlon")));
		case "getDriveByLatLon":
			return drive(q.get("orig"), q.get("dest"), number(q.get("style")));
		case "getBusBigCity":
			return bus(q.get("orig"), q.get("dest"), q.get("sort"));
		case "getRouteNamesByKeyword": {
			List<Object> items = new ArrayList<Object>();
			for (Line l : data.lines) {
				if (inCity(city) && l.name.contains(keyword)) {
					items.add(obj("name", l.name, "oppositeName", l.opposite));
				}
			}
			return result(obj("city", CityData.CITY, "keyword", keyword, "routes", obj("count", items.size(), "item", items)));
		}
		case "getNewRouteByRouteName":
			return route(keyword);
		case "getRouteByStationName": {
			List<Object> detail = new ArrayList<Object>();
			List<String> sent = new ArrayList<String>();
			for (Line l : data.lines) {
				for (Place s : l.stations) {
					if (inCity(city) && s.name.equals(keyword) && !sent.contains(l.opposite)) {
						sent.add(l.name);
						detail.add(obj("name", l.name, "opposite_name", l.opposite, "nowstation", s.name,
								"startstation", l.stations.get(0).name, "endstation", l.stations.get(l.stations.size() - 1).name));
					}
				}
			}
			return result(obj("city", CityData.CITY, "keyword", keyword, "info", obj("detail", detail)));
		}
		default:
			return null;
		}
	}

	private Object nearby(Map<String, String> q) {
		double[] at = CityData.lonLat(q.get("strlatlon"));
		String type = q.getOrDefault("poitype", "");
		List<Place> found = inCity(q.get("city")) ? data.nearby(at[0], at[1], type, number(q.get("range"))) : new ArrayList<Place>();
		int pn = number(q.get("currentPage"));
		List<Object> items = new ArrayList<Object>();
		for (Place p : page(found, pn, 10)) {
			items.add(obj("name", p.name, "address", p.address, "city", CityData.CITY, "poitype", p.kind,
					"distance", String.format("%.1f", CityData.metres(at[0], at[1], p.lon, p.lat)), "strlatlon", CityData.text(p.lon, p.lat)));
		}
		return result(obj("strlatlon", CityData.text(at[0], at[1]), "city", CityData.CITY, "poiType", type,
				"pois", obj("pn", pn, "dn", found.size(), "item", items)));
	}

	/** The nearest place names the point, the nearest road its street. */
	private Object geocode(double[] at) {
		Place p = data.nearest(at[0], at[1]);
		double[] snap = data.snap(at[0], at[1]);
		return result(obj("poi", p.name, "latlon", CityData.text(at[0], at[1]), "province", obj("value", CityData.CITY),
				"city", obj("value", CityData.CITY), "dist", obj("value", p.district),
				"road", obj("roadname", data.roads.get((int) snap[0]).name, "roadDistance", Math.round(snap[4]))));
	}

	private Object drive(String orig, String dest, int style) {
		List<Step> steps = data.drive(CityData.lonLat(orig), CityData.lonLat(dest), style);
		List<Object> items = new ArrayList<Object>();
		StringBuilder track = new StringBuilder(orig);
		double metres = 0, seconds = 0;
		for (int i = 1; steps != null && i < steps.size(); i++) {
			Step s = steps.get(i), from = steps.get(i - 1);
			metres += s.metres;
			seconds += s.metres / (s.road.speed / 3.6);
			boolean turn = i == 1 || s.road != from.road;
			track.append(';').append(CityData.text(from.lon, from.lat)).append(turn && i > 1 ? "_1" : "");
			if (turn) {
				double run = 0;
				int end = i;
				for (; end < steps.size() && steps.get(end).road == s.road; end++) {
					run += steps.get(end).metres;
				}
				String next = end < steps.size() ? steps.get(end).road.name : "终点";
				int code = i == 1 ? 7 : turn(steps.get(i - 2), from, s);
				String how = i == 1 ? "从起点出发，沿" : new String[] { "直行进入", "左转进入", "", "右转进入" }[code];
				items.add(obj("strguide", how + s.road.name + "行驶" + Math.round(run) + "米", "streetName", s.road.name,
						"nextStreetName", next, "turncode", code, "turntype", code == 7 ? "出发" : how.substring(0, 2),
						"turnlatlon", CityData.text(from.lon, from.lat), "distance", Math.round(run)));
			}
		}
		if (steps != null) {
			Step last = steps.get(steps.size() - 1);
			track.append(';').append(CityData.text(last.lon, last.lat));
		}
		track.append(';').append(dest);
		return result(obj("orig", orig, "dest", dest, "distance", String.format("%.1f", metres / 1000), "duration", Math.round(seconds),
				"parameters", obj("style", style), "routelatlon", track.toString(), "routes", obj("count", items.size(), "item", items)));
	}

	/** 0 straight on, 1 left, 3 right, from the bearing change at b. */
	private static int turn(Step a, Step b, Step c) {
		double x1 = b.lon - a.lon, y1 = b.lat - a.lat, x2 = c.lon - b.lon, y2 = c.lat - b.lat;
		double cross = (x1 * y2 - y1 * x2) / Math.hypot(x1, y1) / Math.hypot(x2, y2);
		return cross > 0.3 ? 1 : cross < -0.3 ? 3 : 0;
	}

	private Object bus(String orig, String dest, String sort) {
		double[] from = CityData.lonLat(orig), to = CityData.lonLat(dest);
		List<Object> items = new ArrayList<Object>();
		for (Plan p : data.plans(from, to, sort)) {
			List<Object> rides = new ArrayList<Object>(), walks = new ArrayList<Object>();
			StringBuilder steps = new StringBuilder(), detail = new StringBuilder(), names = new StringBuilder();
			double[] at = from;
			for (int r = 0; r < p.rides.size(); r++) {
				Line l = p.rides.get(r);
				Place board = l.stations.get(p.stops.get(r)[0]), leave = l.stations.get(p.stops.get(r)[1]);
				double walk = CityData.metres(at[0], at[1], board.lon, board.lat);
				if (r == 0 || walk > 1) {
					steps.append(r == 0 ? "从起点步行" : ";步行").append(Math.round(walk)).append("米到").append(board.name).append("站:")
							.append(CityData.text(at[0], at[1]));
					walks.add(obj("id", walks.size() + 1, "value", CityData.text(at[0], at[1]) + ";" + CityData.text(board.lon, board.lat)));
				}
				int stops = p.stops.get(r)[1] - p.stops.get(r)[0];
				steps.append(";乘坐").append(l.name).append("经").append(stops).append("站到").append(leave.name).append("站下车:")
						.append(CityData.text(board.lon, board.lat));
				detail.append(r > 0 ? "，换乘" : "乘坐").append(l.name).append("到").append(leave.name);
				names.append(r > 0 ? "→" : "").append(l.name);
				StringBuilder track = new StringBuilder();
				for (int s = p.stops.get(r)[0]; s <= p.stops.get(r)[1]; s++) {
					track.append(s > p.stops.get(r)[0] ? ";" : "").append(CityData.text(l.stations.get(s).lon, l.stations.get(s).lat));
				}
				rides.add(obj("id", r + 1, "value", track.toString()));
				at = new double[] { leave.lon, leave.lat };
			}
			steps.append(";步行").append(Math.round(CityData.metres(at[0], at[1], to[0], to[1]))).append("米到终点:").append(CityData.text(at[0], at[1]));
			walks.add(obj("id", walks.size() + 1, "value", CityData.text(at[0], at[1]) + ";" + CityData.text(to[0], to[1])));
			items.add(obj("detail", detail.toString(), "time", Math.round(p.minutes), "distance", String.format("%.1f", (p.walk + p.ride) / 1000),
					"line", names.toString(), "busdetail", steps.toString(), "routelatlons", obj("vehicle", rides), "walkroutes", obj("walk", walks)));
		}
		return result(obj("orig", orig, "dest", dest, "city", CityData.CITY, "parameters", obj("sort", sort),
				"bus", obj("count", items.size(), "item", items)));
	}

	/** A line by its full name, or its first direction by the short name ("1路"). */
	private Object route(String name) {
		for (Line l : data.lines) {
			if (l.name.equals(name) || l.name.startsWith(name + "(")) {
				List<Object> stations = new ArrayList<Object>();
				StringBuilder track = new StringBuilder();
				for (Place s : l.stations) {
					String at = CityData.text(s.lon, s.lat);
					stations.add(obj("name", s.name, "stationlatlon", at, "index", stations.size() + 1));
					track.append(track.length() > 0 ? ";" : "").append(at);
				}
				return result(obj("city", CityData.CITY, "keyword", l.name, "route", obj("routename", l.name,
						"stations", obj("count", stations.size(), "item", stations), "line", obj("linelatlon", track.toString()))));
			}
		}
		return result(obj("city", CityData.CITY, "keyword", name, "route", obj("stations", obj("count", 0, "item", new ArrayList<Object>()),
				"line", obj("linelatlon", ""))));
	}

	/** The city's street-view spots matching the keywords, ten a page. */
	private Object cityHot(String city, int pn, String keySearch) {
		List<Place> spots = new ArrayList<Place>();
		for (Place p : data.places) {
			if (inCity(city) && !p.picture.isEmpty() && CityData.matches(p, keySearch)) {
				spots.add(p);
			}
		}
		List<Object> items = new ArrayList<Object>();
		for (Place p : page(spots, pn, 10)) {
			items.add(obj("type", p.tvType, "keySearch", keySearch, "latlon", CityData.text(p.lon, p.lat), "pageAll", spots.size(),
					"pageNo", pn, "city_name", CityData.CITY, "point_name", p.name, "viewPicture", p.picture, "stationid", ""));
		}
		return items;
	}

	private Object cities() {
		List<Object> items = new ArrayList<Object>();
		for (String[] c : data.cities) {
			items.add(obj("city_name", c[0], "cityLogo", c[1], "cityNo", c[2], "pinyin", c[3]));
		}
		return items;
	}

	/** Keeps the feedback, one line each, and answers with how many are kept. */
	private synchronized Object feedback(Map<String, String> q) throws IOException {
		String line = String.join("|", q.get("content"), q.get("mail"), q.get("version"), q.get("model"), q.get("phone")) + "\n";
		feedback.getParentFile().mkdirs();
		Files.write(feedback.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return result(obj("count", Files.readAllLines(feedback.toPath()).size()));
	}

	/** An archive holding the version record, under the requested file name. */
	private byte[] apk(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write((name + " " + data.version.get("version")).getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static byte[] picture(Color color) throws IOException {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 256, 256);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
