/*
 * Times a JSON array parse as a unit of the open trace and rethrows any JSONException after the
 * unit exits.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSONArray's parse, a unit of the open trace.
 */
public class NBSJSONArrayInstrumentation {
	public static JSONArray init(String json) throws JSONException {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("JSONArray#<init>");
		try {
			return new JSONArray(json);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}
}
