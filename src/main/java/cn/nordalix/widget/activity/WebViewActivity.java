/*
 * Shows a WebView inside the LegacyTitleActivity frame. It loads the URL from getUrl or, when that
 * is empty, the HTML from getHtmlContent. onCreate fixes the order: the webview layout goes into
 * the content container, then the onPrepareView hook, the title from initToolbar, the view lookup,
 * the onInitData hook, and finally loadContent. Subclasses supply the title and may override the
 * content sources and hooks.
 */
package cn.nordalix.widget.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;

public abstract class WebViewActivity extends LegacyTitleActivity {
  private WebView webView;
  private ProgressBar progressBar;
  /**
   * Read only inside loadContent, so setLoadOnStart affects the first load only when it is called
   * from onPrepareView or onInitData.
   */
  private boolean loadOnStart = true;

  /**
   * @return Toolbar 上显示的标题
   */
  protected abstract String initToolbar();

  /**
   * 准备View之前的初始化工作
   */
  public void onPrepareView() {}

  /**
   * 初始化数据
   */
  public void onInitData() {}

  private void initViews() {
    webView = findViewById(R.id.wv_content);
    progressBar = findViewById(R.id.pb_webview_loading);
  }

  protected String getUrl() {
    return "";
  }

  protected String getHtmlContent() {
    return "";
  }

  protected void loadContent() {
    // When false, neither client below is installed, so the progress bar keeps its layout
    // visibility and SSL errors get the WebView's default handling.
    if (loadOnStart) {
      progressBar.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
      WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
          VdsAgent.onProgressChangedStart(view, newProgress);
          // The bar hides at 100 and reappears if a later load reports progress below 100.
          if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressBar, View.GONE);
          } else {
            if (View.GONE == progressBar.getVisibility()) {
              progressBar.setVisibility(View.VISIBLE);
              VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
            }
          }
          super.onProgressChanged(view, newProgress);
          VdsAgent.onProgressChangedEnd(view, newProgress);
        }
      };
      webView.setWebChromeClient(webChromeClient);
      VdsAgent.setWebChromeClient(webView, webChromeClient);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
          // 证书校验失败时不继续加载
          handler.cancel();
        }
      });
    }

    // TextUtils.isEmpty also treats null as empty, so a null URL falls back to the HTML branch.
    // getUrl is called twice, so overrides should return the same value each time.
    if (!TextUtils.isEmpty(getUrl())) {
      String url = getUrl();
      webView.loadUrl(url);
      VdsAgent.loadUrl(webView, url);
    } else {
      String content = getHtmlContent();
      // Content is declared as UTF-8 HTML. Each VdsAgent call receives the same arguments as the
      // WebView call it mirrors.
      webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
      VdsAgent.loadDataWithBaseURL(webView, "", content, "text/html", "utf-8", "");
    }
  }

  public void setLoadOnStart(boolean b) {
    loadOnStart = b;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    onPrepareView();
    setToolbarTitleText(initToolbar());
    // Views are looked up only after setContentView has put activity_webview into the content
    // container, so getWebView returns null before this point.
    initViews();
    onInitData();
    loadContent();
  }

  public WebView getWebView() {
    return webView;
  }
}
