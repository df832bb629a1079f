/*
 * Static helpers that show dialogs for acting on a batch of measure issues at once: setting or
 * clearing an appointed date, appointing or clearing a person, recording a finished repair, and
 * auditing repairs. Each confirm path writes through the IssueManager singleton and only then runs
 * the caller's onFinished Runnable, so a refresh there sees the new data. Repair and audit change
 * issues only in certain statuses: a repair moves status 2 to 3 or 4, an audit pass moves 3 to 4,
 * and a rejection moves 3 back to 2, where a later repair can act on it again. The date, repair
 * and audit flows cast their Context to FragmentActivity to get the fragment manager.
 */
package cn.nordalix.measure.helper;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.biz.manager.MeasureUserManager;
import cn.nordalix.measure.biz.manager.RepairTimeConfig;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;
import cn.nordalix.measure.ui.fragment.AuditIssueDialogFragment;
import cn.nordalix.measure.ui.fragment.RepairIssueWithRemeasureDialogFragment;
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class IssueDialogHelper {

    /**
     * Shows a date picker that starts at 0. Picking a value opens an OK/Cancel confirmation, and
     * only OK writes the date for the whole uuid list. A date of 0 means the appointment is
     * cancelled.
     */
    public static void showAppointTimeDialog(final Context activity, final List<String> issueUuids, final Runnable onFinished) {
        SelectDateBottomDialogFragment selectDateFragment = new SelectDateBottomDialogFragment(0L, new SelectDateBottomDialogFragment.DateSelectCallback() {
            @Override
            public void onSelected(long dateNumber) {
                // A picked value of 0 stays 0 and selects the cancel wording. Any other value is
                // passed through DateUtil.getEndOfDayMillis before it is shown and saved.
                long date = dateNumber == 0 ? 0 : DateUtil.getEndOfDayMillis(dateNumber);
                // The issue count goes into the message as a string; the confirm wording also gets
                // the formatted date.
                String text = date == 0 ? activity.getString(R.string.measure_confirm_cancel_appoint_time, issueUuids.size() + "")
                        : activity.getString(R.string.measure_confirm_appoint_time, issueUuids.size() + "", DateUtil.formatDate(date));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.hint));
                builder.setMessage(text);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // The same date value picks the toast below, so a cancel shows the
                        // cancel-success toast. The negative button has a null listener, so it
                        // only closes the dialog and nothing is written.
                        IssueManager.getInstance().updateRepairTime(issueUuids, date);
                        if (onFinished != null) {
                            onFinished.run();
                        }
                        if (date == 0) {
                            ToastUtil.showToast(activity, activity.getString(R.string.measure_cancel_appoint_success));
                        } else {
                            ToastUtil.showToast(activity, activity.getString(R.string.measure_appoint_success));
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();

            }

            @Override
            public void onDismiss() {

            }

        });
        // The Context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        String tag = SelectDateBottomDialogFragment.Companion.getTAG();
        // The show(ft, tag) call inside the argument commits the transaction and displays the
        // picker. Its int result is handed to VdsAgent.showDialogFragment along with the same
        // fragment, transaction and tag.
        VdsAgent.showDialogFragment(selectDateFragment, ft, tag, selectDateFragment.show(ft, tag));
    }

    /**
     * Needs only a plain Context, because it builds an AlertDialog and no fragment. A null userId
     * throws on the first equals call.
     */
    public static void showAppointPersonDialog(final Context activity, final Long userId, final List<String> uuids, final Runnable onFinished) {
        String text;
        // Any id other than MeasureDefaults.NO_ID and 0 is looked up as a user, and that user's
        // real name goes into the message. Either sentinel shows the cancel-appointment wording
        // instead.
        if (!userId.equals(MeasureDefaults.NO_ID) && !userId.equals(0l)) {
            User user = MeasureUserManager.getInstance().getUser(userId);
            text = activity.getString(R.string.measure_confirm_appoint_person, uuids.size() + "", user.getReal_name());
        } else {
            text = activity.getString(R.string.measure_confirm_cancel_appoint_person, uuids.size() + "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.hint));
        builder.setMessage(text);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The id is saved as given, sentinels included, for the whole uuid list, and only
                // after OK is pressed.
                IssueManager.getInstance().updateIssueStatus(uuids, userId);
                if (onFinished != null) {
                    onFinished.run();
                }
                // userId is unboxed here, and only an id equal to 0 selects the cancel-success
                // toast.
                if (userId == 0) {
                    ToastUtil.showToast(activity, activity.getString(R.string.measure_cancel_appoint_success));
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.measure_appoint_success));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Collects one description and a set of photos for finishing repairs. The remeasure dialog is
     * used when the project has repair recheck enabled and the list is not empty; otherwise the
     * plain description-and-photo dialog is used. Both dialogs apply the same result to every
     * issue and then run onFinished. Their onResume reports the shown dialog's TAG to the optional
     * callback.
     */
    public static void showRepairDialog(Context Context, Long projectId, List<MeasureIssue> issues, Runnable onFinished, DescriptionCallback callback) {
        String title = Context.getString(R.string.measure_finish_repair);
        String hint = Context.getString(R.string.measure_already_finish_repair);
        // This photo cache directory is passed to both dialogs; the plain dialog also receives the
        // same "shice" string as an argument.
        String cacheDir = FileDirs.getResourceDir(Context, "shice", 1, 1);
        String name = UserPreferences.getInstance().getDisplayName();
        // The project name is fetched through the ARouter ProjectService lookup and passed to
        // whichever dialog is shown.
        String projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class).getProjectName(projectId);
        // The size check guards issues.get(0). An empty list falls through to the plain dialog,
        // and its submit then saves nothing but still runs onFinished.
        if(RepairTimeConfig.INSTANCE.isRepairRecheckEnabled(projectId) && issues.size() > 0) {
            // Only the first issue's zone uuid reaches the remeasure dialog, even when several
            // issues are repaired together.
            MeasureIssue issue1 = issues.get(0);
            RepairIssueWithRemeasureDialogFragment dialogFragment = new RepairIssueWithRemeasureDialogFragment(title, hint, cacheDir,
                    name, SyncPreferences.getInstance().isAutoSaveTakePicture(), projectName, projectId,
                    issue1.getZone_uuid(),new RepairIssueWithRemeasureDialogFragment.RepairIssueCallback() {
                        @Override
                        public void onResume() {
                            if (callback != null) {
                                callback.onDescriptionSaved(RepairIssueWithRemeasureDialogFragment.TAG);
                            }
                        }

                        @Override
                        public void onConfirm(String desc, List<PhotoInfo> photos) {
                            // Every issue gets the same description and photos; applyRepairResult
                            // silently skips issues that are not in status 2.
                            for (MeasureIssue issue : issues) {
                                applyRepairResult(issue, desc, photos);
                            }
                            if(onFinished != null) {
                                onFinished.run();
                            }
                        }
                    });

            //写入描述
            FragmentTransaction ft = ((FragmentActivity) Context).getSupportFragmentManager().beginTransaction();
            // Shown the same way as the date picker, under the remeasure dialog's TAG, which is
            // also the tag reported from onResume.
            VdsAgent.showDialogFragment(dialogFragment, ft, RepairIssueWithRemeasureDialogFragment.TAG,
                    dialogFragment.show(ft, RepairIssueWithRemeasureDialogFragment.TAG));
        }else{
            DialogFragment dialogFragment = AddDescAndPhotoDialogFragment.newInstance(title, hint, cacheDir,
                    name, SyncPreferences.getInstance().isAutoSaveTakePicture(), projectName, projectId, 1, "shice", false
                    , new AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback() {
                        @Override
                        public void onResume() {
                            if (callback != null) {
                                callback.onDescriptionSaved(AddDescAndPhotoDialogFragment.TAG);
                            }
                        }

                        @Override
                        public void onSubmit(String desc, List<PhotoInfo> photos) {
                            // This is the same per-issue update as the remeasure path, so both
                            // dialogs lead to the same saves.
                            for (MeasureIssue issue : issues) {
                                applyRepairResult(issue, desc, photos);
                            }

                            if(onFinished != null) {
                                onFinished.run();
                            }
                        }
                    });

            //写入描述
            FragmentTransaction ft = ((FragmentActivity) Context).getSupportFragmentManager().beginTransaction();
            VdsAgent.showDialogFragment(dialogFragment, ft, AddDescAndPhotoDialogFragment.TAG,
                    dialogFragment.show(ft, AddDescAndPhotoDialogFragment.TAG));
        }
    }

    /**
     * Updates an issue only when its status is 2; issues in any other status are left as they are.
     * Type 2 goes straight to status 4 and every other type to 3. The end time comes from
     * ServerTimeHelper. Example: status 2 with type 1 saves status 3, status 2 with type 2 saves
     * status 4, and status 3 saves nothing. A null status or type throws on equals.
     */
    private static void applyRepairResult(
            MeasureIssue issue, String desc, List<PhotoInfo> photos) {
        if (issue.getStatus().equals(2)) {
            Integer status;
            if (issue.getType().equals(2)) {
                status = 4;
            } else {
                status = 3;
            }
            SaveIssueInfo info = new SaveIssueInfo();
            info.setUuid(issue.getUuid());
            info.setStatus(status);
            info.setEndOn(ServerTimeHelper.getServerTimeMillis());
            SaveDescInfo descInfo = new SaveDescInfo();
            descInfo.setDesc(desc);
            descInfo.setPhotoInfoList(photos);
            IssueManager.getInstance().saveIssue(info, descInfo);
        }
    }

    /**
     * Shows the audit fragment for the project and acts only on issues in status 3. The
     * SaveDescInfo returned by the fragment is saved unchanged with each of those issues.
     * onResumed runs whenever the fragment reports onResume.
     */
    public static void showAuditDialog(Context context, Long projectId, List<MeasureIssue> issues,  Runnable onFinished, Runnable onResumed) {
        AuditIssueDialogFragment dialogFragment = new AuditIssueDialogFragment(projectId, new AuditIssueDialogFragment.AuditListener() {
            @Override
            public void onAuditPassed(SaveDescInfo desc) {
                for (MeasureIssue issue : issues) {
                    if (issue.getStatus().equals(3)) {
                        SaveIssueInfo info = new SaveIssueInfo();
                        info.setUuid(issue.getUuid());
                        // An audit pass records status 4 with check_status 1.
                        info.setStatus(4);
                        info.setCheck_status(1);
                        IssueManager.getInstance().saveIssue(info, desc);
                    }
                }

                // Runs even when no issue was in status 3 and so nothing was saved.
                if(onFinished != null) {
                    onFinished.run();
                }
            }

            @Override
            public void onAuditRejected(SaveDescInfo desc) {
                for (MeasureIssue issue : issues) {
                    if (issue.getStatus().equals(3)) {
                        SaveIssueInfo info = new SaveIssueInfo();
                        info.setUuid(issue.getUuid());
                        // A rejection sends the issue back to status 2 with check_status 2, which
                        // is the status applyRepairResult accepts, so the issue can be repaired
                        // again.
                        info.setStatus(2);
                        info.setCheck_status(2);
                        IssueManager.getInstance().saveIssue(info, desc);
                    }
                }

                if(onFinished != null) {
                    onFinished.run();
                }
            }

            @Override
            public void onResume() {
                if(onResumed != null) {
                    onResumed.run();
                }
            }
        });

        //写入描述
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        VdsAgent.showDialogFragment(dialogFragment, ft, AuditIssueDialogFragment.TAG,
                dialogFragment.show(ft, AuditIssueDialogFragment.TAG));
    }


    /**
     * Receives the TAG of whichever repair dialog was shown, each time that dialog reports
     * onResume.
     */
    public interface DescriptionCallback {
        void onDescriptionSaved(String tag);
    }
}
