/*
 * Lets the user pick an area of the current project and opens StatisticsBuildingActivity for it.
 * loadData checks the network, shows a loading dialog and then runs three sync steps on a worker
 * thread. The steps are task check items per big task, the area list, and categories plus check
 * items per team, and each one counts down the shared loadLatch once. When all three have counted
 * down, the worker posts back to the UI thread to read the stored areas, sort them and hand them
 * to the adapter. A failing request shows an error dialog whose confirm button starts loadData
 * again; onCompleted also clears the list and reloads.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO;
import cn.nordalix.bizcore.service.base.CheckItemService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.sync.api.CommonBizApi;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.sync.TaskSyncSource;
import cn.nordalix.keyprocedure.binding.StatisticsBuildingBinding;
import cn.nordalix.keyprocedure.domain.biz.AreaFilterCondition;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.BigTaskManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.ui.activity.biz.StatisticsBuildingActivity;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 按区域
 * 选择业态页面
 */
public class StatisticsBuildingFragment extends BaseFragment implements BaseFragment.PageEventCallback {

    private StatisticsBuildingBinding binding;
    /**
     * Each loadData run assigns a new latch with a count of 3, and the sync methods count down
     * whichever latch the field holds at that moment.
     */
    private CountDownLatch loadLatch;
    /**
     * Read from CurrentTaskState.getCurrentUserId(); when it is null, no load is started.
     */
    private Long projectId;
    private AreaAdapter adapter;

