/*
 * Hosts a row of region actions inflated through data binding and forwards each tap to one
 * ButtonClickListener, ignoring taps while none is set. The four show methods switch the bar
 * between modes by setting the visibility of the same five views. The batch-fill button and the
 * measure-category row are driven separately, by setBatchFillZoneResultVisible and
 * setSelectMeasureCategoryResult. Every public method goes through binding, which exists once the
 * constructor has run bindClickListeners, and each setVisibility call is paired with a
 * VdsAgent.onSetViewVisibility call for the same view and value.
 */
package cn.nordalix.measure.widget.region;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.measure.R;
import cn.nordalix.measure.databinding.SelectCategoryBinding;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RegionFunctionControlBar extends LinearLayout {
    /**
     * Set once by bindClickListeners; it holds every child view the other methods touch.
     */
    private SelectCategoryBinding binding;
    /**
     * Read at click time, so replacing it with setOnButtonClickListener takes effect on the next
     * tap; null makes taps do nothing.
     */
    private ButtonClickListener listener;

    public RegionFunctionControlBar(Context context) {
        // Passes null attrs to the two-argument constructor, so both paths end in
        // bindClickListeners.
        this(context, null);
    }

    public RegionFunctionControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run here because binding is null until it does and every other method dereferences
        // it.
        bindClickListeners();
    }

    /**
     * Inflates the layout attached to this bar, then routes each view's click to its listener
     * method: tvAddCategory to onSelectCategoryClick, tvAddRegion to onPlanLayerClick,
     * tvDeleteRegion to onDeleteClick, tvBreakIssueList to onIssueListClick, tvBatchFillZoneResult
     * to onBatchFillClick, and llSelectMeasureCategory to onSelectMeasureCategoryClick.
     */
    private void bindClickListeners() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.measure_layout_region_function_bar, this, true);
        // Each handler calls VdsAgent.onClick first and only then checks the listener, so a tap
        // reaches VdsAgent even when no listener is set.
        binding.tvAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onSelectCategoryClick();
                }
            }
        });
        binding.tvAddRegion.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onPlanLayerClick();
                }
            }
        });
        binding.tvDeleteRegion.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
        });
        binding.tvBreakIssueList.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onIssueListClick();
                }
            }
        });
        binding.tvBatchFillZoneResult.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onBatchFillClick();
                }
            }
        });
        binding.llSelectMeasureCategory.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onSelectMeasureCategoryClick();
                }
            }
        });
    }

    /**
     * Normal mode: tvAddCategory is the only one of the five mode views left visible;
     * tvDeleteRegion, tvAddRegion, tvBreakIssueList and the click-blank row are gone.
     */
    public void showNormalFunctions() {
        binding.tvAddCategory.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(binding.tvAddCategory, VISIBLE);
        binding.tvDeleteRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvDeleteRegion, GONE);
        binding.tvAddRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvAddRegion, GONE);
        binding.tvBreakIssueList.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvBreakIssueList, GONE);
        binding.llClickBlankToAddMeasureZone.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.llClickBlankToAddMeasureZone, GONE);
    }

    /**
     * Category-select mode: the click-blank row is the only one of the five mode views left
     * visible.
     */
    public void showCategorySelectLayout() {
        binding.tvAddCategory.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvAddCategory, GONE);
        binding.tvDeleteRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvDeleteRegion, GONE);
        binding.tvAddRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvAddRegion, GONE);
        binding.tvBreakIssueList.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvBreakIssueList, GONE);
        binding.llClickBlankToAddMeasureZone.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(binding.llClickBlankToAddMeasureZone, VISIBLE);
    }

    /**
     * Batch mode: like normal mode, but tvDeleteRegion is also visible.
     */
    public void showBatchFunctions() {
        binding.tvAddCategory.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(binding.tvAddCategory, VISIBLE);
        binding.tvDeleteRegion.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(binding.tvDeleteRegion, VISIBLE);
        binding.tvAddRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvAddRegion, GONE);
        binding.tvBreakIssueList.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvBreakIssueList, GONE);
        binding.llClickBlankToAddMeasureZone.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.llClickBlankToAddMeasureZone, GONE);
    }

    /**
     * Fill-result mode: tvBreakIssueList is the only one of the five mode views left visible.
     */
    public void showFillResultFunctions() {
        binding.tvAddCategory.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvAddCategory, GONE);
        binding.tvDeleteRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvDeleteRegion, GONE);
        binding.tvAddRegion.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.tvAddRegion, GONE);
        binding.tvBreakIssueList.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(binding.tvBreakIssueList, VISIBLE);
        binding.llClickBlankToAddMeasureZone.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(binding.llClickBlankToAddMeasureZone, GONE);
    }

    /**
     * Returns the measure-category row view; its click handler stays the one set in
     * bindClickListeners unless the caller replaces it.
     */
    public View getSelectMeasureCategoryLayout() {
        return binding.llSelectMeasureCategory;
    }

    /**
     * None of the mode methods touch tvBatchFillZoneResult, so the visibility set here persists
     * across mode changes.
     */
    public void setBatchFillZoneResultVisible(boolean visible) {
        if (visible) {
            binding.tvBatchFillZoneResult.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(binding.tvBatchFillZoneResult, VISIBLE);
        } else {
            binding.tvBatchFillZoneResult.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(binding.tvBatchFillZoneResult, GONE);
        }
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty text hides the result view and sets the title to 14 sp. Any other text is
     * shown in the result view and the title drops to 12 sp. For example, "" gives a hidden result
     * and a 14 sp title.
     */
    public void setSelectMeasureCategoryResult(String selectMeasureCategoryResult) {
        if (TextUtils.isEmpty(selectMeasureCategoryResult)) {
            TextView resultView = binding.tvSelectMeasureCategoryResult;
            resultView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(resultView, GONE);
            binding.tvSelectMeasureCategoryTitle.setTextSize(14);
        } else {
            TextView resultView = binding.tvSelectMeasureCategoryResult;
            resultView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(resultView, VISIBLE);
            binding.tvSelectMeasureCategoryResult.setText(selectMeasureCategoryResult);
            binding.tvSelectMeasureCategoryTitle.setTextSize(12);

        }
    }

    /**
     * Reads cbClickBlankToAddMeasureZone's current state directly, with no check of which mode the
     * bar is in.
     */
    public boolean isSelectAllChecked() {
        return binding.cbClickBlankToAddMeasureZone.isChecked();
    }

    /**
     * One callback per tappable view; the view-to-method mapping is set up in bindClickListeners.
     */
    public interface ButtonClickListener {
        void onSelectMeasureCategoryClick();

        void onPlanLayerClick();

        void onDeleteClick();

        void onIssueListClick();

        void onBatchFillClick();

        void onSelectCategoryClick();
    }
}
