/*
 * Shows an HTML report in the inherited web view and lets the user print it. start() passes a
 * print job name and the page markup as extras. onCreate reads them before loadContent, and
 * getHtmlContent returns the markup to the base class. The print menu item sends the web view to
 * PrintUtils under that job name.
 */
package cn.nordalix.house.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;

import base.common.ui.print.PrintUtils;
import cn.nordalix.house.R;
import cn.nordalix.widget.activity.WebViewActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ReportPreviewActivity extends WebViewActivity {
    /**
     * Both defaults are overwritten in initViews whenever an intent exists, and getStringExtra
     * returns null for a missing key, so a launch without these extras leaves both fields null.
     */
    private String printJobName = "YFReport";
    private String pageData = "";

    private void initViews() {
        if (getIntent() != null) {
            printJobName = getIntent().getStringExtra("KEY_PRINT_JOB_NAME");
            pageData = getIntent().getStringExtra("KEY_PAGE_DATA");
        }
    }

    public static void start(Context context, String printJobName, String pageData) {
        Intent intent = new Intent(context, ReportPreviewActivity.class);
        intent.putExtra("KEY_PRINT_JOB_NAME", printJobName);
        intent.putExtra("KEY_PAGE_DATA", pageData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews runs first so pageData already holds the intent's markup when content is
        // loaded.
        loadContent();

        // Pinch zoom works while the on-screen zoom buttons stay hidden. The wide viewport with
        // overview mode fits the page to the screen width, and JavaScript is enabled for the page.
        WebSettings webSettings = getWebView().getSettings();
        webSettings.setSupportZoom(true);    //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.house_menu_report_print, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.action_print) {
            PrintUtils.printWebView(this, printJobName, getWebView());
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    protected String initToolbar() {
        return getString(R.string.building_report);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected String getHtmlContent() {
        return pageData;
    }

}
