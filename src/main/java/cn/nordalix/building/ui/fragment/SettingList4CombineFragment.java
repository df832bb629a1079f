package cn.nordalix.building.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.nordalix.building.R;
import cn.nordalix.widget.fragment.BaseFragment;

/**
 * A settings list screen that wires up its list view on creation. It registers no listeners yet.
 */
public class SettingList4CombineFragment extends BaseFragment {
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
    }

}
