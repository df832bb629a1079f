/*
 * Runs a JavaScript function through the Rhino engine and returns its result as a string. It is a
 * process-wide singleton: initialize stores an Android Context once, and getInstance returns that
 * instance afterwards. callFunction parses a JSON argument string, and runScript evaluates the
 * script in a fresh scope that exposes the Context and its class loader, calls the named function,
 * and converts the result to a string.
 */
package cn.nordalix.polling.script;

import android.content.Context;

import common.base.util.log.Logger;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * 通过Rhino执行JavaScript脚本
 */
public class JsRunner {

    private Context context;
    private static JsRunner instance;

    private JsRunner(Context context) {
        this.context = context;
    }

    /**
     * Only the first call takes effect; later calls keep the Context already stored, even if they
     * pass a different one.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new JsRunner(context);
        }
    }

    public static JsRunner getInstance() {
        if (instance == null) {
            throw new IllegalStateException(JsRunner.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * arg1 must name a function defined by the script source; the lookup result is cast to
     * Function, so any other value fails with a ClassCastException.
     */
    private String runScript(String jsFunction, String arg1, Object[] args) {
        org.mozilla.javascript.Context jsContext = org.mozilla.javascript.Context.enter();

        // Interpreter mode
        jsContext.setOptimizationLevel(-1);
        try {
            Scriptable scope = jsContext.initStandardObjects();

            Object jsContextOutput = org.mozilla.javascript.Context.javaToJS(context, scope);
            ScriptableObject.putProperty(scope, "javaContext", jsContextOutput);

            Object jsLoaderOutput = org.mozilla.javascript.Context.javaToJS(context.getClassLoader(), scope);
            ScriptableObject.putProperty(scope, "javaLoader", jsLoaderOutput);

            // Evaluating the source runs its top-level code, which is where the named function
            // gets defined in scope.
            jsContext.evaluateString(scope, jsFunction, "JS", 1, null);

            Function function = (Function) scope.get(arg1, scope);
            Object result = function.call(jsContext, scope, scope, args);
            String resultString;

            // Strings pass through, wrapped Java objects give their String default value, plain JS
            // objects become JSON text (for example {a: 1} gives {"a":1}), and anything else uses
            // toString.
            if (result instanceof String) {
                resultString = (String) result;
            } else if (result instanceof NativeJavaObject) {
                resultString = (String) ((NativeJavaObject) result).getDefaultValue(String.class);
            } else if (result instanceof NativeObject) {
                resultString = NativeJSON.stringify(jsContext, scope, result, null, null).toString();
            } else {
                resultString = result.toString();
            }
            return resultString;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    public String callFunction(String jsFunction, String arg1, String arg2) {
        org.mozilla.javascript.Context jsContext = org.mozilla.javascript.Context.enter();

        // Interpreter mode
        jsContext.setOptimizationLevel(-1);
        try {
            Scriptable scope = jsContext.initStandardObjects();
            // arg2 must be JSON text; the parsed value becomes the function's single argument.
            Object params = NativeJSON.parse(jsContext, scope, arg2, new ArgumentPassthrough());
            Logger.log("js params = " + arg2);
            Logger.log("js function = " + jsFunction);
            String result = runScript(jsFunction, arg1, new Object[] { params });
            Logger.log("js result = " + result);
            return result;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /**
     * Passes through the second argument in ".call()"
     */
    private static class ArgumentPassthrough implements Callable {
        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable holder, Object[] arguments) {
            // Rhino calls a reviver with the property name and its value, so returning the second
            // argument keeps every parsed value unchanged.
            return arguments[1];
        }
    }
}
