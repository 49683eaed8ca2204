package com.networkbench.agent.impl.util;

import java.lang.reflect.Field;

public class ReflectionUtils {
	/**
	 * Reads a field that may be private.
	 */
	public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
		// The change stays on this Field object, for every later caller that uses it.
		field.setAccessible(true);
		return field.get(target);
	}
}
