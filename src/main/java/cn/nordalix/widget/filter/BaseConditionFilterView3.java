/*
 * Builds a full-screen filter panel that adds itself, hidden, to the hosting Activity's decor view
 * while it is being constructed, below the status bar, with a LinearLayout as its sliding root.
 * The constructor inflates the base layout, then the subclass content, and calls initContent().
 * show() slides rootLayout in; hide() slides it out, fades the whole view, sets it to GONE at the
 * end of the slide, and tells the listener whether the close came from the done button.
 * removeFromWindow() detaches the view from the decor.
 */
package cn.nordalix.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.base.util.display.DensityUtil;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class BaseConditionFilterView3 extends LinearLayout implements View.OnClickListener {
    private LinearLayout contentLayout;
    private Button doneButton;
    private ImageView backButton;

    /**
     * May stay null; hide() checks it before each call.
     */
    protected ConditionFilter3ChangeListener changeListener;
    protected TextView resetView;
    protected LinearLayout rootLayout;

    public BaseConditionFilterView3(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout's children attach directly to this view; btn_done, rela_root (a LinearLayout
        // here), ll_filter_content and tv_reset are used without null checks, so the layout must
        // contain them.
        LayoutInflater.from(getContext()).inflate(getResourceId(), this);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        rootLayout = (LinearLayout) findViewById(R.id.rela_root);
        // The back arrow is optional; if it is missing, only the done button and dismissIfShowing
        // can close the panel.
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hide(false);
                }
            });
        }

        contentLayout = (LinearLayout) findViewById(R.id.ll_filter_content);

        // Runs during the superclass constructor, before subclass field initializers, so these
        // overrides must not depend on subclass fields.
        LayoutInflater.from(getContext()).inflate(getContentLayoutResId(), contentLayout);
        initContent();

        // A non-Activity context makes this cast throw ClassCastException.
        final Activity activity = (Activity) getContext();
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility(this, GONE);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this);

        // The decor gives its children FrameLayout params; the status-bar margin keeps the panel
        // from sliding under the status bar.
        FrameLayout.LayoutParams l1 = (FrameLayout.LayoutParams) getLayoutParams();
        l1.topMargin = DensityUtil.getStatusBarHeight(activity);

        resetView = (TextView) findViewById(R.id.tv_reset);
        resetView.setOnClickListener(this);
    }

    protected abstract void initContent();

    protected abstract void onReset();

    protected abstract int getContentLayoutResId();

    /**
     * Unlike the plain condition view, this always calls a set listener, passing needCallback
     * through: true from the done button, false from the back arrow and dismissIfShowing. The
     * listener runs before the animation finishes.
     */
    public void hide(boolean needCallback) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when the slide ends, so getVisibility() reports VISIBLE during
                // the slide-out.
                setVisibility(GONE);
                VdsAgent.onSetViewVisibility(BaseConditionFilterView3.this, GONE);
            }
        });
        rootLayout.startAnimation(animation);
        // The fade covers the whole view while rootLayout slides on its own.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_dimiss));

        if (changeListener != null) {
            changeListener.onHide(needCallback);
        }
    }

    /**
     * 如果正在显示干掉该view
     *
     * @return 原先是否是显示被干掉的
     */
    public boolean dismissIfShowing() {
        if (this.getVisibility() == View.VISIBLE) {
            // The listener still runs, with false.
            hide(false);
            return true;
        }
        return false;
    }

    /**
     * Uses the same Activity cast as construction. After removal, show() has no window to draw in
     * unless the view is added again.
     */
    public void removeFromWindow() {
        final Activity activity = (Activity) getContext();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(this);
    }

    public void show() {
        // The whole view turns visible at once; only rootLayout is animated.
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        rootLayout.startAnimation(animation);
    }

    public int getResourceId() {
        // Overriding layouts must keep the same ids and view types, including a LinearLayout for
        // rela_root.
        return R.layout.layout_base_condition_filter_view_3;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        // Reset leaves the panel open; only done closes it and reports true.
        if (i == R.id.tv_reset) {
            onReset();

        } else if (i == R.id.btn_done) {
            hide(true);

        }
    }

    /**
     * For size 5 the label is the ok string plus "(5)"; for 0 it is the plain string.
     */
    public void setFilterCount(int size) {
        if (size == 0) {
            doneButton.setText(getContext().getString(R.string.ok));
        } else {
            doneButton.setText(getContext().getString(R.string.ok) + "(" + size + ")");
        }
    }

    public interface ConditionFilter3ChangeListener {
        /**
         * isSearch is true when the done button closed the panel and false for back or
         * dismissIfShowing.
         */
        void onHide(boolean isSearch);
    }

    public void setFilterViewChangeListener(ConditionFilter3ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
