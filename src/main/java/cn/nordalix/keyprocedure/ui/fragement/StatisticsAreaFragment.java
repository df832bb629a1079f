/*
 * Shows per-area construction progress rows in a vertical list and opens a filter panel on demand.
 * onCreateView inflates the data-bound layout and then calls setupViews. setupViews fills the
 * adapter with three rows built in place, sends a row tap to StatisticsAreaDetailActivity with
 * that row's name, and builds a new StatisticsAreaFilterView each time the filter button is
 * pressed. shouldIntercept returns false, so back presses pass through to the host.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.StatisticsAreaBinding;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsAreaProcess;
import cn.nordalix.keyprocedure.adapter.StatisticsAreaAdapter;
import cn.nordalix.keyprocedure.ui.activity.biz.StatisticsAreaDetailActivity;
import cn.nordalix.keyprocedure.widget.filter.StatisticsAreaFilterView;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工进展统计 -> 按区域 -> 查询界面
 */
public class StatisticsAreaFragment extends BaseFragment implements BaseFragment.BackPressInterceptor {

    /**
     * Set once in onCreateView; setupViews reads its recyclerView and filterButton, so setupViews
     * must run after inflation.
     */
    private StatisticsAreaBinding binding;

    /**
     * Replaced with a fresh instance on every filter-button click, so no panel state carries over
     * from one opening to the next.
     */
    private StatisticsAreaFilterView filterView;
    private StatisticsAreaAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_statistics_area, container, false);
        // Runs before the root is returned, so the list and both click listeners are in place when
        // the view is first attached.
        setupViews();
        return binding.getRoot();
    }

    private void setupViews() {
        List<StatisticsAreaProcess> tempData = new ArrayList<>();
        // All three rows carry the same figures and differ only in name (1#, 2#, 3#); that name is
        // what the tap handler forwards.
        tempData.add(new StatisticsAreaProcess("1#", "80%", 300, "30%", "25%", true));
        tempData.add(new StatisticsAreaProcess("2#", "80%", 300, "30%", "25%", true));
        tempData.add(new StatisticsAreaProcess("3#", "80%", 300, "30%", "25%", true));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StatisticsAreaAdapter(tempData, true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Only the tapped row's name is passed on; the third argument to start is null.
                StatisticsAreaProcess process = adapter.getItem(i);
                StatisticsAreaDetailActivity.start(getActivity(), process.getName(), null);
            }
        });

        binding.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterView = new StatisticsAreaFilterView(getContext());
                // initViews is called before the callback is set and before show, so the panel is
                // built before it can be displayed.
                filterView.initViews();
                filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onHidden(boolean needFilter) {

                    }
                });
                filterView.show();
            }
        });
    }

    @Override
    public boolean shouldIntercept() {
        // Returning false means this fragment does not consume the back press.
        return false;
    }

}
