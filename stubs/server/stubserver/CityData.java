package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Stand-in for the map service's data: one city's places, roads and bus and subway lines, read
 * from stubs/data, and the searches, routes and transfer plans worked out over them.
 */
final class CityData {
	static final String CITY = "北京市";
	static final double WALK = 75, BUS = 300, SUBWAY = 580; // metres a minute

	static final class Place {
		String name, kind, district, address, phone, picture = "";
		int tvType;
		double lon, lat;
	}

	static final class Road {
		String name;
		double speed;
		List<String> points = new ArrayList<String>();
	}

	static final class Line {
		String name, opposite;
		boolean subway;
		List<Place> stations = new ArrayList<Place>();
	}

	final List<Place> places = new ArrayList<Place>();
	final List<Road> roads = new ArrayList<Road>();
	final List<Line> lines = new ArrayList<Line>();
	final List<String[]> cities = new ArrayList<String[]>();
	final Map<String, String> version = new LinkedHashMap<String, String>();

	CityData(File dir) throws IOException {
		for (String[] f : rows(new File(dir, "pois.txt"))) {
			Place p = place(f[0], f[5]);
			p.kind = f[1];
			p.district = f[2];
			p.address = f[3];
			p.phone = f[4];
			if (f.length > 7) {
				p.picture = f[6];
				p.tvType = Integer.parseInt(f[7]);
			}
			places.add(p);
		}
		for (String[] f : rows(new File(dir, "roads.txt"))) {
			Road r = new Road();
			r.name = f[0];
			r.speed = Double.parseDouble(f[1]);
			r.points.addAll(Arrays.asList(f[2].split(";")));
			roads.add(r);
		}
		for (String[] f : rows(new File(dir, "lines.txt"))) {
			Line there = new Line(), back = new Line();
			there.subway = back.subway = f[1].equals("地铁");
			for (String s : f[2].split(";")) {
				String[] st = s.split("@");
				there.stations.add(station(st[0], st[1], f[0], there.subway));
			}
			back.stations.addAll(there.stations);
			java.util.Collections.reverse(back.stations);
			there.name = back.opposite = f[0] + "(" + there.stations.get(0).name + "-" + back.stations.get(0).name + ")";
			back.name = there.opposite = f[0] + "(" + back.stations.get(0).name + "-" + there.stations.get(0).name + ")";
			lines.add(there);
			lines.add(back);
		}
		cities.addAll(rows(new File(dir, "cities.txt")));
		for (String[] f : rows(new File(dir, "version.txt"), "=")) {
			version.put(f[0], f[1]);
		}
	}

