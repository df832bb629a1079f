/*
 * Runs a named JavaScript function with Mozilla Rhino and returns its result as a string. evaluate
 * parses the JSON argument into a JS object, and invokeFunction loads the script source, looks up
 * the function by name and calls it with that object. Both run interpreted, in scopes of standard
 * objects without Java package access. initialize must be called before getInstance, which throws
 * otherwise.
 */
package cn.nordalix.measure.keyboard;

import android.content.Context;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import common.base.util.log.Logger;

public class JsEngine {
    private static JsEngine instance;
    private Context appContext;

    private JsEngine(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Stores the application context so the singleton does not hold an activity; later calls are
     * ignored once an instance exists.
     */
    public static void initialize(Context appContext) {
        if (instance == null) {
            instance = new JsEngine(appContext.getApplicationContext());
        }
    }

    public static JsEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException(JsEngine.class.getSimpleName() +
                " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Converts the return value as follows: strings pass through, wrapped Java objects are
     * unwrapped to String, JS objects go through JSON.stringify and anything else uses toString.
     * So a function returning {score: 1} gives "{\"score\":1}".
     */
    private String invokeFunction(String function, String name, Object[] params) {
        String result = null;
        org.mozilla.javascript.Context jsContext = org.mozilla.javascript.Context.enter();
        // Level -1 makes Rhino interpret the script instead of generating JVM bytecode, which
        // Android's runtime cannot load.
        jsContext.setOptimizationLevel(-1);
        try {
            Scriptable scope = jsContext.initSafeStandardObjects();
            jsContext.evaluateString(scope, function, "JS", 1, null);
            Function f = (Function) scope.get(name, scope);
            Object o = f.call(jsContext, scope, scope, params);
            if (o instanceof String) {
                result = (String) o;
            } else if (o instanceof NativeJavaObject) {
                result = (String) ((NativeJavaObject) o).getDefaultValue(String.class);
            } else if (o instanceof NativeObject) {
                result = NativeJSON.stringify(jsContext, scope, o, null, null).toString();
            } else {
                result = o.toString();
            }

        } finally {
            org.mozilla.javascript.Context.exit();
        }
        return result;
    }

    public String evaluate(String function, String name, String json) {
        // Rhino's Context.enter nests per thread. invokeFunction enters again and each exit pairs
        // with its own enter, so the parsed parameters stay usable during the call.
        org.mozilla.javascript.Context jsContext = org.mozilla.javascript.Context.enter();
        try {
            jsContext.setOptimizationLevel(-1);
            Scriptable scope = jsContext.initSafeStandardObjects();
            Callable jscons = new JsParamsCallable();
            Object result = NativeJSON.parse(jsContext, scope, json, jscons);
            Object[] params = {result};
            Logger.info("js params = " + json);
            Logger.info("js function = " + function);
            String json2 = invokeFunction(function, name, params);
            Logger.info("js result = " + json2);
            return json2;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    // JSON reviver that keeps every parsed value unchanged
    private static class JsParamsCallable implements Callable {

        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            return args[1];
        }
    }
}
