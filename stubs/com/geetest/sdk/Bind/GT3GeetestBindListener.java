// Stand-in for Geetest GT3's GT3GeetestBindListener (Geetest "Bind" SDK, not served; the captcha service is
// not rebuilt): what the captcha reports to the app.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public abstract class GT3GeetestBindListener {
    /** Extra parameters for the challenge request. */
    public abstract Map<String, String> gt3CaptchaApi1();

    public abstract void gt3FirstResult(JSONObject result);

    /** The captcha's result, as the JSON string sent on to the validate URL. */
    public abstract void gt3GetDialogResult(String result);

    public abstract void gt3GetDialogResult(boolean status, String result);

    public abstract void gt3DialogOnError(String error);

    /** The parameters posted to the validate URL. */
    public abstract Map<String, String> gt3SecondResult();

    /** The validate URL's answer. */
    public abstract void gt3DialogSuccessResult(String result);

    public abstract void gt3CloseDialog(int reason);

    public abstract void gt3DialogReady();

    public abstract void gt3GeetestStatisticsJson(JSONObject json);

    /** True when the app posts to the validate URL itself. */
    public abstract boolean gt3SetIsCustom();
}
