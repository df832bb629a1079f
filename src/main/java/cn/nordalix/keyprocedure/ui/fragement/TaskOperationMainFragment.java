/*
 * Shows a task-operation card with three entries (request check, check track, check manifest) that
 * open activities for the current task-state user id, each revealed only after a background
 * permission check allows it. onCreateView inflates the binding once, hides every entry and wires
 * its click in reportPageView, then calls onCompleted, which runs getPageName. getPageName
 * computes two flags on the io scheduler and applies them to the views on the main thread.
 * onResume repeats that load when the inherited trackPage flag is set. Each load's subscription
 * goes into compositeDisposable, which onDestroy clears.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.CardViewBinding;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckManifestActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckTrackActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.RequestCheckScopeActivity;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.CompletableObserver;

public class TaskOperationMainFragment extends BaseFragment implements BaseFragment.PageEventCallback {

    /**
     * Kept across view re-creation: onCreateView inflates only while this is null, so later calls
     * return the same root and skip setup.
     */
    private CardViewBinding binding;
    /**
     * Written on the io thread inside getPageName and read in its main-thread onComplete; the
     * write happens before completion is emitted.
     */
    private boolean hasRequestCheckPermission = false;
    /**
     * One flag gates the track and manifest entries and the no-permission text together.
     */
    private boolean hasTrackPermission = false;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Second and later calls, such as when the view is re-created, skip inflation, so
        // listeners and the permission load are not repeated here.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_task_operation_main, container, false);
            // Hiding everything first means no entry can be tapped until a permission result
            // arrives.
            reportPageView();
            onCompleted();
        }
        return binding.getRoot();
    }

    /**
     * Despite its name, it only sets the initial GONE state of the three entries and installs
     * their click handlers. Each VdsAgent call mirrors the visibility change or click just before
     * it.
     */
    private void reportPageView() {
        binding.requestCheckLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.requestCheckLayout, View.GONE);
        binding.checkTrackLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.checkTrackLayout, View.GONE);
        binding.checkManifestLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.checkManifestLayout, View.GONE);

        binding.requestCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The user id is read from CurrentTaskState at click time, not when the listener
                // is created.
                RequestCheckScopeActivity.start(getContext(), CurrentTaskState.getInstance().getCurrentUserId());
            }
        });
        binding.checkTrackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CheckTrackActivity.Companion.start(getContext(), CurrentTaskState.getInstance().getCurrentUserId());
            }
        });
        binding.checkManifestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CheckManifestActivity.start(getContext(), CurrentTaskState.getInstance().getCurrentUserId());
            }
        });
    }

    /**
     * Despite its name, it loads permissions: both lookups run off the main thread, then
     * onComplete toggles the views. It can run several times (creation and tracked resumes), and
     * each run adds one more disposable.
     */
    private void getPageName() {
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                // Request-check permission depends on both the current task-state user id and the
                // logged-in user id from UserPreferences.
                hasRequestCheckPermission =
                        TaskRoleHelper.getInstance().isProjectWorker(CurrentTaskState.getInstance().getCurrentUserId(), UserPreferences.getInstance().getUserId());
                hasTrackPermission =
                        KeyProTaskService.getInstance().hasTaskInProject(CurrentTaskState.getInstance().getCurrentUserId());
                // If either lookup throws, onComplete is skipped and onError only prints the
                // trace, so the views keep their previous state (all hidden on the first load).
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onComplete() {
                if (binding == null) {
                    return;
                }
                // Example: worker true and no task in project shows only request check, together
                // with the no-permission text.
                if (hasRequestCheckPermission) {
                    binding.requestCheckLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.requestCheckLayout, View.VISIBLE);
                } else {
                    binding.requestCheckLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.requestCheckLayout, View.GONE);
                }
                if (hasTrackPermission) {
                    binding.checkTrackLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.checkTrackLayout, View.VISIBLE);
                    binding.checkManifestLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.checkManifestLayout, View.VISIBLE);
                    binding.noPermissionText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.noPermissionText, View.GONE);
                } else {
                    binding.checkTrackLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.checkTrackLayout, View.GONE);
                    binding.checkManifestLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.checkManifestLayout, View.GONE);
                    binding.noPermissionText.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.noPermissionText, View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the inherited flag asks for it; clearing the flag makes later resumes
        // skip the reload until it is set again.
        if (trackPage) {
            onCompleted();
        }
        trackPage = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes any pending lookup so its onComplete does not touch views after destroy;
        // the container stays reusable.
        compositeDisposable.clear();
    }

    /**
     * PageEventCallback entry point; every trigger re-runs the full permission load.
     */
    @Override
    public void onCompleted() {
        getPageName();
    }
}
