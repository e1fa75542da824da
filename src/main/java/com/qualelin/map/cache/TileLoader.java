/*
 * Runs tile downloads on a pool of three threads, and all DownloadTask instances share one HTTP
 * client and one Cache. The pending map dedupes requests: enqueue adds a task only when no equal
 * request is in flight, and DownloadTask removes it when it ends, whether or not it succeeded. A
 * finished download calls notifyObservers with the tile URI.
 */
package com.qualelin.map.cache;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TileLoader extends Observable {

	/**
	 * Keyed by TileRequest. An entry lives from enqueue until its DownloadTask's finally block.
	 */
	ConcurrentHashMap<TileRequest, Callable<TileRequest>> pending = new ConcurrentHashMap<TileRequest, Callable<TileRequest>>();

	Cache cache;
	HttpClient httpClient;
	private ExecutorService executor;

	public TileLoader(Cache cache) {
		this.cache = cache;
		httpClient = createHttpClient();
		// There are three worker threads, so at most three downloads run at once; extra tasks wait
		// in the executor's queue.
		executor = Executors.newFixedThreadPool(3);
	}

	private Callable<TileRequest> createTask(TileRequest request) {
		return new DownloadTask(this, request);
	}

	public static final DefaultHttpClient createHttpClient() {

		final HttpParams params = new BasicHttpParams();

		// Turn off stale checking.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		// Connection and socket timeout of 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// Register plain HTTP on port 80.
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		// A thread-safe connection manager, because the three pool threads share this one client.
		final ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	public static InputStream openDecodedStream(HttpEntity entity) throws IOException {
		InputStream stream = entity.getContent();
		// When Content-Encoding contains gzip, the stream is wrapped in a GZIPInputStream,
		// matching the Accept-Encoding header DownloadTask sends. Otherwise the raw stream is
		// returned, even if it is null.
		if (stream != null) {
			Header header = entity.getContentEncoding();
			if (header != null) {
				String encoding = header.getValue();
				if (encoding != null) {
					if (encoding.contains("gzip")) {
						stream = new GZIPInputStream(stream);
					}
				}
			}
		}

		return stream;
	}

	public Future<TileRequest> enqueue(Uri uri, String key) {
		final TileRequest tid = new TileRequest(uri, key);
		// The check and the insert happen under one lock, so two callers with equal requests
		// cannot both submit; the second one gets null.
		synchronized (pending) {
			final Callable<TileRequest> t = createTask(tid);
			if (pending.get(tid) == null) {
				pending.put(tid, t);
				return executor.submit(t);
			} else {
				return null;
			}
		}
	}

	public Future<TileRequest> enqueueThumbnail(Uri uri, String key, int mode) {
		final TileRequest tid = new TileRequest(uri, key, mode);
		synchronized (pending) {
			final Callable<TileRequest> t = createTask(tid);
			// putIfAbsent returns null only when this request was newly added.
			if (pending.putIfAbsent(tid, t) == null) {
				return executor.submit(t);
			} else {
				return null;
			}
		}
	}

	public void shutdown() {
		// Interrupts running tasks and drops queued ones; after this the executor accepts no new
		// tasks.
		executor.shutdownNow();
	}

	/**
	 * Observable delivers nothing unless changed is set, so every call sets it first. Synchronized,
	 * so that downloads finishing together do not clear each other's change mark.
	 */
	@Override
	public synchronized void notifyObservers(Object arg) {
		setChanged();
		super.notifyObservers(arg);
	}
}
