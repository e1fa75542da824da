package stubserver;

import com.google.gson.Gson;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.CollectionOptions;
import de.bwaldvogel.mongo.backend.CursorRegistry;
import de.bwaldvogel.mongo.backend.QueryResult;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.backend.memory.MemoryCollection;
import de.bwaldvogel.mongo.backend.memory.MemoryDatabase;
import de.bwaldvogel.mongo.bson.Document;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the street-view station database: a MongoDB wire-protocol server
 * (mongo-java-server, memory backend) holding database "truemap" with the TrueMapStation
 * documents of stubs/data/stations.json. The memory backend knows no geo operators, so a
 * condition {$near: [x, y], $maxDistance: d} on a field is answered here: the other conditions as
 * usual, then the documents whose point (the field's first two values) lies within d, nearest
 * first.
 */
public final class StationDatabase {
	public static final String NAME = "truemap";
	public static final int PORT = 27017;

	private StationDatabase() {
	}

	/** Serves the stations on 127.0.0.1 at the port; returns the address. */
	static InetSocketAddress start(int port) throws IOException {
		NearBackend backend = new NearBackend();
		MongoCollection<?> stations = backend.resolveDatabase(NAME).createCollectionOrThrowIfExists("TrueMapStation");
		String json = new String(Files.readAllBytes(new File("stubs/data/stations.json").toPath()), StandardCharsets.UTF_8);
		for (Object station : new Gson().fromJson(json, List.class)) {
			stations.addDocument((Document) bson(station));
		}
		MongoServer server = new MongoServer(backend);
		try {
			server.bind("127.0.0.1", port);
		} catch (RuntimeException e) {
			// StubServers waits for a port that another build holds
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof BindException) {
					throw (BindException) cause;
				}
			}
			throw e;
		}
		return server.getLocalAddress();
	}

	/** Gson's maps and doubles as BSON documents and, for whole numbers, ints. */
	private static Object bson(Object value) {
		if (value instanceof Map) {
			Document document = new Document();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				document.put((String) e.getKey(), bson(e.getValue()));
			}
			return document;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (List<?>) value) {
				list.add(bson(item));
			}
			return list;
		}
		if (value instanceof Double && (Double) value == Math.rint((Double) value) && Math.abs((Double) value) < 1e9) {
			return ((Double) value).intValue();
		}
		return value;
	}

	private static final class NearBackend extends MemoryBackend {
		@Override
		public MemoryDatabase openOrCreateDatabase(String name) {
			return new MemoryDatabase(name, getCursorRegistry()) {
				@Override
				protected MemoryCollection openOrCreateCollection(String collection, CollectionOptions options) {
					return new NearCollection(this, collection, options, cursorRegistry);
				}
			};
		}
	}

	private static final class NearCollection extends MemoryCollection {
		NearCollection(MemoryDatabase database, String name, CollectionOptions options, CursorRegistry cursors) {
			super(database, name, options, cursors);
		}

		@Override
		protected QueryResult queryDocuments(Document query, Document orderBy, int skip, int limit, int batchSize,
				Document projection) {
			String field = null;
			List<?> near = null;
			double maxDistance = Double.MAX_VALUE;
			Document rest = new Document();
			for (Map.Entry<String, Object> e : query.entrySet()) {
				if (e.getValue() instanceof Document && ((Document) e.getValue()).containsKey("$near")) {
					Document condition = (Document) e.getValue();
					field = e.getKey();
					near = (List<?>) condition.get("$near");
					if (condition.get("$maxDistance") instanceof Number) {
						maxDistance = ((Number) condition.get("$maxDistance")).doubleValue();
					}
				} else {
					rest.put(e.getKey(), e.getValue());
				}
			}
			if (field == null) {
				return super.queryDocuments(query, orderBy, skip, limit, batchSize, projection);
			}
			final double x = ((Number) near.get(0)).doubleValue();
			final double y = ((Number) near.get(1)).doubleValue();
			final String key = field;
			List<Document> found = new ArrayList<Document>();
			for (Document document : super.queryDocuments(rest, orderBy, 0, 0, 0, null).collectDocuments()) {
				double d = distance(document.get(key), x, y);
				if (d <= maxDistance) {
					found.add(document);
				}
			}
			found.sort(Comparator.comparingDouble(document -> distance(document.get(key), x, y)));
			int end = limit == 0 ? found.size() : Math.min(found.size(), skip + Math.abs(limit));
			return new QueryResult(found.subList(Math.min(skip, end), end));
		}

		/** Planar distance from (x, y) to the first two values of a point. */
		private static double distance(Object point, double x, double y) {
			List<Object> values = new ArrayList<Object>();
			if (point instanceof Map) {
				values.addAll(((Map<?, ?>) point).values());
			} else if (point instanceof List) {
				values.addAll((List<?>) point);
			}
			if (values.size() < 2 || !(values.get(0) instanceof Number) || !(values.get(1) instanceof Number)) {
				return Double.MAX_VALUE;
			}
			return Math.hypot(((Number) values.get(0)).doubleValue() - x, ((Number) values.get(1)).doubleValue() - y);
		}
	}
}
