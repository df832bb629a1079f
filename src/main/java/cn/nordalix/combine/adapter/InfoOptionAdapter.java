/*
 * Shows a list of InfoOption entries as rows with a name and a checkbox, and turns the base
 * adapter's position-based selection events into option-based callbacks. The constructor stores
 * the list and mode and registers a selection listener at once, so callbacks are wired before any
 * row is bound. In multi-select mode each selection change is passed on as onOptionChecked with
 * its new state. In single-select mode a new selection first clears the others with callbacks
 * muted, then reports the chosen option once through onOptionSelected.
 */
package cn.nordalix.combine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.entity.biz.InfoOption;
import cn.nordalix.combine.R;
import cn.nordalix.widget.adapter.MultiChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoOptionAdapter extends MultiChoiceAdapter<InfoOptionAdapter.OptionViewHolder> {

    private Context context;
    private List<InfoOption> options;
    private OptionSelectListener listener;
    private boolean multiSelect;
    /**
     * Gates every forwarded callback; it is false only while selectSingle runs inside
     * onItemSelected.
     */
    private boolean callbackEnabled = true;

    public InfoOptionAdapter(Context context, List<InfoOption> options, boolean multiSelect) {
        this.context = context;
        this.options = options;
        this.multiSelect = multiSelect;
        initListener();
    }

    /**
     * Maps each selected position to the id of the option at that index, keeping the order
     * getSelectedPositions gives; for example positions 0 and 2 give the ids of the first and
     * third options. Every position must still be a valid index into options.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> selectedIds = new ArrayList<>();
        List<Integer> selectedPosition = getSelectedPositions();
        for (Integer position : selectedPosition) {
            selectedIds.add(options.get(position).getId());
        }
        return selectedIds;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created.
        return options == null ? 0 : options.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoOption info = options.get(position);
        // Only the name is set here; the checkbox state is changed through setActive.
        holder.nameView.setText(info.getName());
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.combine_item_info_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void setActive(View view, boolean flag) {
        // The given view must hold a cb_select that is an AppCompatCheckBox, since the result is
        // cast and used without a null check.
        View itemView = view.findViewById(R.id.cb_select);
        CheckBox checkBox = (AppCompatCheckBox) itemView;
        if (flag) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final AppCompatCheckBox checkBox;

        OptionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(InfoOption option);

        void onOptionChecked(boolean isCheck, InfoOption option);
    }

    private void selectSingle(int position) {
        deselectAll();
        select(position);
    }

    private void initListener() {
        setSingleClickMode(true);
        setSelectionListener(new MultiChoiceAdapter.SelectionListener() {

            @Override
            public void onItemDeselected(int position, int selectedCount, int totalCount) {
                // Nothing is forwarded without a listener or while callbacks are muted.
                if (InfoOptionAdapter.this.listener == null || InfoOptionAdapter.this.callbackEnabled == false) return;
                InfoOption option = options.get(position);
                if (multiSelect) {
                    InfoOptionAdapter.this.listener.onOptionChecked(false, option);
                } else {
                    InfoOptionAdapter.this.listener.onOptionSelected(option);
                }
            }

            @Override
            public void onItemSelected(int position, int selectedCount, int totalCount) {
                if (InfoOptionAdapter.this.listener == null || InfoOptionAdapter.this.callbackEnabled == false) return;
                InfoOption option = options.get(position);
                if (multiSelect) {
                    InfoOptionAdapter.this.listener.onOptionChecked(true, option);
                } else {
                    // Suppress callbacks while the single choice is reset
                    InfoOptionAdapter.this.callbackEnabled = false;
                    // If deselectAll or select report back through this listener, those nested
                    // calls return at the guard, so the clearing of the old choice and this
                    // reselection are not announced again.
                    selectSingle(position);
                    InfoOptionAdapter.this.callbackEnabled = true;
                    // The flag is restored before the listener runs, so selections the listener
                    // itself causes are forwarded normally.
                    InfoOptionAdapter.this.listener.onOptionSelected(option);
                }
            }

            @Override
            public void onAllDeselected(int selectedCount, int totalCount) {
                // ignore
            }

            @Override
            public void onAllSelected(int selectedCount, int totalCount) {
                // ignore
            }
        });
    }
}
