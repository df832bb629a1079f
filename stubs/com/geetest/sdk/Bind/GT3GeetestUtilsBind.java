// Stand-in for Geetest GT3's GT3GeetestUtilsBind (Geetest "Bind" SDK, not served; the captcha service is not
// rebuilt): a check the user passes with one tap. getGeetest shows a dialog with one button; the tap passes
// the check: the listener gets the result, and (unless the app posts itself) the parameters of
// gt3SecondResult are posted to the validate URL and its answer handed to gt3DialogSuccessResult.
package com.geetest.sdk.Bind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Unlike the Geetest SDK, which fetches a challenge from captchaUrl and shows the real captcha in
 * a web view, this stub never requests captchaUrl. It ignores lang, setDebug and
 * setWebviewTimeout, and never calls gt3CaptchaApi1 or gt3FirstResult. After a single tap it
 * reports the same fixed challenge, validate and seccode values every time.
 */
public class GT3GeetestUtilsBind {
    private static final String PASSED =
            "{\"geetest_challenge\":\"passed\",\"geetest_validate\":\"passed\",\"geetest_seccode\":\"passed\"}";

    private final Handler main = new Handler(Looper.getMainLooper());
    private int timeout = 15000;
    private boolean dialogTouch;
    private AlertDialog dialog;

    public GT3GeetestUtilsBind(Context context) {
    }

    public void setDebug(boolean debug) {
    }

    /** Whether a touch outside the dialog closes it. */
    public void setDialogTouch(boolean touch) {
        dialogTouch = touch;
    }

    /** Timeout of the requests, in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int timeout) {
    }

    public void getGeetest(Context context, String captchaUrl, final String validateUrl, String lang,
                           final GT3GeetestBindListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("Tap to verify")
                .setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        passed(validateUrl, listener);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.gt3CloseDialog(1);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(dialogTouch);
        dialog.show();
        listener.gt3DialogReady();
    }

    private void passed(final String validateUrl, final GT3GeetestBindListener listener) {
        listener.gt3GetDialogResult(PASSED);
        listener.gt3GetDialogResult(true, PASSED);
        if (listener.gt3SetIsCustom()) {
            return;
        }
        final Map<String, String> params = listener.gt3SecondResult();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = post(validateUrl, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.gt3DialogSuccessResult(answer);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.gt3DialogOnError(String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The check passed and the app is done with it: the dialog closes. */
    public void gt3TestFinish() {
        dismiss();
    }

    /** The check failed or was abandoned: the dialog closes. */
    public void gt3TestClose() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
