/*
 * Displays a guidebook bundled as HTML in the app assets inside a WebView. onCreateView destroys
 * any WebView left from a previous view, inflates the layout and calls reportPageView, which sets
 * up the clients, JavaScript and storage settings, back-key handling and then loads the asset
 * index page. onDestroy releases the WebView.
 */
package cn.nordalix.building.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.nordalix.building.R;
import cn.nordalix.widget.fragment.BaseFragment;

public class GuideBookFragment extends BaseFragment {
    public static final String TAG = GuideBookFragment.class.getSimpleName();
    private View rootView;

    private ProgressBar progressBar;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void reportPageView() {
        // Both views come from the freshly inflated root, so this must run after inflation.
        webView = (WebView) rootView.findViewById(R.id.wv_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_webview_loading);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only file URLs are loaded in this WebView; returning true for every URL means
                // other links are dropped.
                if (url.startsWith("file")) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100% and reappears when a new page starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // This setting is applied only on API levels at or above Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Check if the key event was the Back button and if there's history
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                // Returning false lets the back key reach the host when the WebView has no
                // history.
                return false;
            }
        });

        String url = "file:///android_asset/guidebook/buildingqm/content/index.html";
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A WebView kept from an earlier view is destroyed before a new one is inflated.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        rootView = inflater.inflate(R.layout.activity_webview, container, false);
        reportPageView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed when the fragment itself is destroyed.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
