/*
 * A read-only view of an object argument from a page call. It holds the WebView so that nested
 * function markers become callbacks into the same page, and nested objects become JsBridgeMaps in
 * turn.
 */
package com.meltezo.jsbridge;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An object argument of a page call.
 */
public class JsBridgeMap {
    private final JSONObject json;
    private final WebView webView;

    JsBridgeMap(JSONObject json, WebView webView) {
        this.json = json;
        this.webView = webView;
    }

    public String getString(String key) {
        Object value = json.opt(key);
        // An absent key and JSON null both give null; other values give their text, so 5 becomes
        // "5".
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    /**
     * A missing or unconvertible value gives 0; text such as "12" is coerced to 12.
     */
    public int getInt(String key) {
        return json.optInt(key);
    }

    public boolean isNull(String key) {
        return json.isNull(key);
    }

    public JsBridgeMap getJsBridgeMap(String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JsBridgeMap(value, webView);
    }

    public JsBridgeCallback getCallback(String key) {
        Object value = get(key);
        return value instanceof JsBridgeCallback ? (JsBridgeCallback) value : null;
    }

    public Set<String> keySet() {
        Set<String> keys = new LinkedHashSet<>();
        // The set keeps the order in which the JSON object yields its keys.
        json.keys().forEachRemaining(keys::add);
        return keys;
    }

    public Object get(String key) {
        return convert(json.opt(key), webView);
    }

    /**
     * Page objects become JsBridgeMaps, arrays lists and functions callbacks.
     */
    static Object convert(Object value, WebView webView) {
        // Example: {"_jsbridge_callback":4} becomes a callback with id 4, and [1,{"a":2}] becomes
        // a list holding 1 and a JsBridgeMap.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.has(JsBridge.CALLBACK)) {
                return new JsBridgeCallback(webView, object.optInt(JsBridge.CALLBACK));
            }
            return new JsBridgeMap(object, webView);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), webView));
            }
            return list;
        }
        // JSON null becomes Java null; strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
