/*
 * Runs batches of HTTP requests in the background and hands the results back on the main thread.
 * addRequest wraps the items in a Response and submits a RequestTask to the shared executor. The
 * task fetches and parses each URL, removes its key from futures, and posts delivery through
 * handler. RequestTask reads httpRequester, jsonParser, futures and handler directly from this
 * class.
 */
package com.qualelin.map.request;

import android.content.Context;
import android.os.Handler;

import com.qualelin.map.json.entity.JsonParser;
import com.qualelin.map.json.entity.MySearchEntity;
import com.qualelin.map.thread.ThreadPoolManager;
import com.qualelin.map.db.MapUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 异步处理请求管理类
 */
public class RequestManager {

	private static Context appContext = null;
	private static RequestManager instance = null;
	private String tag = "AsyncRequestTask";
	JsonParser jsonParser;
	MySearchEntity searchEntity = null;
	FeedbackService httpRequester;
	Map<String, Future<Response>> futures;
	Handler handler;
	private ExecutorService executor;

	private RequestManager(Context context) {
		appContext = context;
		jsonParser = JsonParser.getInstance();
		httpRequester = FeedbackService.getInstance();
		futures = new ConcurrentHashMap<String, Future<Response>>();
		// Bound to the main looper, so listeners always run on the UI thread.
		handler = new Handler(appContext.getMainLooper());
		executor = ThreadPoolManager.getInstance().getExecutor();
	}

	/**
	 * Only the context from the first call is kept; later arguments are ignored.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	private Future<Response> submit(Response task) {
		return executor.submit(newTask(task));
	}

	private Callable<Response> newTask(Response task) {
		return new RequestTask(this, task);
	}

	public synchronized boolean addRequest(int type, List<RequestItem> items, MapStateListener listener, String searhText) {
		// Arrays.asList wraps the list as one element, so items a and b give the key [[a, b]] from
		// each RequestItem's toString. A second batch with the same strings is refused while the
		// first runs, even with a different type.
		String key = Arrays.asList(items).toString();
		boolean b = false;
		if (!futures.containsKey(key)) {
			Future<Response> future = submit(new Response(type, items, listener, searhText));
			futures.put(key, future);
			b = true;
			MapUtils.debugLog(appContext, "添加后台任务成功!");
		} else {
			MapUtils.debugLog(appContext, "相同URL的后台任务正在运行中!");
		}
		return b;

	}

	/**
	 * Same as above but carries a radius in the Response.
	 */
	public synchronized boolean addRequest(int type, List<RequestItem> items, MapStateListener listener, String searhText, int radius) {
		String key = Arrays.asList(items).toString();
		boolean b = false;
		if (!futures.containsKey(key)) {
			Future<Response> future = submit(new Response(type, items, listener, searhText, radius));
			futures.put(key, future);
			b = true;
			MapUtils.debugLog(appContext, "添加后台任务成功!");
		} else {
			MapUtils.debugLog(appContext, "相同URL的后台任务正在运行中!");
		}
		return b;

	}

	/**
	 * Same as above but carries a city in the Response.
	 */
	public synchronized boolean addRequest(int type, List<RequestItem> items, MapStateListener listener, String searhText, String city) {
		String key = Arrays.asList(items).toString();
		boolean b = false;
		if (!futures.containsKey(key)) {
			Future<Response> future = submit(new Response(type, items, listener, searhText, city));
			futures.put(key, future);
			b = true;
			MapUtils.debugLog(appContext, "添加后台任务成功!");
		} else {
			MapUtils.debugLog(appContext, "相同URL的后台任务正在运行中!");
		}
		return b;

	}

}
