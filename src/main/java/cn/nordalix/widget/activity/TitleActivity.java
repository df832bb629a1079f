/*
 * Builds the same kind of title-bar frame as LegacyTitleActivity, but the layout comes from
 * getLayoutId, so subclasses choose a variant. The translucent status bar is applied only when
 * isImmersiveEnabled returns true. onCreate inflates the layout, installs the Toolbar as support
 * action bar with a long-press on a truncated title, then finds content_container, which the
 * setContentView overrides fill. Title, padding and action-bar methods need onCreate to have run,
 * since toolbar is assigned there.
 */
package cn.nordalix.widget.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.R;
import cn.nordalix.widget.statusbar.StatusBarHelper;

import common.base.util.display.DensityUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@SuppressLint("Registered")
public abstract class TitleActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private FrameLayout contentContainer;

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // Setting a non-empty title first lets getTitleTextView locate the TextView that renders
        // it.
        toolbar.setTitle(R.string.app_name);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (isImmersiveEnabled()) {
            StatusBarHelper.INSTANCE.setTranslucentStatus(this);
        }
        final TextView titleView = getTitleTextView();
        if (titleView != null) {
            titleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Layout layout = titleView.getLayout();
                    if (layout != null && layout.getEllipsisCount(0) > 0) {
                        ToastUtil.showToastAtTopLeft(TitleActivity.this, titleView.getText().toString(), 0,
                                titleView.getLeft(), getToolbar().getBottom() + DensityUtil.dp2px(
                                        TitleActivity.this, 10.0F));
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Replaces all padding of the root frame and sets left, right and bottom to 0. pt is in
     * pixels, as View.setPadding expects.
     */
    public void setTopPadding(int pt) {
        getRootLayout().setPadding(0, pt, 0, 0);
    }


    /**
     * 通过资源 ID 设置 Toolbar 上的标题。
     *
     * @param titleResId 文本资源 ID
     */
    public void setToolbarTitleRes(int titleResId) {
        toolbar.setTitle(titleResId);
    }

    /**
     * 设置 Toolbar 上的标题文本。
     *
     * @param titleText 标题文本
     */
    public void setToolbarTitleText(String titleText) {
        toolbar.setTitle(titleText);
    }


    /**
     * @return 页面的根 View
     */
    public FrameLayout getRootLayout() {
        return findViewById(R.id.fl_title_activity_root);
    }

    /**
     * @return 供需要直接修改 Toolbar 页面使用
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 如有必要,子类可继承该方法,并返回 false。
     * 返回 false 时不会调用 {@link StatusBarHelper#setTranslucentStatus},需要子类自行处理。
     */
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * 返回当前页面需要使用的布局文件,默认为 {@link R.layout#activity_title_v2}
     * 子类可继承该方法,以实现特殊的布局
     */
    public int getLayoutId() {
        // Any replacement layout must contain toolbar and content_container, which onCreate looks
        // up, and fl_title_activity_root for getRootLayout.
        return R.layout.activity_title_v2;
    }

    /**
     * Returns the Toolbar child TextView with no id whose text equals the current title. Returns
     * null when the title is empty or nothing matches.
     */
    protected TextView getTitleTextView() {
        String titleText = toolbar.getTitle().toString();
        if (TextUtils.isEmpty(titleText)) {
            return null;
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                if (!TextUtils.isEmpty(textView.getText())) {
                    if (textView.getText().equals(titleText) && textView.getId() == View.NO_ID) {
                        return textView;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView installs the frame directly. This class's overrides would instead
        // inflate into contentContainer, which is not assigned until after initToolbar.
        super.setContentView(getLayoutId());
        initToolbar();
        contentContainer = findViewById(R.id.content_container);
    }

    /**
     * Toolbar 左侧不显示返回按钮。
     */
    public void hideHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }


    /**
     * Toolbar 左侧显示返回按钮。
     */
    public void showHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Shows the action bar again and, like resetToolbarStyle, switches the status bar icons to
     * dark.
     */
    public void resetActionBar() {
        getSupportActionBar().show();
        StatusBarHelper.INSTANCE.setStatusBarIconDark(this);
    }


    /**
     * Hides the bar when one exists; the dark status bar icons are applied either way.
     */
    public void resetToolbarStyle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        StatusBarHelper.INSTANCE.setStatusBarIconDark(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentContainer);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    protected FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * Fake bold thickens the strokes of the current typeface through the TextView's paint. Nothing
     * happens when no title TextView is found, for example while the title is empty.
     */
    public void setTitleBold(boolean isBold) {
        TextView tvTitleV2 = getTitleTextView();
        if (tvTitleV2 != null) {
            TextPaint paint = tvTitleV2.getPaint();
            paint.setFakeBoldText(isBold);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Home, the up arrow, acts like Back and is reported to VdsAgent as handled. Other items
        // go to the superclass, and its result is reported.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
