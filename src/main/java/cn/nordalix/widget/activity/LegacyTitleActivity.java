/*
 * Builds a page frame from R.layout.activity_title, with a Toolbar installed as the support action
 * bar. The setContentView overloads are redirected so subclass layouts land inside the
 * content_container frame rather than replacing the frame. onCreate must run before any title,
 * style or content call, since toolbar and contentContainer are assigned there. The toolbar can
 * switch between the theme color and a transparent look with an image behind it. Menu and click
 * callbacks are passed on to GrowingIO's VdsAgent.
 */
package cn.nordalix.widget.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
public abstract class LegacyTitleActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private FrameLayout contentContainer;
    /**
     * Created lazily by setTransparentToolbar and reused afterwards; null until the first call.
     */
    private ImageView titleBarBackground;

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // A non-empty title is set before the lookup so getTitleTextView can find the TextView
        // that shows it. With an empty title the lookup returns null and no long-press is
        // installed.
        toolbar.setTitle(R.string.app_name);

        setSupportActionBar(toolbar);
        // Non-null here because the Toolbar was just installed as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StatusBarHelper.INSTANCE.setTranslucentStatus(this);
        final TextView titleView = getTitleTextView();
        if (titleView != null) {
            // The listener reads the text and layout at press time, not at install time.
            titleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Layout layout = titleView.getLayout();
                    if (layout != null && layout.getEllipsisCount(0) > 0) {
                        ToastUtil.showToastAtTopLeft(LegacyTitleActivity.this, titleView.getText().toString(), 0,
                                titleView.getLeft(), getToolbar().getBottom() + DensityUtil.dp2px(LegacyTitleActivity.this, 10.0F));
                        return true;
                    }
                    return false;
                }
            });
        }
        // Runs before any background image exists, so at this point only the theme color takes
        // effect.
        applyToolbarStyle();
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
     * @return 供需要直接修改该页面中除 Toolbar 外其它部分页面使用
     */
    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * 查找 Toolbar 中显示标题文本的 TextView。
     */
    protected TextView getTitleTextView() {
        // The title's TextView is matched as a direct Toolbar child with no id whose text equals
        // the current title. Returns null when the title is empty or no child matches.
        String titleText = toolbar.getTitle().toString();
        if (TextUtils.isEmpty(titleText)) {
            return null;
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                if (!TextUtils.isEmpty(text) && text.equals(titleText) && textView.getId() == View.NO_ID) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * 使用主题色作为 Toolbar 背景,并移除 {@link #setTransparentToolbar()} 加入的背景图。
     */
    public void applyToolbarStyle() {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_primary));
        ViewGroup root = findViewById(R.id.fl_title_activity_root);
        root.removeView(titleBarBackground);
    }

    /**
     * Toolbar 左侧不显示返回按钮。
     */
    public void hideHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void resetToolbarStyle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        StatusBarHelper.INSTANCE.setStatusBarIconDark(this);
    }

    /**
     * 使用透明背景的 Toolbar,并在页面顶部加入背景图。
     */
    public void setTransparentToolbar() {
        // Color 0 is fully transparent, so the image added below shows through.
        getToolbar().setBackgroundColor(0);
        if (titleBarBackground == null) {
            titleBarBackground = new ImageView(this);
            titleBarBackground.setBackgroundResource(R.drawable.bg_tool_bar_with_tabhost);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(this, 106.0F) + StatusBarHelper.INSTANCE.getStatusBarHeight(this));
            titleBarBackground.setLayoutParams(params);
        }
        // Detaching first keeps repeated calls from failing, since addView throws for a view that
        // already has a parent.
        ViewGroup viewParent = (ViewGroup) titleBarBackground.getParent();
        if (viewParent != null) {
            viewParent.removeView(titleBarBackground);
        }
        ViewGroup root = findViewById(R.id.fl_title_activity_root);
        // Index 0 puts the image first in the root, so the root's later children draw over it.
        root.addView(titleBarBackground, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts are inflated into contentContainer and attached to it, which keeps the
        // toolbar frame. Both overloads depend on contentContainer, which is set only at the end
        // of onCreate.
        getLayoutInflater().inflate(layoutResID, contentContainer);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling super bypasses the overrides above, which would target contentContainer before
        // it is assigned.
        super.setContentView(R.layout.activity_title);
        initToolbar();
        // Assigned after initToolbar, so nothing in initToolbar may use the content container.
        contentContainer = findViewById(R.id.content_container);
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
        // The up arrow behaves as Back. Each path reports its handled result to VdsAgent before
        // returning.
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
