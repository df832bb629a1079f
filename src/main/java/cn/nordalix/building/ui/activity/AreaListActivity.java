/*
 * Lets the user pick an area through a breadcrumb trail and a multi-choice crumb filter, then
 * returns the chosen area id to the caller. onCreate reads the intent extras first and builds the
 * views second. The area data loads on an I/O thread while a loading dialog is shown, and the
 * filter is initialised back on the main thread. Crumb removals and filter selections are mirrored
 * between the two views. Picking an item finishes the activity with RESULT_OK.
 */
package cn.nordalix.building.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.TaskServiceHelper;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.building.widget.filter.AreaCrumbMultiChoiceView;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.crumbview.BreadCrumbView;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseCrumbMultiChoiceFilterView;

import io.reactivex.CompletableOnSubscribe;

import static common.base.constant.BizConstant.INVALID_ID;

@Deprecated
public class AreaListActivity extends LegacyTitleActivity {

    private BreadCrumbView mCvAreaBreadCrumb;
    private Long mAreaId;
    private AreaCrumbMultiChoiceView mAreaCrumbFilterView;
    private BuildingTask mCurrentTask;
    private Long mUserId;

    private void initToolbar() {
        Intent intent = getIntent();
        // Both extras fall back to INVALID_ID. The task is looked up only when a real id arrives,
        // so otherwise mCurrentTask stays null.
        mAreaId = intent.getLongExtra("AREA_ID", INVALID_ID);
        Long taskId = intent.getLongExtra("TASK_ID", INVALID_ID);
        if (!INVALID_ID.equals(taskId)) {
            mCurrentTask = TaskServiceHelper.getInstance().getTask(taskId);
        }
        // Holds whatever getProjectId returns for the session; it is passed as the first argument
        // to loadAreas.
        mUserId = UserSessionManager.getInstance().getProjectId();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.area);
        if (INVALID_ID.equals(mAreaId)) {
            // A missing area id is turned into null, so loadAreas receives null rather than
            // INVALID_ID.
            mAreaId= null;
        }

        mCvAreaBreadCrumb = findViewById(R.id.crumb_view);
        // Root crumb; deeper crumbs are appended by onItemNameSelected as the user descends.
        mCvAreaBreadCrumb.addItem(getString(R.string.building_all_area2));
        mCvAreaBreadCrumb.setStakeChangeListener(new BreadCrumbView.StakeChangeListener() {
            @Override
            public void onChanged() {

            }

            @Override
            public void onItemsRemoved(int rollBackPosition, int count) {

                // Removing count crumbs steps the filter back by the same number of levels, so the
                // trail and the filter stay at the same depth.
                mAreaCrumbFilterView.navigateBack(count);
            }
        });

        // Must be assigned before the Completable below runs, because both of its callbacks read
        // this field.
        mAreaCrumbFilterView = findViewById(R.id.area_crumb_filter_view);
        LoadingDialog.getInstance().show(this);
        // Load the areas off the main thread, then build the filter view and hide the loading dialog
        io.reactivex.Completable.create(
                new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                        // Runs on Schedulers.io(), so the blocking load stays off the main thread.
                        mAreaCrumbFilterView.loadAreas(mUserId, mCurrentTask, mAreaId);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                        // Runs on the main thread only after loadAreas finished, so the filter
                        // builds its views from data already loaded.
                        mAreaCrumbFilterView.initViews();
                        LoadingDialog.getInstance().dismiss();
                    }
                });

        // Registered after the load is started, but the main-thread completion callback cannot run
        // until this method returns, so the listener is in place before the filter is initialised.
        mAreaCrumbFilterView.setItemListener(new BaseCrumbMultiChoiceFilterView.ItemSelectListener<Long>() {
            @Override
            public void onItemSelected(Long item) {
                returnAreaId(item);
            }

            @Override
            public void onItemNameSelected(String areaName) {

                mCvAreaBreadCrumb.addItem(areaName);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_bread_crumb_list);

        initToolbar();
        initViews();
    }

    public void returnAreaId(Long item) {
        Intent data = new Intent();
        // Uses the same AREA_ID key that initToolbar read, so the caller gets the chosen id back
        // under the key it sent.
        data.putExtra("AREA_ID", item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }
}
