/*
 * Receives an arriving notification message's extra key-value parameters.
 */
package cn.nordalix.bizbase.util.push.api;

import android.content.Context;

import java.util.Map;

public interface MessageHandler {
    void handleMessage(Context context, Map<String, String> messageParams);
}
