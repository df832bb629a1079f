/*
 * Builds an AlertDialog whose body is a list of record types derived from the given data types and
 * task type. The adapter pre-selects the entry matching initialType, keeps at most one checked
 * position in a map, and stores the tapped entry in selectedType. OK passes selectedType to the
 * listener, Cancel only closes, and both buttons dismiss the dialog.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.support.RecordTypeFactory;
import cn.nordalix.keyprocedure.domain.biz.RecordType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.ui.adapter.base.BaseListAdapter;

/**
 * Single-choice list of record types. The choice is reported to the listener when OK is pressed.
 * A dialog the system re-creates (after a rotation, or in a restored process) has neither its
 * inputs nor the listener and closes itself.
 */
public class RecordTypeDialogFragment extends DialogFragment {

    private List<String> dataTypes;
    private int taskType;
    private RecordType initialType;
    /**
     * Entry passed to the listener on OK; it stays null, and null is reported, when nothing
     * matches initialType and no row is tapped.
     */
    private RecordType selectedType;

    private OnRecordTypeSelectedListener listener;
    private AlertDialog dialog;

    public RecordTypeDialogFragment() {
    }

    public RecordTypeDialogFragment(List<String> dataTypes, int taskType,
                                    RecordType initialType, OnRecordTypeSelectedListener listener) {
        this.dataTypes = dataTypes;
        this.taskType = taskType;
        this.initialType = initialType;
        this.listener = listener;
    }

    public static interface OnRecordTypeSelectedListener {
        void onRecordTypeSelected(RecordType recordType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        // The list is rebuilt from dataTypes and taskType each time the dialog is created on the
        // non-restored path.
        List<RecordType> recordTypes = RecordTypeFactory
                .buildRecordTypes(dataTypes, taskType, false);

        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.keyprocedure_fragment_select_type_list, null);
        ListView lvType = view.findViewById(R.id.lv_type);
        lvType.setAdapter(new RecordTypeAdapter(getActivity(), recordTypes));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.keyprocedure_record_type));
        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called even when selectedType is null; with no listener the
                // dialog simply closes.
                if (listener != null) {
                    listener.onRecordTypeSelected(selectedType);
                }
                dialog.dismiss();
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

    private class RecordTypeAdapter extends BaseListAdapter<RecordType> {

        public RecordTypeAdapter(Context context, List<RecordType> data) {
            super(context, data);
            // Runs in the constructor after field initialisers, so checkedStates already exists.
            // The first entry with the same typ whose data type list contains initialType's single
            // data type is checked and becomes selectedType; later matches are ignored.
            if (initialType != null) {
                for (int i = 0; i < data.size(); i++) {
                    RecordType r = data.get(i);
                    if (r.getTyp() == initialType.getTyp()
                            && r.getDataTypeList().contains(initialType.getSingleDataType())) {
                        checkedStates.put(i, true);
                        selectedType = r;
                        break;
                    }
                }
            }
        }

        /**
         * Position to checked flag; positions never bound have no entry and read as unchecked.
         */
        private Map<Integer, Boolean> checkedStates = new HashMap<>();

        @Override
        public int getLayoutId() {
            return R.layout.keyprocedure_item_record_type;
        }

        @Override
        public View bindView(int position, View convertView, ViewHolder holder) {
            LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_item);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            RadioButton btnRadio = (RadioButton) holder.getView(R.id.btn_radio);
            RecordType recordType = (RecordType) getItem(position);
            tvName.setText(recordType.getName());
            // A tap clears every stored flag, marks this position, records its RecordType and
            // redraws, so recycled rows take their radio state from checkedStates rather than from
            // an earlier binding.
            ll.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    for (Integer key : checkedStates.keySet()) {
                        checkedStates.put(key, false);
                    }
                    btnRadio.setChecked(true);
                    checkedStates.put(position, btnRadio.isChecked());
                    selectedType = recordType;
                    notifyDataSetChanged();
                }});
            // Each bound position gets an explicit false entry so the reset loop in the click
            // handler reaches it.
            if (checkedStates.get(position) != null && checkedStates.get(position)) {
                btnRadio.setChecked(true);
            } else {
                btnRadio.setChecked(false);
                checkedStates.put(position, false);
            }
            return convertView;
        }
    }
}