    // 逐个同步项目下各任务的数据
    private void syncAreaCheckItems() {
        List<Long> bigTaskIds = BigTaskManager.getInstance().getBigTaskIds(projectId);
        // One count per big task. With no tasks the await below returns at once. Both onComplete
        // and onError count down; a failing task also shows the error dialog.
        CountDownLatch syncAreaCheckItemLatch = new CountDownLatch(bigTaskIds.size());
        // Every task source is subscribed in this loop without waiting, each on the io scheduler,
        // so the syncs can overlap; the wait comes after the loop.
        for (Long bigTaskId : bigTaskIds) {
            TaskSyncSource source = new TaskSyncSource(null, projectId, bigTaskId);
            Observable.create(source)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // do nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are mapped with code K03 before they are shown; the dialog's
                            // confirm button reruns the whole loadData, not just this task.
                            BizException bizException = BizExceptionHelper.toBizException(e, "K03");
                            BizExceptionHelper.showExceptionDialog(getActivity(), bizException, new ConfirmDialogListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) { // 重试
                                    loadData();
                                    dialog.dismiss();
                                }
                            });
                            // The loading dialog is dismissed on a failure even while other syncs
                            // and the worker thread may still be running.
                            LoadingDialog.getInstance().dismiss();
                            // Counting down on error as well keeps the await below from blocking
                            // forever when a task fails.
                            syncAreaCheckItemLatch.countDown();
                        }

                        @Override
                        public void onComplete() {
                            syncAreaCheckItemLatch.countDown();
                        }
                    });
        }
        try {
            // This blocks the worker thread started in loadData, not the UI thread; the observers
            // deliver on the main thread, so they can still run while this waits.
            syncAreaCheckItemLatch.await();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // Reached only after every task has finished or failed, so this whole step counts once
        // toward the three in loadLatch.
        loadLatch.countDown();
    }

    //同步区域
    private void syncAreas() {
        // Unlike the other two steps, this one does not wait: it returns right after subscribing
        // and counts down later from the main-thread callbacks, so syncTeamsAndCheckItems starts
        // while the area request may still be in flight.
        CommonBizHttpService.Companion.getInstance().getAreaList(projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> areas) throws Exception {
                        AreaBaseService areaBaseService = ARouter.getInstance().navigation(AreaBaseService.class);
                        // Areas are saved before drawings are requested, and loadLatch is released
                        // only after both calls return.
                        areaBaseService.saveAreas(areas);
                        areaBaseService.downloadDrawings(areas);
                        loadLatch.countDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CommonBizApi.Companion serverService = CommonBizApi.Companion;
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "C53");
                        // Counted down before the dialog appears, so the worker's wait can end and
                        // the list is built from the areas already stored.
                        loadLatch.countDown();
                        BizExceptionHelper.showExceptionDialog(getActivity(), bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) { // 重试
                                loadData();
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    // 按班组同步分类与检查项
    private void syncTeamsAndCheckItems() {
        TeamService teamService = ARouter.getInstance().navigation(TeamService.class);
        final List<Team> teamList = teamService.getTeams();
        // With no teams there is nothing to request, so this step counts down at once and never
        // creates the per-team latch.
        if (ListUtils.isEmpty(teamList)) {//完成
            loadLatch.countDown();
            return;
        }

        CommonBizApi.Companion serverService = CommonBizApi.Companion;
        final HttpPortService httpPortService = ARouter.getInstance().navigation(HttpPortService.class);
        // One count per team, released after both categories and check items of that team are
        // saved, or when its request fails.
        final CountDownLatch latch = new CountDownLatch(teamList.size());
        for (Team team : teamList) {
            // The stored update time for this team is looked up under the same code, C25, that is
            // used for its errors, and it is sent with the request.
            long updatedSecond = httpPortService.getUpdatedSecond("C25", String.valueOf(team.getId()), String.valueOf(1));
            // No observeOn is applied here, unlike in the other two steps, so these callbacks run
            // on whatever thread the request emits on.
            CommonBizHttpService.Companion.getInstance().getCategoryAndCheckItem(team.getId(), 1, updatedSecond, "", Schedulers.io())
                    .subscribe(new Consumer<CategoryAndCheckItemDTO>() {
                        @Override
                        public void accept(CategoryAndCheckItemDTO categoryAndCheckItemDTO) throws Exception {
                            // Categories are saved before check items from the same response, and
                            // the team's count is released only after both are saved.
                            ARouter.getInstance().navigation(CategoryBaseService.class).saveOrDeleteCategories(categoryAndCheckItemDTO.getCategories());
                            ARouter.getInstance().navigation(CheckItemService.class).saveOrDelete(categoryAndCheckItemDTO.getCheckItems());
                            latch.countDown();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BizException bizException = BizExceptionHelper.toBizException(throwable, "C25");
                            // Released before the dialog is shown, so a failing team does not hold
                            // up the wait for the other teams.
                            latch.countDown();
                            BizExceptionHelper.showExceptionDialog(getActivity(), bizException, new ConfirmDialogListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) { // 重试
                                    loadData();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
        }
        try {
            // Blocks the worker until every team has either succeeded or failed.
            latch.await();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        loadLatch.countDown();
    }

    //加载区域列表
    private void loadAreaList() {
        // 加载区域数据
        AreaFilterCondition areaFilterCondition = new AreaFilterCondition();
        areaFilterCondition.setProjectId(projectId);
        areaFilterCondition.setFatherId(0L);
        // Only areas of this project whose father id is 0 are fetched.
        List<Area> parentAreaList = AreaManager.getInstance().findAreas(areaFilterCondition);
        // Sorted with plain String.compareTo, so names order by character and not by number: "10#"
        // comes before "2#" because '1' sorts before '2'.
        Collections.sort(parentAreaList, new Comparator<Area>() {
            @Override
            public int compare(Area lhs, Area rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        // setList replaces whatever the adapter showed before.
        adapter.setList(parentAreaList);
    }

    private void loadData() {
        Context context = getActivity();
        // Without a network nothing starts and no loading dialog is shown, so the current list
        // stays as it was.
        if (!NetworkUtil.isNetworkAvailable(context)) {//无网络
            AlertDialogs.showNoNetworkDialog(context);
            return;
        }
        LoadingDialog.getInstance().show(getActivity());//显示正在加载的菊花
        // The sync steps block on latches, so they run on a new thread to keep the UI thread free.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One count per sync step below; each step counts down exactly once, whether it
                // succeeds, fails or is interrupted.
                loadLatch = new CountDownLatch(3);
                // The steps run in this order; the first and third block until their own requests
                // finish, while syncAreas returns at once.
                syncAreaCheckItems();
                syncAreas();
                syncTeamsAndCheckItems();
                try {
                    loadLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Switches back to the UI thread because loadAreaList updates the adapter and the
                // loading dialog is part of the UI.
                hostActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        loadAreaList();//加载区域列表
                        LoadingDialog.getInstance().dismiss();//去掉正在加载的菊花
                    }
                });

            }
        }).start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                R.layout.keyprocedure_fragment_statistics_building,
                null,
                false);

        projectId = CurrentTaskState.getInstance().getCurrentUserId();
        // The adapter must exist before loadData, because loadAreaList later writes into it.
        setupAdapter();
        if (projectId != null) {
            loadData();
        }
        return binding.getRoot();
    }

    private void setupAdapter(){
        adapter = new AreaAdapter(getActivity(), new ArrayList<Area>());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                Area area = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), StatisticsBuildingActivity.class);
                // Only the area id goes to the next screen, under the extra key AREA_ID.
                intent.putExtra("AREA_ID", area.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCompleted() {
        // Clears the list first so the previous project's areas are not shown while the reload
        // runs.
        adapter.setList(Collections.EMPTY_LIST);

        projectId = CurrentTaskState.getInstance().getCurrentUserId();
        if (projectId != null) {
            loadData();
        }
    }

    // block 选择业态对应的Adapter
    private class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

        public AreaAdapter(int layoutResId, List<Area> data) {
            super(layoutResId, data);
        }

        public AreaAdapter(Context ctx, List<Area> data) {
            this(R.layout.keyprocedure_item_statistics_select_building, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            // Each row shows only the area name, in tv_name.
            helper.setText(R.id.tv_name, item.getName());
        }
    }
}
