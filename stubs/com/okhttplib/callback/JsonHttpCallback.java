/*
 * Stand-in for okhttplib's JsonHttpCallback (an OkHttp wrapper that no registry serves): parses the
 * JSON body as parserResultBean(), or as a List or Map of it when parserResultListOrMap() names one.
 */
package com.okhttplib.callback;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.okhttplib.HttpResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class JsonHttpCallback<T> {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    /** Called on the main thread with the outcome of the request. */
    public void onResponse(HttpResponse response) throws IOException {
    }

    /** The class the body (or each element of it) is read as; null keeps only the raw body. */
    public Class<T> parserResultBean() {
        return null;
    }

    /** List.class or Map.class when the body is a list or a map of beans; null for one bean. */
    public Class parserResultListOrMap() {
        return null;
    }

    public HttpResponse parse(boolean ok, String body, String message) {
        Class<T> bean = parserResultBean();
        if (!ok || bean == null || body == null) {
            return new HttpResponse(ok, body, message, null);
        }
        TypeFactory types = MAPPER.getTypeFactory();
        Class container = parserResultListOrMap();
        JavaType type;
        if (container != null && List.class.isAssignableFrom(container)) {
            type = types.constructCollectionType(List.class, bean);
        } else if (container != null && Map.class.isAssignableFrom(container)) {
            type = types.constructMapType(Map.class, String.class, bean);
        } else {
            type = types.constructType(bean);
        }
        try {
            return new HttpResponse(true, body, message, MAPPER.readValue(body, type));
        } catch (IOException e) {
            return new HttpResponse(false, body, e.getMessage(), null);
        }
    }
}
