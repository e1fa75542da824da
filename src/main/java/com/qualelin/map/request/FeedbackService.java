/*
 * Sends GET requests through one lazily created HttpClient and returns the UTF-8 body of a 200
 * reply as a string.
 */
package com.qualelin.map.request;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 该类负责发送GET请求，默认的Encoding是UTF-8，采用单例模式
 */
public class FeedbackService {

	private static FeedbackService instance;

	private HttpClient client = null;

	private FeedbackService() {
		client = HttpClientFactory.createClient();
	}

	// 单例
	public static FeedbackService getInstance() {
		if (instance == null) {
			instance = new FeedbackService();
		}
		return instance;
	}

	/**
	 * Any status but 200 yields null after the body is consumed, which lets the connection manager
	 * reuse the connection; redirects are off in HttpClientFactory, so a 3xx also yields null.
	 */
	private String parseResponse(HttpResponse response) throws IOException {
		String result = null;
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			result = readBody(response);
			break;
		default:
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			break;
		}
		return result;
	}

	/**
	 * 读取Http应答体
	 */
	private String readBody(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (null == entity) {
			return null;
		}
		// Without a charset in the reply, the body is decoded as UTF-8.
		return EntityUtils.toString(entity, "UTF-8");
	}

	public String get(String url) throws IOException {
		HttpGet request = new HttpGet(url);
		// 发送HTTP Header
		request.setHeader("Accept", "*/*");
		request.setHeader("Charset", "UTF-8");
		// Network failures propagate as IOException to the caller.
		HttpResponse response = client.execute(request);
		return parseResponse(response);
	}

}
