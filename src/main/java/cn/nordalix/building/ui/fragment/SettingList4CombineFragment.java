package cn.nordalix.building.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.nordalix.building.R;
import cn.nordalix.building.ui.activity.SyncStrategyActivity;
import cn.nordalix.widget.adapter.SettingMenuAdapter;

import java.util.ArrayList;

/**
 * The module's settings inside the combined app, whose own settings hold the account, the app and
 * the auto-sync rule of each module: the forbidden tasks and the sync strategy, handled as the
 * standalone settings list handles them.
 */
public class SettingList4CombineFragment extends SettingListFragment {
    public static final String TAG = SettingList4CombineFragment.class.getSimpleName();
    private View rootView;
    private ListView appListView;

    private void initViews() {
        appListView = rootView.findViewById(R.id.lv_app_system);
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.building_fragment_combine_setting_list, container, false);
        // Needs rootView already inflated, since initViews looks up the list inside it.
        initViews();
        return rootView;
    }

    private void initListeners() {
        ArrayList<SettingMenuAdapter.Item> items = new ArrayList<>();
        for (int titleRes : new int[]{R.string.menu_forbidden_task, R.string.building_sync_strategy}) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(titleRes);
            items.add(item);
        }
        SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), items);
        appListView.setAdapter(adapter);
        appListView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.getItem(position).getTitleRes() == R.string.menu_forbidden_task) {
                showForbiddenTaskDialog();
            } else {
                SyncStrategyActivity.start(getActivity());
            }
        });
    }

}
