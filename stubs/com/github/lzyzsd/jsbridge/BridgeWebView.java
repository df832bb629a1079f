// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served): a WebView whose page can
// call the native handlers registered here. The page calls
// window.WebViewJavascriptBridge.callHandler(name, data, responseCallback) (the object is put into each page
// by BridgeWebViewClient when it has loaded); the call reaches the handler on the main thread, and what the
// handler passes to its CallBackFunction goes back to responseCallback.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** The name under which the page reaches the native side. */
    static final String NATIVE_NAME = "NativeJsBridge";

    /** Defines window.WebViewJavascriptBridge in the page and tells the page it is ready. */
    static final String PAGE_SCRIPT = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var callbacks = {}; var handlers = {}; var next = 0;"
            + "window.WebViewJavascriptBridge = {"
            + " init: function(defaultHandler) {},"
            + " registerHandler: function(name, handler) { handlers[name] = handler; },"
            + " callHandler: function(name, data, responseCallback) {"
            + "  var id = '';"
            + "  if (responseCallback) { id = 'cb_' + (++next); callbacks[id] = responseCallback; }"
            + "  if (typeof data !== 'string') { data = JSON.stringify(data); }"
            + "  " + NATIVE_NAME + ".callHandler(name, data, id);"
            + " },"
            + " _handleResponse: function(id, data) {"
            + "  var callback = callbacks[id];"
            + "  if (callback) { delete callbacks[id]; callback(data); }"
            + " }"
            + "};"
            + "var ready = document.createEvent('Events');"
            + "ready.initEvent('WebViewJavascriptBridgeReady');"
            + "ready.bridge = window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(ready);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageCalls(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls from the page's JavaScript (on a WebView thread). */
    private class PageCalls {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String response) {
                                respond(callbackId, response);
                            }
                        });
                    }
                }
            });
        }
    }

    private void respond(final String callbackId, String response) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = "window.WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId)
                + ", " + JSONObject.quote(response == null ? "" : response) + ");";
        main.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
