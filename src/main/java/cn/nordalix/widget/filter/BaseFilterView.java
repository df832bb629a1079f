/*
 * Builds a full-screen filter panel that adds itself, hidden, to the Activity's decor view below
 * the status bar and keeps touches from reaching views under it. The subclass content is inflated
 * into ll_filter_content and set up by initContent(). show() slides the content in and calls the
 * listener's onShown when the slide ends. hide() first reports getResult() if isValid() allows it,
 * then slides the content out, fades the view, and sets it to GONE. The done button and the empty
 * area on the left both call hide().
 */
package cn.nordalix.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import common.base.util.display.DensityUtil;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class BaseFilterView extends LinearLayout implements View.OnClickListener {
    private LinearLayout contentLayout;
    private RelativeLayout contentRoot;

    private View leftEmptyView;
    private Button doneButton;
    private FilterCallback changeListener;

    public BaseFilterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The base layout is fixed and must contain btn_done, view_left_empty,
        // rl_filter_content_root and ll_filter_content.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_filter_view, this);
        doneButton = (Button) findViewById(R.id.btn_done);
        // The done button skips the ClickThrottle check that the left empty area goes through.
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hide();
            }
        });
        leftEmptyView = findViewById(R.id.view_left_empty);
        contentRoot = (RelativeLayout) findViewById(R.id.rl_filter_content_root);
        contentLayout = (LinearLayout) findViewById(R.id.ll_filter_content);

        // Called during the superclass constructor, before subclass field initializers have run.
        LayoutInflater.from(getContext()).inflate(getContentLayoutResId(), contentLayout);
        initContent();

        leftEmptyView.setOnClickListener(this);

        // Consumes every touch that reaches this view itself, so taps on uncovered parts of the
        // panel do not reach views beneath it in the decor.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) getContext();
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility(this, GONE);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this);

        // The decor is a FrameLayout, so the child gets FrameLayout params; the margin keeps the
        // panel below the status bar.
        FrameLayout.LayoutParams l1 = (FrameLayout.LayoutParams) getLayoutParams();
        l1.topMargin = DensityUtil.getStatusBarHeight(activity);
    }

    protected abstract void initContent();

    protected abstract boolean getResult();

    protected abstract boolean isValid();

    protected abstract int getContentLayoutResId();

    public void hide() {
        // isValid() is checked first, and getResult() runs only when it returns true and a
        // listener is set; the listener is called before the slide-out starts.
        if (changeListener != null && isValid()) {
            changeListener.onHidden(getResult());
        }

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
                // GONE is set after the slide, so dismissIfShowing still sees VISIBLE while it
                // runs.
                setVisibility(GONE);
                VdsAgent.onSetViewVisibility(BaseFilterView.this, GONE);
            }
        });
        contentRoot.startAnimation(animation);
        // The fade runs on the whole view while contentRoot slides.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_dimiss));
    }

    /**
     * 如果正在显示干掉该view
     *
     * @return 原先是否是显示被干掉的
     */
    public boolean dismissIfShowing() {
        if (this.getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }
        return false;
    }

    public void show() {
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
                // onShown comes after the slide-in finishes, not when show() is called.
                if (changeListener != null) {
                    changeListener.onShown();
                }
            }
        });

        contentRoot.startAnimation(animation);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks that ClickThrottle.isFastClick() flags are dropped before the id is checked.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.view_left_empty) {
            hide();

        }
    }

    public interface FilterCallback {
        public void onShown();

        /**
         * Receives getResult(); this is not called when isValid() returns false.
         */
        public void onHidden(boolean isValueChanged);
    }

    public void setFilterViewChangeListener(FilterCallback changeListener) {
        this.changeListener = changeListener;
    }
}
