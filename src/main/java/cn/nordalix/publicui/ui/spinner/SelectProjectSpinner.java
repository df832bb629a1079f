/*
 * Shows the selected project's name with an arrow and hosts a popup whose content includes a
 * project-picking fragment. Tapping the header closes the popup if it is open; if it is closed,
 * the tap only calls onSpinnerClicked, and the popup opens only when showDropdown is called.
 * showDropdown hooks the fragment's selection callback, sizes the popup and flips the arrow up.
 * Every dismissal flips the arrow back down and reports onDismiss, so open state and arrow state
 * change together.
 */
package cn.nordalix.publicui.ui.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.publicui.R;
import cn.nordalix.publicui.ui.fragment.SelectProjectFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;

public class SelectProjectSpinner extends FrameLayout {
    /**
     * Created once in initViews and reused for every showDropdown call, so its size is set again
     * on each opening.
     */
    private PopupWindow dropdownPopup;
    private Context context;
    private View spinnerView;
    private TextView selectedProjectText;
    /**
     * These two drawables are swapped in as the text's right-hand compound drawable: up while the
     * popup is showing, down otherwise.
     */
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    private OnProjectSelectListener listener;

    public SelectProjectSpinner(Context context) {
        this(context, null);
    }

    public void setListener(OnProjectSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Requires initViews to have run, which both constructors ensure; it is also called after a
     * project is picked in the fragment.
     */
    public void setSpinnerText(String projectName) {
        selectedProjectText.setText(projectName);
    }

    public SelectProjectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        arrowDownDrawable = getResources().getDrawable(R.drawable.ic_white_expand_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        arrowUpDrawable = getResources().getDrawable(R.drawable.ic_white_expand_up);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        // Inflating with this as the root attaches the layout to the spinner and returns the root,
        // so spinnerView is the spinner itself and its click listener covers the whole control.
        spinnerView = LayoutInflater.from(context).inflate(R.layout.spinner_select_project, this);
        selectedProjectText = (TextView) spinnerView.findViewById(R.id.tv_selected_project);
        selectedProjectText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);

        // Inflated without a parent because the popup, not this layout, owns the dropdown content.
        View dropdownContent = LayoutInflater.from(context).inflate(R.layout.spinner_dropview_select_project, null, false);
        // The WRAP_CONTENT size here is only a starting value; showDropdown replaces both width
        // and height before showing.
        dropdownPopup = new PopupWindow(dropdownContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable, focusable and a non-null background together let taps outside the
        // popup, or the back key, dismiss it.
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal: an outside tap, a header tap or a selection. The arrow
                // is therefore restored on every path.
                selectedProjectText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);
                if (listener != null)
                    listener.onDismiss();
            }
        });

        spinnerView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The header acts as a toggle only for closing. Opening is left to whoever handles
                // onSpinnerClicked.
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                } else {
                    if (null != listener)
                        listener.onSpinnerClicked();
                }
            }
        });
    }

    private void showProjectFragment(AppCompatActivity activity) {
        // If no fragment is found under this id, no callback is set and nothing is loaded, but the
        // popup is still shown.
        SelectProjectFragment selectProjectFragment = (SelectProjectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_select_project);
        if (selectProjectFragment != null) {
            selectProjectFragment.setShouldFilter(true);
            // The callback is replaced on each opening, so only the latest listener reference is
            // used.
            selectProjectFragment.setCallback(new SelectProjectFragment.ProjectSelectListener() {
                @Override
                public void onProjectSelected(Project project) {
                    // The listener gets the id first; the dismiss that follows then fires
                    // onDismiss, so callers see onProjectSelected before onDismiss.
                    if (listener != null)
                        listener.onProjectSelected(project.getId());
                    SelectProjectSpinner.this.setSpinnerText(project.getName());
                    dropdownPopup.dismiss();
                }
            });
            selectProjectFragment.loadProjects();
        }
    }


    public void showDropdown(AppCompatActivity activity) {
        // Repeated calls while the popup is open are ignored, so the fragment is not set up and
        // reloaded twice.
        if (dropdownPopup.isShowing())
            return;
        showProjectFragment(activity);
        dropdownPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The multiplication happens before the division, e.g. a screen height of 1920 px gives
        // 3840 / 3 = 1280 px.
        dropdownPopup.setHeight(DensityUtil.getScreenHeight(activity) * 2 / 3);
        dropdownPopup.showAsDropDown(selectedProjectText, 0, 0);
        VdsAgent.showAsDropDown(dropdownPopup, selectedProjectText, 0, 0);
        // Flipped only after showing, and the dismiss listener flips it back.
        selectedProjectText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpDrawable, null);
    }


    /**
     * onSpinnerClicked fires when the header is tapped while the popup is closed,
     * onProjectSelected carries the picked project's id, and onDismiss follows each close.
     */
    public interface OnProjectSelectListener {
        void onSpinnerClicked();

        void onProjectSelected(long projectId);

        void onDismiss();
    }
}
