// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge, not served): a native handler the page's
// JavaScript calls by name; it answers through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
