/*
 * Shows a single-choice list of rejection reasons in an alert dialog and, when OK is pressed,
 * passes the chosen reason's value to the listener. The reasons and listener come in through the
 * constructor. Item clicks change selectedIndex, and the adapter reads it when drawing each row's
 * radio button. Cancel only closes the dialog.
 */
package cn.nordalix.house.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.bizcore.db.dataobject.common.TeamSetting;
import cn.nordalix.house.R;

import common.ui.adapter.base.BaseListAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class RejectReceiveReasonDialogFragment extends DialogFragment {

    private ReasonSelectedListener listener;
    private ListView listView;
    private ReasonAdapter adapter;
    /**
     * Starts at 0, so the first reason is checked before any tap.
     */
    private int selectedIndex = 0;
    private List<TeamSetting> reasons;

    /**
     * With this constructor, reasons and listener both stay null, so the list is empty and OK
     * reports nothing.
     */
    public RejectReceiveReasonDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public RejectReceiveReasonDialogFragment(List<TeamSetting> reasons, ReasonSelectedListener listener) {
        this.reasons = reasons;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setPadding(0, 10, 0, 0);

        // Created without data; the reasons are set only when the list is non-null and non-empty.
        adapter = new ReasonAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        if (reasons != null && reasons.size() > 0) {
            adapter.setData(reasons);
        }
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);     // 设置成单选
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Rebinds every row so the radio button moves to the tapped row; the adapter reads
                // selectedIndex, not the ListView's own checked state.
                adapter.notifyDataSetChanged();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.building_reject_receive_house)
                .setTitle(R.string.building_please_select_reject_receive_house_reason)
                .setView(listView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With an empty list, selectedIndex 0 is not below size 0, so nothing is
                        // reported.
                        if (listener !=null && reasons != null && selectedIndex < reasons.size()) {
                            listener.onReasonSelected(reasons.get(selectedIndex).getValue());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    private class ReasonAdapter extends BaseListAdapter<TeamSetting> {

        public ReasonAdapter(Context context, List<TeamSetting> dataList) {
            super(context, dataList);
        }

        @Override
        public View bindView(int index, View convertView, BaseListAdapter<TeamSetting>.ViewHolder holder) {
            RadioButton radioButton = (RadioButton) holder.getView(R.id.rb_select);
            TextView tv_reason = (TextView) holder.getView(R.id.tv_reject_reason);

            if (selectedIndex == index) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

            tv_reason.setText(((TeamSetting)getItem(index)).getValue());

            return convertView;
        }

        @Override
        public int getLayoutId() {
            return R.layout.house_item_reject_receive_reason_list;
        }
    }

    public interface ReasonSelectedListener {
        void onReasonSelected(String value);
    }

}
