/*
 * Fills an entity reflectively from a JSON object, one declared field at a time, for the container
 * types registered in JsonParser. Plain fields take the member's text, which is parsed through the
 * parser's current Gson unless the field is a String. List fields accept either an array or a
 * single object. Errors are logged and leave fields at their defaults.
 */
package com.qualelin.map.json.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.qualelin.map.db.MapUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json数据返回的entity处理类
 */
class JsonEntityDeserializer<T extends BaseJsonEntity, V extends BaseJsonEntity> implements JsonDeserializer<T> {
	private Class<T> clazz;
	private Class<V> clazz1;
	private TypeToken<List<V>> typeToken;
	final JsonParser parser;

	public JsonEntityDeserializer(JsonParser parser, Class<T> clazz, Class<V> clazz1, TypeToken<List<V>> typeToken) {
		this.parser = parser;
		this.clazz = clazz;
		this.clazz1 = clazz1;
		this.typeToken = typeToken;
	}

	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		T t = null;
		try {
			t = clazz.newInstance();
			// A JSON null or a primitive yields the fresh instance with every field unset.
			if (!json.isJsonObject() && !json.isJsonArray()) {
				return t;
			}

			// Array input fails this parse, so the empty instance is logged and returned.
			JSONObject jb = new JSONObject(json.toString());

			// Only fields declared on clazz itself are visited, so inherited fields stay unset.
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				// This catch is per field: a missing member or a bad value skips only that field.
				try {
					V v;
					if (!field.getType().equals(List.class)) {
						field.setAccessible(true);
						String tmp = jb.getString(field.getName());
						Object value = field.getType() == String.class ? tmp : parser.gson.fromJson(tmp, field.getType());
						field.set(t, value);
					} else {
						List<V> option = new ArrayList<V>();
						String tmp = jb.getString(field.getName());
						// For example, {"item":{...}} fails the list parse and falls back to a
						// one-element list.
						try {
							option = parser.gson.fromJson(tmp, typeToken.getType());
						} catch (Exception e) {
							// 不是数组时按单个对象解析
							MapUtils.logException(e);
							v = parser.gson.fromJson(tmp, clazz1);
							option.add(v);
						}

						field.setAccessible(true);
						field.set(t, option);
					}
				} catch (Exception e) {
					MapUtils.logException(e);
				}
			}
		} catch (JsonParseException e) {
			MapUtils.logException(e);
		} catch (JSONException e) {
			MapUtils.logException(e);
		} catch (IllegalAccessException e) {
			MapUtils.logException(e);
		} catch (InstantiationException e) {
			MapUtils.logException(e);
		}

		return t;
	}

}