	private static List<String[]> rows(File file, String... sep) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String s : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!s.isEmpty() && !s.startsWith("#")) {
				rows.add(s.split(sep.length > 0 ? sep[0] : "\\|", sep.length > 0 ? 2 : -1));
			}
		}
		return rows;
	}

	private static Place place(String name, String lonLat) {
		Place p = new Place();
		p.name = name;
		double[] ll = lonLat(lonLat);
		p.lon = ll[0];
		p.lat = ll[1];
		return p;
	}

	/** A line's stop, kept once per name and kind; it is also searchable as a place. */
	private Place station(String name, String lonLat, String line, boolean subway) {
		String kind = subway ? "交通设施;地铁站" : "交通设施;公交车站";
		for (Place p : places) {
			if (p.name.equals(name) && p.kind.equals(kind)) {
				p.address += ";" + line;
				return p;
			}
		}
		Place p = place(name, lonLat);
		p.kind = kind;
		p.address = line;
		p.phone = "";
		p.district = nearest(p.lon, p.lat).district;
		places.add(p);
		return p;
	}

	static double[] lonLat(String s) {
		String[] f = s.split(",");
		return new double[] { Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()) };
	}

	static String text(double lon, double lat) {
		return String.format("%.6f,%.6f", lon, lat);
	}

	/** Metres between two points, flat-earth over one city. */
	static double metres(double lon1, double lat1, double lon2, double lat2) {
		double x = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)) * 111320;
		double y = (lat2 - lat1) * 110540;
		return Math.sqrt(x * x + y * y);
	}

	/** Every word of the keyword is found in the name, kind or address. */
	static boolean matches(Place p, String keyword) {
		for (String word : keyword.trim().split("\\s+")) {
			if (!(p.name + "|" + p.kind + "|" + p.address).contains(word)) {
				return false;
			}
		}
		return true;
	}

	/** The characters of a category ("公交站") appear in this order in the kind ("公交车站"). */
	static boolean ofType(Place p, String type) {
		int i = 0;
		for (char c : p.kind.toCharArray()) {
			if (i < type.length() && c == type.charAt(i)) {
				i++;
			}
		}
		return i == type.length();
	}

	List<Place> search(String keyword) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : places) {
			if (matches(p, keyword)) {
				found.add(p);
			}
		}
		return found;
	}

	/** Places of the type within range metres, nearest first. */
	List<Place> nearby(final double lon, final double lat, String type, double range) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : places) {
			if (ofType(p, type) && metres(lon, lat, p.lon, p.lat) <= range) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparingDouble(p -> metres(lon, lat, p.lon, p.lat)));
		return found;
	}

	Place nearest(double lon, double lat) {
		Place best = null;
		for (Place p : places) {
			if (p.district != null && (best == null || metres(lon, lat, p.lon, p.lat) < metres(lon, lat, best.lon, best.lat))) {
				best = p;
			}
		}
		return best;
	}

	/** The nearest point on any road: {road index, segment index, lon, lat, metres away}. */
	double[] snap(double lon, double lat) {
		double[] best = null;
		for (int r = 0; r < roads.size(); r++) {
			List<String> pts = roads.get(r).points;
			for (int i = 0; i + 1 < pts.size(); i++) {
				double[] a = lonLat(pts.get(i)), b = lonLat(pts.get(i + 1));
				double dx = b[0] - a[0], dy = b[1] - a[1];
				double t = Math.max(0, Math.min(1, ((lon - a[0]) * dx + (lat - a[1]) * dy) / (dx * dx + dy * dy)));
				double x = a[0] + t * dx, y = a[1] + t * dy, d = metres(lon, lat, x, y);
				if (best == null || d < best[4]) {
					best = new double[] { r, i, x, y, d };
				}
			}
		}
		return best;
	}

	/** One stretch of a drive: from a point to the next along one road. */
	static final class Step {
		Road road;
		double lon, lat, metres;

		Step(Road road, double lon, double lat, double metres) {
			this.road = road;
			this.lon = lon;
			this.lat = lat;
			this.metres = metres;
		}
	}

	/**
	 * The drive from one point to another along the roads, as the road points passed. Style 0
	 * takes the least time, 1 the least distance, 2 the least time off the 60 km/h ring roads.
	 * Null when no roads join them.
	 */
	List<Step> drive(double[] from, double[] to, int style) {
		Map<String, List<Step>> links = new HashMap<String, List<Step>>();
		for (Road r : roads) {
			for (int i = 0; i + 1 < r.points.size(); i++) {
				link(links, r, r.points.get(i), r.points.get(i + 1));
			}
		}
		double[] a = snap(from[0], from[1]), b = snap(to[0], to[1]);
		String start = join(links, a), end = join(links, b);
		if (a[0] == b[0] && a[1] == b[1]) {
			link(links, roads.get((int) a[0]), start, end);
		}
		final Map<String, Double> cost = new HashMap<String, Double>();
		Map<String, Step> via = new HashMap<String, Step>();
		Map<String, String> prev = new HashMap<String, String>();
		PriorityQueue<String> queue = new PriorityQueue<String>(Comparator.comparingDouble(cost::get));
		cost.put(start, 0.0);
		queue.add(start);
		while (!queue.isEmpty()) {
			String at = queue.poll();
			for (Step s : links.getOrDefault(at, new ArrayList<Step>())) {
				if (style == 2 && s.road.speed >= 60) {
					continue;
				}
				String next = text(s.lon, s.lat);
				double c = cost.get(at) + (style == 1 ? s.metres : s.metres / s.road.speed);
				if (c < cost.getOrDefault(next, Double.MAX_VALUE)) {
					cost.put(next, c);
					via.put(next, s);
					prev.put(next, at);
					queue.remove(next);
					queue.add(next);
				}
			}
		}
		if (!cost.containsKey(end)) {
			return null;
		}
		List<Step> path = new ArrayList<Step>();
		double[] s = lonLat(start);
		for (String at = end; !at.equals(start); at = prev.get(at)) {
			path.add(0, via.get(at));
		}
		path.add(0, new Step(path.isEmpty() ? roads.get(0) : path.get(0).road, s[0], s[1], 0));
		return path;
	}

	private static void link(Map<String, List<Step>> links, Road r, String a, String b) {
		double[] p = lonLat(a), q = lonLat(b);
		double m = metres(p[0], p[1], q[0], q[1]);
		links.computeIfAbsent(text(p[0], p[1]), k -> new ArrayList<Step>()).add(new Step(r, q[0], q[1], m));
		links.computeIfAbsent(text(q[0], q[1]), k -> new ArrayList<Step>()).add(new Step(r, p[0], p[1], m));
	}

	/** Adds the snapped point as a node on its road segment. */
	private String join(Map<String, List<Step>> links, double[] snap) {
		Road r = roads.get((int) snap[0]);
		String at = text(snap[2], snap[3]);
		link(links, r, at, r.points.get((int) snap[1]));
		link(links, r, at, r.points.get((int) snap[1] + 1));
		return at;
	}

	/** One way by bus or subway: walks and rides in turn, starting and ending with a walk. */
	static final class Plan {
		List<Line> rides = new ArrayList<Line>();
		List<int[]> stops = new ArrayList<int[]>(); // board and leave index on each ride
		double walk, ride, minutes;

		int transfers() {
			return rides.size() - 1;
		}
	}

	/**
	 * Plans from one point to another with one line or one change (stops within 300 m), walking
	 * at most 1000 m at each end; ordered for the sort: subway by time, nonstop by changes,
	 * shortest by walking.
	 */
	List<Plan> plans(double[] from, double[] to, String sort) {
		Map<String, Plan> best = new LinkedHashMap<String, Plan>();
		for (Line a : lines) {
			for (int i = 0; i < a.stations.size(); i++) {
				if (away(a, i, from) > 1000) {
					continue;
				}
				for (int k = i + 1; k < a.stations.size(); k++) {
					if (away(a, k, to) <= 1000) {
						keep(best, plan(from, to, a, i, k, null, 0, 0));
					}
					for (Line b : lines) {
						if (b.name.split("\\(")[0].equals(a.name.split("\\(")[0])) {
							continue;
						}
						for (int m = 0; m < b.stations.size(); m++) {
							Place x = a.stations.get(k), y = b.stations.get(m);
							if (metres(x.lon, x.lat, y.lon, y.lat) > 300) {
								continue;
							}
							for (int j = m + 1; j < b.stations.size(); j++) {
								if (away(b, j, to) <= 1000) {
									keep(best, plan(from, to, a, i, k, b, m, j));
								}
							}
						}
					}
				}
			}
		}
		List<Plan> plans = new ArrayList<Plan>(best.values());
		Comparator<Plan> time = Comparator.comparingDouble(p -> p.minutes);
		plans.sort(sort.equals("nonstop") ? Comparator.comparingInt(Plan::transfers).thenComparing(time)
				: sort.equals("shortest") ? Comparator.<Plan>comparingDouble(p -> p.walk).thenComparing(time) : time);
		return plans.subList(0, Math.min(5, plans.size()));
	}

	private static double away(Line l, int i, double[] p) {
		Place s = l.stations.get(i);
		return metres(s.lon, s.lat, p[0], p[1]);
	}

	private static Plan plan(double[] from, double[] to, Line a, int i, int k, Line b, int m, int j) {
		Plan p = new Plan();
		p.rides.add(a);
		p.stops.add(new int[] { i, k });
		Place last = a.stations.get(k);
		p.walk = away(a, i, from);
		if (b != null) {
			p.rides.add(b);
			p.stops.add(new int[] { m, j });
			Place first = b.stations.get(m);
			p.walk += metres(last.lon, last.lat, first.lon, first.lat);
			last = b.stations.get(j);
		}
		p.walk += metres(last.lon, last.lat, to[0], to[1]);
		p.minutes = p.walk / WALK;
		for (int r = 0; r < p.rides.size(); r++) {
			Line l = p.rides.get(r);
			double d = 0;
			for (int s = p.stops.get(r)[0]; s < p.stops.get(r)[1]; s++) {
				d += metres(l.stations.get(s).lon, l.stations.get(s).lat, l.stations.get(s + 1).lon, l.stations.get(s + 1).lat);
			}
			p.ride += d;
			p.minutes += 3 + d / (l.subway ? SUBWAY : BUS);
		}
		return p;
	}

	/** Keeps the quickest plan for each sequence of lines. */
	private static void keep(Map<String, Plan> best, Plan p) {
		String key = p.rides.get(0).name + (p.rides.size() > 1 ? "→" + p.rides.get(1).name : "");
		if (!best.containsKey(key) || best.get(key).minutes > p.minutes) {
			best.put(key, p);
		}
	}
}
