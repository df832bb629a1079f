/*
 * Builds a full-screen filter panel that adds itself, hidden, to the hosting Activity's decor view
 * while it is being constructed, with its top edge just below the status bar. The constructor
 * inflates the base layout from getResourceId(), then inflates the subclass content into the inner
 * container and calls initContent(). show() makes the view visible and slides rootLayout in.
 * hide() slides rootLayout out, fades the whole view, and sets it to GONE when the slide ends. The
 * done button hides the panel and calls the listener, the back arrow hides it without a callback,
 * and the reset text calls onReset().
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.base.util.display.DensityUtil;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class BaseConditionFilterView extends LinearLayout implements View.OnClickListener {
    private LinearLayout contentLayout;
    private Button doneButton;
    private ImageView backButton;

    /**
     * May stay null, so each use checks it first.
     */
    protected ConditionFilterChangeListener changeListener;
    protected TextView resetView;
    protected RelativeLayout rootLayout;

    public BaseConditionFilterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // This is the root, so the layout's children attach directly to this LinearLayout;
        // btn_done, rela_root, ll_filter_content and tv_reset are cast and used without null
        // checks, so the layout must contain them.
        LayoutInflater.from(getContext()).inflate(getResourceId(), this);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        rootLayout = (RelativeLayout) findViewById(R.id.rela_root);
        // The back arrow is optional in the layout; if it is missing, no back handler is
        // registered.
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

        // This runs inside the superclass constructor, before subclass field initializers, so
        // getContentLayoutResId() and initContent() must not rely on fields that a subclass
        // initializes.
        LayoutInflater.from(getContext()).inflate(getContentLayoutResId(), contentLayout);
        initContent();

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) getContext();
        // The view starts hidden, so adding it to the decor shows nothing until show() is called.
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility(this, GONE);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this);

        // addView gives the child the decor's default FrameLayout params, and the cast depends on
        // that; the top margin keeps the panel below the status bar.
        FrameLayout.LayoutParams l1 = (FrameLayout.LayoutParams) getLayoutParams();
        l1.topMargin = DensityUtil.getStatusBarHeight(activity);

        resetView = (TextView) findViewById(R.id.tv_reset);
        resetView.setOnClickListener(this);
    }

    protected abstract void initContent();

    protected abstract void onReset();

    protected abstract int getContentLayoutResId();

    /**
     * The done button passes true and the back arrow and dismissIfShowing pass false. The listener
     * is called only for true, so onHide always receives true, and it is called at once rather
     * than when the animation ends.
     */
    public void hide(final boolean needCallback) {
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
                // Visibility drops only after the slide-out, so the animation stays on screen;
                // until then getVisibility() still reports VISIBLE.
                setVisibility(GONE);
                VdsAgent.onSetViewVisibility(BaseConditionFilterView.this, GONE);
            }
        });
        rootLayout.startAnimation(animation);
        // The fade runs on the whole view while only rootLayout slides.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_dimiss));
        if (changeListener != null && needCallback) {
            changeListener.onHide(needCallback);
        }
    }

    /**
     * 如果正在显示干掉该view
     *
     * @return 原先是否是显示被干掉的
     */
    public boolean dismissIfShowing() {
        // Uses hide(false), so the listener is not told about this dismissal.
        if (this.getVisibility() == View.VISIBLE) {
            hide(false);
            return true;
        }
        return false;
    }

    /**
     * There is no check for an already visible panel, so calling this again replays the slide-in.
     */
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
            }
        });
        rootLayout.startAnimation(animation);
    }

    /**
     * Subclasses may override this to use another base layout, but it must provide the same ids
     * with the same view types.
     */
    public int getResourceId() {
        return R.layout.layout_base_condition_filter_view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.tv_reset) {
            onReset();

        } else if (i == R.id.btn_done) {
            hide(true);

        }
    }

    /**
     * For size 3 the button shows the ok string followed by "(3)", and for 0 it shows the plain
     * string; a negative value such as -1 takes the else branch and shows "(-1)".
     */
    public void setFilterCount(int size) {
        if (size == 0) {
            doneButton.setText(getContext().getString(R.string.ok));
        } else {
            doneButton.setText(getContext().getString(R.string.ok) + "(" + size + ")");
        }
    }

    /**
     * isHidden receives hide()'s needCallback, which is true whenever this is called.
     */
    public interface ConditionFilterChangeListener {
        void onHide(boolean isHidden);
    }

    public void setFilterViewChangeListener(ConditionFilterChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
