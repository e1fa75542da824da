package com.qualelin.map.request;

import com.google.gson.JsonParseException;
import com.qualelin.map.json.entity.BaseJsonEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 异步请求任务
 */
class RequestTask implements Callable<Response> {

	final RequestManager manager;

	private final Response task;

	RequestTask(RequestManager requestManager, Response task) {
		this.manager = requestManager;
		this.task = task;
	}

	public Response call() {
		return execute();
	}

	/**
	 * Fetches each item in order. The first failure stops the loop, but earlier results are kept.
	 */
	public Response execute() {
		List<RequestItem> items = task.getItems();
		int size = items.size();
		List<BaseJsonEntity> results = new ArrayList<BaseJsonEntity>();
		task.setResults(results);
		for (int index = 0; index < size; index++) {
			try {
				RequestItem item = items.get(index);
				String str = manager.httpRequester.get(item.getUrl());
				BaseJsonEntity entity = manager.jsonParser.parserJson(str, item.getType());
				results.add(entity);
			} catch (ClientProtocolException e) {
				// Count is set to 3 only for HTTP and I/O failures. The parse, null and JSON failures
				// leave it at 0.
				task.setCount(3);
				e.printStackTrace();
				break;
			} catch (ParseException e) {
				task.setCount(3);
				e.printStackTrace();
				break;
			} catch (IOException e) {
				task.setCount(3);
				e.printStackTrace();
				break;
			} catch (JsonParseException e) {
				e.printStackTrace();
				break;
			} catch (NullPointerException e) {
				e.printStackTrace();
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

		}

		// Any parsed item counts as success; for example, two of three items parsed gives status 1
		// with two results.
		if (results.size() > 0) {
			task.setStatus(1);
		} else {
			task.setStatus(2);
			task.setResults(null);
		}

		// The key is removed before delivery, so the listener can resubmit the same items at once;
		// under the manager's lock, so that a reply faster than addRequest's put cannot leave it.
		String key = Arrays.asList(items).toString();
		synchronized (manager) {
			manager.futures.remove(key);
		}
		if (task.getListener() != null) {
			manager.handler.post(new ResultDeliveryRunnable(this, task));
		}
		return task;

	}
}
