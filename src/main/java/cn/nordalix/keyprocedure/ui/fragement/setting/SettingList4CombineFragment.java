/*
 * Shows a settings list with one checkable row for downloading issue photos. The row's check state
 * is read from SyncSettings when the list is built and saved back on each tap. onCreateView
 * inflates the layout, finds the list view and then calls initAppSystemList, which fills a
 * SettingMenuAdapter and attaches the click listener.
 */
package cn.nordalix.keyprocedure.ui.fragement.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import cn.nordalix.widget.adapter.SettingMenuAdapter;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class SettingList4CombineFragment extends BaseFragment {

    public static final String TAG = SettingList4CombineFragment.class.getSimpleName();

    protected View rootView;

    protected ListView appSystemListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyprocedure_fragment_setting4combine, container, false);

        // The list view has to be found before initAppSystemList runs, because that method sets
        // the adapter and listener on it directly.
        appSystemListView = rootView.findViewById(R.id.lv_app_system);
        initAppSystemList();
        return rootView;
    }


    private void initAppSystemList() {
        int[] AppSystemItems;
        AppSystemItems = new int[]{
                R.string.keyprocedure_setting_download_photo,
        };
        ArrayList<SettingMenuAdapter.Item> appSystemData = new ArrayList<>();
        for (int id : AppSystemItems) {
            SettingMenuAdapter.Item item = new SettingMenuAdapter.Item();
            item.setTitleRes(id);
            // Only the photo-download row is made checkable, and its check starts from the saved
            // setting so the row shows the current value.
            if (item.getTitleRes() == R.string.keyprocedure_setting_download_photo) {
                item.setCheckable(true);
                item.setChecked(SyncSettings.isDownloadIssuePhoto());
            }
            appSystemData.add(item);
        }
        final SettingMenuAdapter adapter = new SettingMenuAdapter(getActivity(), appSystemData);
        appSystemListView.setAdapter(adapter);
        appSystemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tapped row is toggled before it is read, so the value saved below is the
                // check state the item holds after the toggle.
                adapter.toggleItem(position);
                SettingMenuAdapter.Item item = adapter.getItem(position);
                if (item.getTitleRes() == R.string.keyprocedure_setting_download_photo) {
                    SyncSettings.setDownloadIssuePhoto(item.isChecked());
                }
            }
        });
    }

}
