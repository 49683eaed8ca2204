/*
 * Stand-in for SafeWebViewBridge's InjectedChromeClient (a WebView JavaScript bridge that no
 * registry serves): once a page has loaded a quarter of the way, it defines the JavaScript object
 * jsNamespace, whose functions send their call through prompt(); onJsPrompt answers it by calling
 * the public static method of the same name of jsApiClass with the WebView and the arguments.
 */
package cn.pedant.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

public class InjectedChromeClient extends WebChromeClient {
    private final String jsNamespace;
    private final Class jsApiClass;
    private boolean injected;

    public InjectedChromeClient(String jsNamespace, Class jsApiClass) {
        this.jsNamespace = jsNamespace;
        this.jsApiClass = jsApiClass;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl("javascript:" + script());
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    private String script() {
        Set<String> names = new LinkedHashSet<>();
        for (Method method : jsApiClass.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                names.add(method.getName());
            }
        }
        StringBuilder js = new StringBuilder("window.").append(jsNamespace).append("={");
        for (String name : names) {
            js.append(name).append(":function(){return prompt(JSON.stringify({method:'").append(name)
                    .append("',args:Array.prototype.slice.call(arguments)}));},");
        }
        return js.append("};").toString();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        JSONArray args = call.optJSONArray("args");
        int count = args == null ? 0 : args.length();
        for (Method method : jsApiClass.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(call.optString("method"))
                    && types.length == count + 1 && types[0] == WebView.class) {
                Object[] values = new Object[types.length];
                values[0] = view;
                try {
                    for (int i = 0; i < count; i++) {
                        values[i + 1] = convert(args.opt(i), types[i + 1]);
                    }
                    Object returned = method.invoke(null, values);
                    result.confirm(returned == null ? "" : String.valueOf(returned));
                } catch (Exception e) {
                    result.confirm("");
                }
                return true;
            }
        }
        result.confirm("");
        return true;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
