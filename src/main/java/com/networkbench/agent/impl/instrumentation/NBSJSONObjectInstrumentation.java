/*
 * Times JSONObject parsing and printing as units of the open trace; each unit exits in finally, so
 * a thrown exception still closes it.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject's parse and print, each a unit of the open trace.
 */
public class NBSJSONObjectInstrumentation {
	public static JSONObject init(String json) throws JSONException {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("JSONObject#<init>");
		try {
			return new JSONObject(json);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}

	public static String toString(JSONObject jsonObject) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("JSONObject#toString");
		try {
			// A null jsonObject throws here, and the unit still exits.
			return jsonObject.toString();
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}
}
