/*
 * Wraps three BitmapFactory decodes so that each is timed as a unit of whichever trace is open,
 * returning the decoded bitmap unchanged.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * BitmapFactory's calls, each a unit of the open trace.
 */
public class NBSBitmapFactoryInstrumentation {
	public static Bitmap decodeFile(String pathName) {
		// enterMethod returns null when neither an action nor a screen trace is open, and
		// exitMethod skips null, so the decode then runs untimed; finally closes the unit even
		// when decoding throws.
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("BitmapFactory#decodeFile");
		try {
			return BitmapFactory.decodeFile(pathName);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}

	public static Bitmap decodeResource(Resources resources, int id) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("BitmapFactory#decodeResource");
		try {
			return BitmapFactory.decodeResource(resources, id);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}

	public static Bitmap decodeStream(InputStream inputStream) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("BitmapFactory#decodeStream");
		try {
			return BitmapFactory.decodeStream(inputStream);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}
}
