/*
 * Web view screen showing about-us HTML that AboutUsRenderer builds from the PATH, NAME and DESC
 * intent extras. onCreate sets up the WebViewActivity base before rendering. A missing intent or
 * empty HTML leaves the page unloaded.
 */
package cn.nordalix.publicui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.nordalix.publicui.R;
import cn.nordalix.publicui.util.AboutUsRenderer;
import cn.nordalix.widget.activity.WebViewActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AboutUsActivity extends WebViewActivity {
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {

            String html = AboutUsRenderer.renderAboutUs(
                    this,
                    intent.getStringExtra("PATH"),
                    intent.getStringExtra("NAME"),
                    intent.getStringExtra("DESC"));

            if (!TextUtils.isEmpty(html)) {
                WebView webView = getWebView();
                // The HTML loads as inline data with empty base and history URLs. The VdsAgent
                // call repeats the same arguments on the same view.
                webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
                VdsAgent.loadDataWithBaseURL(webView, "", html, "text/html", "utf-8", "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected String initToolbar() {
        return getString(R.string.menu_about_us);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
