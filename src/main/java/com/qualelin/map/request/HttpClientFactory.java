/*
 * Builds the shared HttpClient used by FeedbackService. createParams sets timeouts, HTTP 1.1 and a
 * connection pool of 150 total and 80 per route. buildClient applies them through a thread-safe
 * connection manager for http on 80 and https on 443, except on the one device it checks for.
 */
package com.qualelin.map.request;

import android.text.TextUtils;

import com.qualelin.map.db.MapUtils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {
	private HttpClientFactory() {
	}

	public synchronized static HttpClient createClient() {
		return buildClient();
	}

	public static final HttpParams createParams() {
		HttpParams params = new BasicHttpParams();
		/* 连接超时 */
		params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		/* 设置http协议版本 */
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		/* 最大连接数 */
		ConnManagerParams.setMaxTotalConnections(params, 150);
		/* 从连接池中取连接的超时时间 */
		ConnManagerParams.setTimeout(params, 5000);
		/* 每个路由的最大连接数 */
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(80));

		// Sets the same 10 second connect timeout as the raw parameter above; reads also time out
		// after 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// 不先判断连接是否关闭
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// 禁用Nagle算法
		HttpConnectionParams.setTcpNoDelay(params, true);

		// Redirect replies are returned to the caller instead of being followed.
		HttpClientParams.setRedirecting(params, false);
		return params;
	}

	/**
	 * 创建HttpClient对象，三星i9003机型使用默认配置
	 */
	private static HttpClient buildClient() {
		HttpParams params = createParams();
		DefaultHttpClient client;
		// Samsung devices whose model contains i9003 get a DefaultHttpClient with none of these
		// parameters, so the timeouts and pool limits do not apply there.
		if (TextUtils.equals("samsung", MapUtils.getManufacturer())
				&& (TextUtils.equals("i9003", MapUtils.getModel()) || MapUtils.getModel().indexOf("i9003") != -1)) {
			client = new DefaultHttpClient();
		} else {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// A thread-safe manager lets the executor's threads share the one client.
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(manager, params);
		}
		return client;
	}

}
