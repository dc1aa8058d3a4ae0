/*
 * Exposes the annotated methods of registered module classes to pages in a WebView. register adds
 * classes to a process-wide list, and each JsBridge built afterwards creates one instance of every
 * listed class, keyed by module name. injectJs runs a script that defines a page function per
 * annotated method, each sending its call through prompt. The host passes the prompt text to
 * callJsPrompt, which converts the arguments and invokes the matching method by reflection.
 * injectJs must run first, because callbacks take the WebView it stores.
 */
package com.meltezo.jsbridge;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Prompt-based bridge between a page and the registered modules. The injected script sends each
 * call as the JSON text {"module": name, "method": name, "args": [...]}, a page function in the
 * arguments as {"_jsbridge_callback": id}; native code calls it back with JsBridge.invoke(id, args).
 */
public class JsBridge {
    static final String CALLBACK = "_jsbridge_callback";
    /**
     * Shared by all bridges and read by the constructor, so classes registered after a bridge is
     * built do not reach that bridge; duplicates are skipped.
     */
    private static final List<Class<? extends AbsJsModule>> MODULE_CLASSES = new ArrayList<>();

    private final Map<String, AbsJsModule> modules = new LinkedHashMap<>();
    private WebView webView;

    @SafeVarargs
    public static void register(Class<? extends AbsJsModule>... moduleClasses) {
        for (Class<? extends AbsJsModule> moduleClass : moduleClasses) {
            if (!MODULE_CLASSES.contains(moduleClass)) {
                MODULE_CLASSES.add(moduleClass);
            }
        }
    }

    public JsBridge() {
        for (Class<? extends AbsJsModule> moduleClass : MODULE_CLASSES) {
            try {
                AbsJsModule module = moduleClass.newInstance();
                modules.put(module.getModuleName(), module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void setModuleParam(Object param) {
        for (AbsJsModule module : modules.values()) {
            // Every module gets the same param, which must be a Context.
            module.mContext = (Context) param;
        }
    }

    public void injectJs(WebView webView) {
        this.webView = webView;
        // A client is installed only if none is set; it re-runs the script after each page load,
        // since a new page starts without window.JsBridge.
        if (webView.getWebViewClient() == null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    view.evaluateJavascript(script(), null);
                }
            });
        }
        webView.evaluateJavascript(script(), null);
    }

    private String script() {
        // The guard makes a second run on the same page do nothing; wrap swaps each function, also
        // inside arrays and objects, for a marker holding its number, counting from 1.
        StringBuilder js = new StringBuilder("(function(){if(window.JsBridge)return;var cbs={},n=0;"
                + "function wrap(v){if(typeof v==='function'){cbs[++n]=v;var c={};c['" + CALLBACK + "']=n;return c;}"
                + "if(v&&typeof v==='object'){var o=Array.isArray(v)?[]:{};for(var k in v)o[k]=wrap(v[k]);return o;}return v;}"
                + "function call(m,f,a){return prompt(JSON.stringify({module:m,method:f,args:wrap(Array.prototype.slice.call(a))}));}"
                + "window.JsBridge={invoke:function(id,args){if(cbs[id])cbs[id].apply(null,args);}};");
        for (AbsJsModule module : modules.values()) {
            String name = module.getModuleName();
            // For a module named device with an annotated getInfo, this appends
            // window.device=window.device||{}; and window.device.getInfo=function(){return
            // call('device','getInfo',arguments);}; an empty name puts the functions on window
            // itself.
            String owner = name.isEmpty() ? "window" : "window." + name;
            if (!name.isEmpty()) {
                js.append(owner).append('=').append(owner).append("||{};");
            }
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(JsBridgeMethod.class)) {
                    js.append(owner).append('.').append(method.getName()).append("=function(){return call('")
                            .append(name).append("','").append(method.getName()).append("',arguments);};");
                }
            }
        }
        return js.append("})();").toString();
    }

    /**
     * Runs a bridge message; any other prompt is left to the caller.
     */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        JSONObject call;
        // A null or non-JSON message, or one lacking a known module, a method or args, is not a
        // bridge call; returning false leaves the prompt to the caller.
        try {
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        AbsJsModule module = modules.get(call.optString("module", null));
        String methodName = call.optString("method", null);
        JSONArray args = call.optJSONArray("args");
        if (module == null || methodName == null || args == null) {
            return false;
        }
        Object[] values = new Object[args.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = JsBridgeMap.convert(args.opt(i), webView);
        }
        Method method = find(module, methodName, values);
        if (method != null) {
            try {
                method.invoke(module, values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The prompt is confirmed even when no method matches the arguments.
        result.confirm();
        return true;
    }

    /**
     * Returns the first public annotated method found with the given name and argument count whose
     * parameters each accept their value, with null fitting any parameter; a whole number such as
     * 5 arrives as Integer.
     */
    private static Method find(AbsJsModule module, String name, Object[] values) {
        for (Method method : module.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JsBridgeMethod.class)
                    || types.length != values.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length; i++) {
                // A number or boolean passed for a String parameter is rewritten in values as its
                // text, so 3 becomes "3".
                if (types[i] == String.class && (values[i] instanceof Number || values[i] instanceof Boolean)) {
                    values[i] = values[i].toString();
                }
                fits &= values[i] == null || types[i].isInstance(values[i]);
            }
            if (fits) {
                return method;
            }
        }
        return null;
    }
}
