/*
 * Receives a clicked notification's extra parameters for custom actions.
 */
package cn.nordalix.bizbase.util.push.api;

import android.content.Context;

import java.util.Map;

public interface ActionHandler {
    boolean handleAction(Context context, Map<String, String> actionParams);
}
