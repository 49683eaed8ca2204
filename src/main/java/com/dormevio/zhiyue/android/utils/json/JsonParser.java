/*
 * Turns JSON text into typed lists, sorted maps, hash sets and single objects through Jackson, and
 * into org.json objects and arrays. Static methods either take an ObjectMapper or use the shared
 * one from JsonMapperHolder. The instance methods pass the field, which holds that same shared
 * mapper. Every Jackson-based method throws ApiException on null or empty input and wraps any
 * parse failure in ApiException, while toJsonObject and toJsonArray return null instead.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JsonParser {

	/**
	 * Taken from JsonMapperHolder, so every instance shares one mapper.
	 */
	final ObjectMapper mapper;

	public JsonParser(){
		mapper = JsonMapperHolder.getMapper();
	}

	public static <T> List<T> parseList(String json, Class<T> t)
			throws ApiException {
		return parseListWith(JsonMapperHolder.getMapper(), json, t);
	}

	/**
	 * An IOException yields a message carrying the raw input; any other failure carries the
	 * cause's message. Null or empty input skips the try and reaches the final throw, giving for
	 * example "get array from null".
	 */
	public static <T> List<T> parseListWith(ObjectMapper mapper, String json, Class<T> t)
			throws ApiException {
		try {
			if (json != null && json.length() > 0) {
				TypeFactory typeFactory = TypeFactory.defaultInstance();
				CollectionType collectionType = typeFactory
						.constructCollectionType(ArrayList.class, t);
				return mapper.readValue(json, collectionType);
			}
		} catch (IOException e) {
			throw new ApiException("get array from " + json);
		} catch (Throwable t2) {
			throw new ApiException("parser json failed : " + t2.getMessage());
		}
		throw new ApiException("get array from " + json);
	}

	public <T> List<T> parseListDefault(String json, Class<T> clazz)
			throws ApiException {
		return parseListWith(mapper, json, clazz);
	}

	public <T, V> Map<T, V> parseMap(String json, Class<T> tc, Class<V> vc)
			throws ApiException {
		return parseMapWith(mapper, json, tc, vc);
	}

	public static <T, V> Map<T, V> parseMapWith(ObjectMapper mapper,String json, Class<T> tc, Class<V> vc)
			throws ApiException {
		try {
			if (json != null && json.length() > 0) {
				TypeFactory typeFactory = TypeFactory.defaultInstance();
				// TreeMap iterates in key order and needs keys that are mutually comparable.
				MapType mapType = typeFactory.constructMapType(TreeMap.class, tc, vc);
				return mapper.readValue(json, mapType);
			}
		} catch (IOException e) {
			throw new ApiException("get map from " + json);
		} catch (Throwable t) {
			throw new ApiException("parser json failed : " + t.getMessage());
		}
		throw new ApiException("get map from " + json);
	}

	public static <T> HashSet<T> parseSet(ObjectMapper mapper, String json,Class<T> c)
			throws ApiException {
		try {
			if (json != null && json.length() > 0) {
				TypeFactory typeFactory = TypeFactory.defaultInstance();
				// Duplicate elements in the JSON array collapse into one entry of the HashSet.
				CollectionType collectType = typeFactory.constructCollectionType(
								HashSet.class, c);
				return mapper.readValue(json, collectType);
			}
		} catch (IOException e) {
			throw new ApiException("get hashSet from " + json);
		} catch (Throwable t) {
			throw new ApiException("parser json failed : " + t.getMessage());
		}
		throw new ApiException("get hashSet from " + json);
	}

	public <T> HashSet<T> parseSetDefault(String json, Class<T> c)
			throws ApiException {
		return parseSet(mapper, json, c);
	}


	public static <T> T parseObject(String json, Class<T> t)
			throws ApiException {
		return parseObjectWith(JsonMapperHolder.getMapper(), json, t);
	}

	public static <T> T parseObjectWith(ObjectMapper mapper, String json, Class<T> t) throws ApiException {

		try {
			// Non-empty input must begin with {, so an array such as [1] or text with leading
			// whitespace is rejected with a fixed user-facing message. That ApiException is caught
			// by the handlers below and rethrown with the same message.
			if (json != null && json.length() > 0 && !json.startsWith("{")) {
				throw new ApiException("系统忙，请稍候再试");
			}else if (json != null && json.length() > 0) {
				return mapper.readValue(json, t);
			}
		}catch (Exception e){
			throw new ApiException(e.getMessage());
		}catch (Throwable t2) {
			throw new ApiException(t2.getMessage());
		}
		// Reached only for null or empty input, and the exception has an empty message.
		throw new ApiException("");
	}

	public <T> T parseObjectDefault(String json, Class<T> t) throws ApiException {
		return parseObjectWith(mapper, json, t);
	}

	/**
	 * Returns null for null, empty or malformed input; the JSONException is printed, not thrown.
	 */
	public JSONObject toJsonObject(String json) {
		JSONObject result = null;
		if (json != null && json.length() > 0) {
			try {
				result = NBSJSONObjectInstrumentation.init(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public JSONArray toJsonArray(String json) {
		JSONArray result = null;
		if (json != null && json.length() > 0) {
			try {
				result = NBSJSONArrayInstrumentation.init(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
