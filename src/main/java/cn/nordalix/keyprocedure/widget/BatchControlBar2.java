/*
 * Two-mode batch bar that shows one select button and, after a click on it, either the check
 * button group or the rework group, chosen by whether currentType is "BY_WAIT_CHECK" or
 * "BY_NOT_PASS". Clicks in the first mode go to WaitCheckBatchEventListener and in the second to
 * NoPassBatchEventListener, each listener optional and checked for null before use. The cancel
 * buttons notify their listener and call setType to return to the select button.
 * performCurrentAction triggers the cancel button of the current type.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.ViewBatchControlBar2Binding;

public class BatchControlBar2 extends LinearLayout {
    private ViewBatchControlBar2Binding binding;
    // 显示当前类型
    private String currentType = "BY_WAIT_CHECK";

    private NoPassBatchEventListener noPassListener;
    private WaitCheckBatchEventListener waitCheckListener;

    public BatchControlBar2(Context context) {
        this(context, null);
    }

    public void setNoPassBatchEventListener(NoPassBatchEventListener noPassListener) {
        this.noPassListener = noPassListener;
    }

    /**
     * Label of the batch check button, whose click goes to onSelectAction.
     */
    public void setTVBatchCheckText(String countText) {//检查
        binding.batchCheckText.setText(countText);
    }

    public void setTVBatchReworkText(String countText) {//重检
        binding.batchReworkText.setText(countText);
    }

    /**
     * Always returns to the select button; an unknown type is stored but leaves the label
     * unchanged, and a null type throws from the string switch after being stored.
     */
    public void setType(String type) {
        showSelectButton();
        this.currentType = type;
        switch (type) {
            case "BY_WAIT_CHECK":
                binding.selectText.setText(getContext().getString(R.string.keyprocedure_batch_check));
                break;
            case "BY_NOT_PASS":
                binding.selectText.setText(getContext().getString(R.string.keyprocedure_batch_rework));
                break;
        }
    }

    public void setWaitCheckBatchEventListener(WaitCheckBatchEventListener waitCheckListener) {
        this.waitCheckListener = waitCheckListener;
    }

    /**
     * bindListeners inflates the binding, so every setter relies on this constructor having run;
     * the one-argument constructor delegates here.
     */
    public BatchControlBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindListeners();
    }

    private void showSelectButton() {//选择按钮
        binding.selectLayout.setVisibility(VISIBLE);
        binding.checkLayout.setVisibility(GONE);
        binding.reworkLayout.setVisibility(GONE);
    }

    private void bindListeners() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.keyprocedure_view_batch_control_bar2, this, true);
        binding.selectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button group is shown before the listener call, and both listeners receive
                // false for selectMode.
                switch (currentType) {
                    case "BY_WAIT_CHECK":
                        showCheckButtons();
                        if (waitCheckListener != null) {
                            waitCheckListener.onPrimaryAction(false);
                        }
                        break;
                    case "BY_NOT_PASS":
                        showReworkButtons();
                        if (noPassListener != null) {
                            noPassListener.onPrimaryAction(false);
                        }
                        break;
                }
            }
        });

        binding.checkCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waitCheckListener != null) {
                    waitCheckListener.onReloadAction();
                }
                // Calling setType with the same type resets the bar to the select button and
                // rewrites its label.
                setType(currentType);
            }
        });
        binding.reworkCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noPassListener != null) {
                    noPassListener.onSecondaryAction();
                }
                setType(currentType);
            }
        });
        binding.batchCheckText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waitCheckListener != null) {
                    waitCheckListener.onSelectAction();
                }
            }
        });
        binding.batchReworkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noPassListener != null) {
                    noPassListener.onTertiaryAction();
                }
            }
        });
        binding.checkExtraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waitCheckListener != null) {
                    waitCheckListener.onExtraAction();
                }
            }
        });
    }

    private void showCheckButtons() {//检查等按钮
        binding.checkLayout.setVisibility(VISIBLE);
        binding.reworkLayout.setVisibility(GONE);
        binding.selectLayout.setVisibility(GONE);
    }

    private void showReworkButtons() {//选择后的重检等按钮
        binding.checkLayout.setVisibility(GONE);
        binding.reworkLayout.setVisibility(VISIBLE);
        binding.selectLayout.setVisibility(GONE);
    }

    /**
     * Simulates a tap on the current type's cancel button, so the listener callback and the return
     * to the select button run just as for a real tap.
     */
    public void performCurrentAction() {//点击检查或者重检
        switch (currentType) {
            case "BY_WAIT_CHECK":
                binding.checkCancelView.performClick();
                break;
            case "BY_NOT_PASS":
                binding.reworkCancelView.performClick();
                break;
        }
    }

    public interface NoPassBatchEventListener {
        void onPrimaryAction(boolean selectMode);

        void onSecondaryAction();

        void onTertiaryAction();
    }

    public interface WaitCheckBatchEventListener {
        void onPrimaryAction(boolean selectMode);

        void onSelectAction();

        void onExtraAction();

        void onReloadAction();
    }
}
