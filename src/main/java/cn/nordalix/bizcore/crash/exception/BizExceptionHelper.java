/*
 * Turns request failures and other throwables into BizException objects with an error code, and
 * shows one as an error dialog in an activity. toBizException and createRequestException pick the
 * code: E203 by default, E210 when the cause was a connect, timeout or unknown-host error, E209
 * for response code 401 or -1, and E207 for other response codes. They also attach context (URL,
 * params, port key) as custom messages. showExceptionDialog first removes any dialog fragment
 * already under BizExceptionDialogFragment.TAG, then adds a new one. For E209 it replaces the
 * caller's listener with one that opens the login screen and clears the login state.
 */
package cn.nordalix.bizcore.crash.exception;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.crash.ui.BizExceptionDialogFragment;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.network.util.HttpException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;

import common.ui.dialog.listener.ConfirmDialogListener;
import common.base.util.log.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class BizExceptionHelper {


    /**
     * Delegates with isBackupable and isRetryable both true.
     */
    public static BizExceptionDialogFragment showExceptionDialog(Activity activity, BizException be,
                                                                 ConfirmDialogListener listener) {
        return showExceptionDialog(activity, be, true, true, listener);
    }


    /**
     * Delegates with isRetryable true.
     */
    public static synchronized BizExceptionDialogFragment showExceptionDialog(Activity activity, BizException be, boolean isBackupable,
                                                                              ConfirmDialogListener listener) {
        return showExceptionDialog(activity, be, isBackupable, true, listener);
    }


    public static synchronized BizExceptionDialogFragment showExceptionDialog(Activity activity, BizException be, boolean isBackupable,
                                                                              boolean isRetryable, ConfirmDialogListener listener) {
        // Returns null when there is no live activity to attach to, so callers must handle a null
        // result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        boolean negativeEnable = true;
        // A dialog already shown under the shared tag is removed, so a newer error replaces it
        // instead of stacking a second one.
        Fragment existFragment = activity.getFragmentManager().findFragmentByTag(BizExceptionDialogFragment.TAG);
        if (existFragment != null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.remove(existFragment);
            transaction.commitAllowingStateLoss();
        }

        // be and its code must be non-null here, or equals throws.
        if (be.getCode().equals("E209")) {
            // E209 ignores the caller's listener: confirm opens the login route and then clears
            // the stored login state, while cancel only dismisses.
            listener = new ConfirmDialogListener() {

                @Override
                public void onCancel(DialogInterface alertDialog) {
                    alertDialog.dismiss();
                }

                @Override
                public void onConfirm(DialogInterface alertDialog) {
                    ARouter.getInstance().build("/login/activity/login").navigation();
                    UserPreferences.getInstance().clearLoginState();
                }
            };
            // E209 gets no cancel button, so the only way on is confirm.
            negativeEnable = false;
        }

        // isRetryable becomes the fragment's positiveEnabled, which decides whether the confirm
        // button exists.
        BizExceptionDialogFragment exceptionDialog = new BizExceptionDialogFragment(be, isBackupable, negativeEnable, isRetryable, listener);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // transaction.add is evaluated as an argument, so the fragment is added even though the
        // call is wrapped by the analytics hook; commitAllowingStateLoss lets this run after the
        // activity has saved its state without throwing.
        VdsAgent.onFragmentTransactionAdd(transaction, exceptionDialog, BizExceptionDialogFragment.TAG,
                transaction.add(exceptionDialog, BizExceptionDialogFragment.TAG));
        transaction.commitAllowingStateLoss();

        return exceptionDialog;
    }

    /**
     * Rewrites the code to E210 only when the wrapped cause is a network reachability or timeout
     * error; any other cause keeps its code.
     */
    private static void markTimeoutError(BizException bException) {
        Throwable e = bException.getOriginalThrowable();
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            bException.setCode("E210");
        }
    }

    /**
     * 创建请求 BizException
     */
    public static BizException createRequestException(int responseCode, String responseMsg, RequestPortBO requestPortBo) {
        // Starts as E203, but the branch below always overwrites the code; the response message
        // also becomes the hint, which the dialog shows for E207.
        BizException bizException = new BizException("E203", new Exception(responseMsg), responseMsg);
        bizException.setServerResult(responseCode);
        bizException.setHintMsg(responseMsg);
        Logger.log("BizException: " + (requestPortBo != null ? requestPortBo.getUrl() : null));
        Logger.log("BizException: " + responseMsg);

        // Example: 401 or -1 gives E209 (login needed); 500 gives E207, with requestPortBO's
        // string stored as a custom message when present.
        if (responseCode == 401 || responseCode == -1) {
            bizException.setCode("E209");
        } else {
            bizException.setCode("E207");
            if (requestPortBo != null) {
                bizException.putCustomMsg("requestPortBO", requestPortBo.toString());
            }
        }
        return bizException;
    }

    /**
     * 根据错误码创建 BizException
     */
    public static BizException createException(String code, Throwable cause) {
        // No hint message is set, so the dialog falls back to its per-code default text.
        return new BizException(code, cause, null);
    }

    /**
     * Throwable转换成 BizException
     */
    public static BizException toBizException(Throwable e, String bizKey) {
        // e must be non-null: a null value skips both instanceof checks and fails on getMessage
        // below.
        BizException be;
        if (e instanceof BizException) {
            // An existing BizException is returned as is and skips the E210 marking below.
            return (BizException) e;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // HTTP failures record the port key under "port_key", plus URL and params when
            // non-empty, but no hint.
            be = new BizException("E203", e, null);
            if (!TextUtils.isEmpty(bizKey)) {
                be.putCustomMsg("port_key", bizKey);
            }
            if (!TextUtils.isEmpty(httpException.getUrl())) {
                be.putCustomMsg("url", httpException.getUrl());
            }
            if (!TextUtils.isEmpty(httpException.getParam())) {
                be.putCustomMsg("param", "[" + httpException.getParam() + "]");
            }
        } else {
            // Other throwables use their message as the hint and store the port key under
            // "portKey".
            be = new BizException("E203", e, null);
            if (!TextUtils.isEmpty(e.getMessage())) {
                be.setHintMsg(e.getMessage());
            }
            if (!TextUtils.isEmpty(bizKey)) {
                be.putCustomMsg("portKey", bizKey);
            }
        }

        // Runs for both wrapped cases, so a ConnectException passed in ends up as E210.
        markTimeoutError(be);

        return be;
    }
}
