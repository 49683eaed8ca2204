/*
 * Serializes any non-null value to a JSON string with the shared mapper from JsonMapperHolder.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonWriter {
    static final ObjectMapper MAPPER = JsonMapperHolder.getMapper();

    /**
     * Null input fails at once with ApiSerializeException, and Jackson processing errors are
     * wrapped in the same type.
     */
    public static <T> String toJson(T v) throws ApiSerializeException {
        if (null == v)
            throw new ApiSerializeException("format null object");
        try {
            return MAPPER.writeValueAsString(v);
        } catch (JsonProcessingException e) {
            throw new ApiSerializeException(e);
        }
    }
}
