package com.dormevio.zhiyue.android.utils.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapperHolder {

	static final ObjectMapper MAPPER;

	static {
		MAPPER = new ObjectMapper();
		// The return value is discarded, so this line has no effect on the mapper.
		MAPPER.getDeserializationConfig();
		// Unknown JSON fields are ignored rather than failing deserialization.
		MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
	}

	public static ObjectMapper getMapper() {
		return MAPPER;
	}

}
