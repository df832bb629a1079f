// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge, not served): hands a handler's answer
// back to the JavaScript that called it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
