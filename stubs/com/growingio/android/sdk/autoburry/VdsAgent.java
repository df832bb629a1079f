// Stand-in for GrowingIO's VdsAgent (GrowingIO auto-track SDK, not served; tracking is not rebuilt): the hooks
// its build plugin put after clicks, visibility changes, dialogs, fragments, pop-ups and web views. They record
// nothing. Every call site makes the call a hook reports (show, showAsDropDown, loadUrl, ...) itself, before
// the hook or as its argument, so the hooks do not repeat it (a dialog fragment shown twice would throw).
package com.growingio.android.sdk.autoburry;

public class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object host, Object view) {
    }

    public static void onClick(Object host, Object dialog, int which) {
    }

    public static void onSetViewVisibility(Object view, int visibility) {
    }

    public static void onCheckedChanged(Object host, Object group, int checkedId) {
    }

    public static void onCheckedChanged(Object host, Object button, boolean isChecked) {
    }

    public static void onItemClick(Object host, Object parent, Object view, int position, long id) {
    }

    public static void onItemSelected(Object host, Object parent, Object view, int position, long id) {
    }

    public static void onFocusChange(Object host, Object view, boolean hasFocus) {
    }

    public static void onOptionsItemSelected(Object host, Object item) {
    }

    public static void handleClickResult(Boolean handled) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) {
    }

    public static void onServiceStartCommand(Object service, Object intent, int flags, int startId) {
    }

    public static void onFragmentShow(Object transaction, Object fragment, Object result) {
    }

    public static void onFragmentTransactionAdd(Object transaction, Object fragment, String tag, Object result) {
    }

    public static void onFragmentTransactionAdd(Object transaction, int containerId, Object fragment, String tag,
                                                Object result) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerId, Object fragment,
                                                    Object result) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerId, Object fragment,
                                                    String tag, Object result) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showAlertDialogBuilder(Object builder, Object dialog) {
    }

    public static void showDialogFragment(Object fragment, Object manager, String tag) {
    }

    public static void showDialogFragment(Object fragment, Object transaction, String tag, int result) {
    }

    public static void showAsDropDown(Object popupWindow, Object anchor, int xOff, int yOff) {
    }

    public static void showAtLocation(Object popupWindow, Object parent, int gravity, int x, int y) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void loadDataWithBaseURL(Object webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void onProgressChangedStart(Object webView, int progress) {
    }

    public static void onProgressChangedEnd(Object webView, int progress) {
    }
}
