/*
 * Performs one blocking HTTP request through the Apache client and returns the response body as
 * bytes, a stream or a UTF-8 string, depending on the type given to the constructor. execute()
 * first checks the active network to decide whether to route through a fixed proxy. It then
 * dispatches to the matching request method and adds the elapsed time to the shared NetworkStats
 * counters. Each request method builds a fresh client, returns null on any non-200 status or
 * failure, and leaves a status code that callers read through getStatusCode2().
 */
package com.ellaza.android.maps.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.ellaza.android.async.NetworkMonitor;
import com.ellaza.android.maps.common.NetworkStats;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpTask {
	/**
	 * Result-type selectors for execute(). The value 2 is not one of them, and an unmatched type
	 * makes execute() return null while still recording the elapsed time.
	 */
	public static final int TYPE_BYTES = 0;

	public static final int TYPE_STREAM = 1;

	public static final int TYPE_STRING = 3;

	/**
	 * Only METHOD_POST is named; any other method value makes the request methods build a GET.
	 */
	public static final int METHOD_POST = 0;

	private int type = TYPE_BYTES;

	private int method = METHOD_POST;

	private String url = "";

	private int retryCount = 0;

	/**
	 * Last HTTP status, or 413, 400, 502 or 503 when the request threw; it is left unchanged if no
	 * request method ran.
	 */
	private int statusCode;

	private boolean useProxy = false;

	private boolean waiting = false;

	private Context context;

	private NetworkMonitor helper;

	private byte[] requestBody;// POST时候请求体

	/**
	 * Used only when applyNetworkProxy() sets useProxy. One marker replaces it with the
	 * alternative host, and that replacement stays on the instance for later calls.
	 */
	private String proxyHost = "10.0.0.172";

	private ConnectivityManager connectivityManager;

	/**
	 * The connectivity manager is taken from the NetworkMonitor instance once here and reused by
	 * every applyNetworkProxy() call.
	 */
	public HttpTask(Context context, int type, int method) {
		this.context = context;
		this.type = type;
		this.method = method;

		helper = NetworkMonitor.getInstance(this.context);
		connectivityManager = helper.getConnectivityManager();
	}

	public int getStatusCode2() {
		return this.statusCode;
	}

	/* Accessible Methods */

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Turns the proxy on only for a mobile connection whose extra info contains one of three
	 * markers, compared in lower case. Wi-Fi, no active network or a null extra info leave the
	 * proxy settings as they were. Nothing here switches the proxy off, so a flag set by an
	 * earlier call stays on.
	 */
	private void applyNetworkProxy() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (null != networkInfo) {
			int networkType = networkInfo.getType();
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				return;
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();

				if (null != extraInfo) {
					String lowerInfo = extraInfo.toLowerCase();
					if (lowerInfo.indexOf("cmwap") != -1) {
						this.useProxy = true;
					} else if (lowerInfo.indexOf("ctwap") != -1) {
						this.useProxy = true;

						this.proxyHost = "10.0.0.200";
					} else if (lowerInfo.indexOf("3gwap") != -1) {
						this.useProxy = true;
					}
				}
				return;
			}
		}

	}

	public Object execute() {
		Object object = null;
		
		applyNetworkProxy();

		// Trace of the wait loop: the check sees retryCount 0 through 11 and clears the flag at
		// 11, then increments and sleeps once more. A fresh instance therefore sleeps twelve
		// times, about twelve seconds, before the request.
		if (this.waiting) {
			while (this.waiting) {
				if (this.retryCount > 10) {
					this.waiting = false;
				}
				this.retryCount += 1;
				try {
					Thread.sleep(1000L);
				} catch (Exception e) {

				}
			}

		}
		// 记录耗时的结构
		long startTime = SystemClock.elapsedRealtime();
		switch (this.type) {
		case TYPE_BYTES:
			object = requestBytes(this.url);
			break;
		case TYPE_STREAM:
			object = requestStream(this.url);
			break;
		case TYPE_STRING:
			object = requestString(this.url);
			break;
		}
		
		// The measured span covers the whole request, including reading the body, and uses
		// elapsedRealtime, so wall-clock changes do not distort it.
		recordElapsed(startTime, SystemClock.elapsedRealtime());
		return object;
	}

	private int recordElapsed(long startTime, long endTime) {
		// Only positive durations are counted, so a call that takes zero milliseconds leaves the
		// statistics untouched.
		int elapsed = (int) (endTime - startTime);
		try {
			if (elapsed > 0) {
				NetworkStats.maxElapsed = Math.max(NetworkStats.maxElapsed, elapsed);
				// A minElapsed of 0 means no sample yet. A first call of 120 ms sets min and max
				// to 120; a later 80 ms call lowers min to 80 while max stays 120.
				if (NetworkStats.minElapsed == 0) {
					NetworkStats.minElapsed = elapsed;
				} else {
					NetworkStats.minElapsed = Math.min(NetworkStats.minElapsed, elapsed);
				}
				NetworkStats.totalElapsed += elapsed;
				NetworkStats.requestCount++;
			}
		} catch (Exception e) {
		}
		return elapsed;
	}

	/**
	 * Builds a new DefaultHttpClient per call, so connections are not shared across requests. The
	 * finally block shuts its connection manager down on every path, including the early return
	 * for a non-200 status.
	 */
	public byte[] requestBytes(String url) {
		HttpUriRequest request = null;
		HttpClient client = new DefaultHttpClient();

		if (METHOD_POST == this.method) {
			request = new HttpPost(url);
		} else {
			request = new HttpGet(url);
		}
		
		if (this.useProxy) {
			// The default proxy, on port 80, is set on the client's own parameters.
			HttpParams params = client.getParams();
			ConnRouteParams.setDefaultProxy(params, new HttpHost(this.proxyHost,
					80));
			request.setParams(params);
		}

		// **设置请求超时时间
		HttpParams httpRequestParameters = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpRequestParameters, 20000);
		// 设置Socket超时
		HttpConnectionParams.setSoTimeout(httpRequestParameters, 20000);
		// A fresh parameter set with 20-second connect and read timeouts replaces the request's
		// parameters.
		request.setParams(httpRequestParameters);

		// A POST without a body is sent with no entity. The cast holds because the POST branch
		// above always built an HttpPost.
		if (METHOD_POST == this.method && this.requestBody != null) {
			ByteArrayEntity entity = new ByteArrayEntity(requestBody);
			((HttpPost) request).setEntity(entity);

		}

		try {
			HttpResponse response = client.execute(request);
			this.statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200, including other 2xx codes, yields null, and the body is
			// not read.
			if (this.statusCode != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			// The whole body is buffered in memory before the finally block shuts the connection
			// manager down.
			byte[] result = EntityUtils.toByteArray(entity);
			return result;
		} catch (OutOfMemoryError e) {
			this.statusCode = 413; 
			request.abort();
		} catch (IllegalArgumentException e) {
			this.statusCode = 400;	
			request.abort();
		} catch (IOException e) {
			this.statusCode = 502;		
			request.abort();
		} catch (Exception e) {
			this.statusCode = 503;		
			request.abort();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return null;

	}

	/**
	 * Same flow as requestBytes, but decodes the body as text; the variable named get holds a POST
	 * when method is METHOD_POST.
	 */
	private String requestString(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest get = null;
		if (METHOD_POST == this.method) {
			get = new HttpPost(url);
		} else {
			get = new HttpGet(url);
		}
		
		if (this.useProxy) {
			HttpParams params = client.getParams();
			ConnRouteParams.setDefaultProxy(params, new HttpHost(this.proxyHost,
					80));
			get.setParams(params);
		}
		// **设置请求超时时间
		HttpParams httpRequestParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpRequestParameters, 20000);// 设置连接超时
		HttpConnectionParams.setSoTimeout(httpRequestParameters, 20000);// 设置Socket超时
		get.setParams(httpRequestParameters);

		if (METHOD_POST == this.method && this.requestBody != null) {
			ByteArrayEntity entity = new ByteArrayEntity(requestBody);
			((HttpPost) get).setEntity(entity);

		}

		try {
			HttpResponse response = client.execute(get);
			this.statusCode = response.getStatusLine().getStatusCode();
			if (this.statusCode != HttpStatus.SC_OK) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			// EntityUtils falls back to UTF-8 only when the response declares no charset of its
			// own.
			String result = EntityUtils.toString(entity, "utf-8");
			return result;
		} catch (OutOfMemoryError e) {
			this.statusCode = 413; 
			get.abort();
		} catch (IllegalArgumentException e) {
			this.statusCode = 400;	
			get.abort();
		} catch (IOException e) {			
			this.statusCode = 502;	
			get.abort();
		} catch (Exception e) {
			this.statusCode = 503;		
			get.abort();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * Same flow as requestBytes, but it returns the body as a stream. The body is read before the
	 * finally block shuts the connection down.
	 */
	private InputStream requestStream(String url) {

		HttpClient client = new DefaultHttpClient();
		HttpUriRequest get = null;
		if (METHOD_POST == this.method) {
			get = new HttpPost(url);
		} else {
			get = new HttpGet(url);
		}
		
		if (this.useProxy) {
			HttpParams params = client.getParams();
			ConnRouteParams.setDefaultProxy(params, new HttpHost(this.proxyHost,
					80));
			get.setParams(params);
		}

		// **设置请求超时时间
		HttpParams httpRequestParameters = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpRequestParameters, 20000);
		// 设置Socket超时
		HttpConnectionParams.setSoTimeout(httpRequestParameters, 20000);
		get.setParams(httpRequestParameters);

		if (METHOD_POST == this.method && this.requestBody != null) {
			ByteArrayEntity entity = new ByteArrayEntity(requestBody);
			((HttpPost) get).setEntity(entity);

		}

		try {
			HttpResponse response = client.execute(get);
			this.statusCode = response.getStatusLine().getStatusCode();

			if (this.statusCode != HttpStatus.SC_OK) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			// The stream is backed by a byte array, so the caller need not close it to release the
			// connection.
			InputStream result = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
			return result;
		} catch (OutOfMemoryError e) {
			this.statusCode = 413; // (Request Entity Too Large)
			get.abort();
		} catch (IllegalArgumentException e) {
			this.statusCode = 400; // (Bad Request)
			get.abort();
		} catch (IOException e) {
			this.statusCode = 502; // (Bad Gateway)
			get.abort();
		} catch (Exception e) {
			this.statusCode = 503; // (Service Unavailable)
			get.abort();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return null;
	}

}
