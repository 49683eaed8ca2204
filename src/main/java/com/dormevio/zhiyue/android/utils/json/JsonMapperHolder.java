package com.dormevio.zhiyue.android.utils.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class JsonMapperHolder {

	static final ObjectMapper MAPPER;

	static {
		MAPPER = new ObjectMapper();
		// The return value is discarded, so this line has no effect on the mapper.
		MAPPER.getDeserializationConfig();
		// Unknown JSON fields are ignored rather than failing deserialization.
		MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		// A bean without properties (a stat that says nothing yet) is written as {}.
		MAPPER.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
	}

	public static ObjectMapper getMapper() {
		return MAPPER;
	}

}
