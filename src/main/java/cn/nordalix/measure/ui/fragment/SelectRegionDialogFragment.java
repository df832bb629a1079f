/*
 * Shows the regions passed to the constructor as a plain list, with one label per region from
 * MeasureRegionManager, and reports a tapped region through OnRegionSelectListener.
 */
package cn.nordalix.measure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务部位选择对话框
 */
@SuppressLint("ValidFragment")
public class SelectRegionDialogFragment extends DialogFragment {

    private List<MeasureRegion> regions;
    private OnRegionSelectListener listener;

    private AlertDialog dialog;

    /**
     * The list is kept by reference and read both when the dialog is created and on every tap.
     */
    public SelectRegionDialogFragment(List<MeasureRegion> regions) {
        this.regions = regions;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels are built in the same order as regions, so the index which received on a tap
        // picks the matching region.
        List<String> labels = new ArrayList<>();
        for (MeasureRegion region : regions) {
            labels.add(MeasureRegionManager.getInstance().getRegionIndexText(getContext(), region));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        // For a plain item list AlertDialog closes itself after the click handler runs, so no
        // dismiss call is needed; the listener is skipped when none is set.
        builder.setItems(labels.toArray(new String[regions.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onRegionSelected(regions.get(which));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        return dialog;
    }

    public void setListener(OnRegionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnRegionSelectListener {
        void onRegionSelected(MeasureRegion region);
    }
}
