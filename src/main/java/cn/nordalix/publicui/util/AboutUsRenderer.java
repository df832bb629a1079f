/*
 * Produces the about-us text by filling a Mustache template from assets with an image path, app
 * name and version. The template is chosen by the current language code. Any failure while reading
 * or rendering yields null.
 */
package cn.nordalix.publicui.util;

import android.content.Context;

import cn.nordalix.bizbase.util.LocaleUtils;
import cn.nordalix.util.common.FileUtils;

import java.util.HashMap;

public class AboutUsRenderer {

    public static String renderAboutUs(Context context, String img, String appName, String appVersion) {
        String languageCode = LocaleUtils.INSTANCE.getLanguageCode();
        // For example, a language code of "en" selects the asset "en/about_us.mustache", so each
        // supported language needs its own folder.
        String template = languageCode + "/about_us.mustache";
        HashMap<String, Object> data = buildAboutUsParams(img, appName, appVersion);
        // Stays null if reading the asset, compiling or executing throws, because the exception is
        // only printed.
        String result = null;
        try {
            result = com.samskivert.mustache.Mustache.compiler().compile(FileUtils.readAssetFile(context, template)).execute(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static HashMap<String, Object> buildAboutUsParams(String img, String appName, String appVersion) {
        HashMap<String, Object> params = new HashMap<>();
        // These keys must match the variable names used in the template; a key the template does
        // not name is ignored there.
        params.put("imgPath", img);
        params.put("appName", appName);
        params.put("appVersion", appVersion);
        return params;
    }
}
