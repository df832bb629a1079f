// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge, not served): when a page has loaded,
// puts window.WebViewJavascriptBridge into it (see BridgeWebView).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BridgeWebView.PAGE_SCRIPT, null);
    }
}
