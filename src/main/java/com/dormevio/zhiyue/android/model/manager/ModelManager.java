/*
 * Base class for the model's managers. It holds the ZhiyueModel and routes every request through
 * the model's application API. Subclasses send a request with call() and then turn the answer text
 * into beans: action() gives an ActionMessage, parse() gives one bean, and items() and next() read
 * a list answer and its cursor. The api() and parser() accessors are looked up again on each use
 * rather than cached, so they follow whatever API the application currently returns.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the model's managers share: the model, and requests through its API facade.
 */
public abstract class ModelManager {

    /**
     * Shared with subclasses; some use it beyond requests, for its storage context or for uploads.
     */
    protected final ZhiyueModel model;

    protected ModelManager(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Resolved through the model on every call, so no manager keeps its own reference to the API.
     */
    protected ZhiyueApi api() {
        return model.getApplication().getApi();
    }

    protected MetaParser parser() {
        return api().getParser();
    }

    /**
     * A signed request with name/value pairs; the answer's text.
     */
    protected String call(ApiEndpoint endpoint, String... namesAndValues) throws HttpException, ApiException {
        // The varargs alternate name, value, name, value, and ZhiyueApi.params turns them into the
        // request's parameter list.
        return api().request(endpoint, ZhiyueApi.params(namesAndValues));
    }

    protected String call(ApiEndpoint endpoint, List<NameValuePair> params) throws HttpException, ApiException {
        return api().request(endpoint, params);
    }

    /**
     * A request whose answer is a plain success or failure message, parsed by the API's
     * MetaParser.
     */
    protected ActionMessage action(ApiEndpoint endpoint, String... namesAndValues) throws HttpException, ApiException {
        return parser().parseActionMessage(call(endpoint, namesAndValues));
    }

    protected ActionMessage action(ApiEndpoint endpoint, List<NameValuePair> params) throws HttpException, ApiException {
        return parser().parseActionMessage(call(endpoint, params));
    }

    /**
     * The "items" of a list answer ({"items": [...], "next": "..."}) read as beans.
     */
    protected <T> List<T> items(String text, Class<T> type) throws ApiException {
        // Parses the text on its own, separately from next(), so reading both items and cursor
        // parses the answer twice.
        JSONObject object = api().getJsonParser().toJsonObject(text);
        // A missing object or a missing "items" array both end in an empty, modifiable list rather
        // than null.
        JSONArray array = object == null ? null : object.optJSONArray("items");
        // The array is serialized back to text because parseListDefault takes a string.
        return array == null ? new ArrayList<T>() : api().getJsonParser().parseListDefault(array.toString(), type);
    }

    /**
     * The "next" cursor of a list answer, "" at the end.
     */
    protected String next(String text) {
        JSONObject object = api().getJsonParser().toJsonObject(text);
        // Both a missing object and a missing "next" key yield "", which callers treat as the end
        // of the list.
        return object == null ? "" : object.optString("next", "");
    }

    /**
     * The answer read as the bean type.
     */
    protected <T> T parse(String text, Class<T> type) throws ApiException {
        // Reads the whole answer as one bean through the API's JSON parser.
        return api().getJsonParser().parseObjectDefault(text, type);
    }
}
