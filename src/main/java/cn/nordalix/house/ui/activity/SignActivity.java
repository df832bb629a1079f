/*
 * Captures or shows one of three signatures on a house report, chosen by the sign_type extra: the
 * owner's, the accompanying inspector's, or the owner's repair confirmation. onCreate loads the
 * report by REPOSSESSION_ID and resolves an existing signature file from its stored MD5. If a file
 * is found, it is shown as an image in place of the drawing canvas. Saving turns the canvas into
 * an MD5-named file, registers it as a FileResource and writes the MD5 into the matching report
 * field. Menu items let the owner refuse the house or ask for repair again instead of signing. No
 * call here saves the report itself; outcomes reach the caller as result codes.
 */
package cn.nordalix.house.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import common.base.util.display.DensityUtil;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.house.HouseConstants;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseReportService;
import cn.nordalix.house.ui.fragment.RejectReceiveReasonDialogFragment;
import cn.nordalix.house.widget.SignView;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.FileMd5Util;
import cn.nordalix.util.common.FileUtils;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

public class SignActivity extends LegacyTitleActivity {
    private SignView signView;
    private ImageView showSignView;
    private Button saveButton;
    private TextView signAgainButton;
    /**
     * Local path of an existing signature for the current type; null selects the drawing canvas.
     */
    private String signFilePath;
    /**
     * True while a stored signature is displayed; it hides the save button and suppresses the
     * options menu.
     */
    private boolean signed = false;
    private SettingService settingService;
    private HouseReport houseReport;
    /**
     * Stays the owner type until readIntentAndLoad reads sign_type; values 0, 1 and 2 match the
     * three TYPE_ constants.
     */
    private int signType = TYPE_OWNER_SIGN;

    private TeamService teamService;
    private FileResourceService fileResourceService;

    /**
     * 签名类型
     */
    private static final int TYPE_OWNER_SIGN = 0;
    private static final int TYPE_ACCOMPANY_PERSON_SIGN = 1;
    private static final int TYPE_OWNER_REPAIR_CONFIRM_SIGN = 2;

    /**
     * Team and file services are resolved at construction; the setting service only later, in
     * readIntentAndLoad.
     */
    public SignActivity() {
        teamService = ARouter.getInstance().navigation(TeamService.class);
        fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
    }

    /**
     * Writes the MD5 into the field for the current type and sets the result. Owner sets
     * sign_status 1 and returns code 13 with SIGN_MD5 and SIGN_STATUS 1. Accompanying returns 15
     * with SIGN_MD5 only. Repair confirmation sets repair_status 2 and returns 16 with SIGN_MD5
     * and SIGN_STATUS 2. Any other type sets no result.
     */
    private void saveSignResult(String md5) {
        switch (signType) {
            case TYPE_OWNER_SIGN:
                houseReport.setSign_md5_list(md5);
                houseReport.setSign_status(1);
                Intent ownerIntent = new Intent();
                ownerIntent.putExtra("SIGN_MD5", md5);
                ownerIntent.putExtra("SIGN_STATUS", 1);
                this.setResult(13, ownerIntent);
                break;
            case TYPE_ACCOMPANY_PERSON_SIGN:
                houseReport.setAccompany_sign_md5_list(md5);
                Intent accompanyIntent = new Intent();
                accompanyIntent.putExtra("SIGN_MD5", md5);
                this.setResult(15, accompanyIntent);
                break;
            case TYPE_OWNER_REPAIR_CONFIRM_SIGN:
                houseReport.setRepair_sign_md5_list(md5);
                houseReport.setRepair_status(2);
                Intent repairConfirmIntent = new Intent();
                repairConfirmIntent.putExtra("SIGN_MD5", md5);
                repairConfirmIntent.putExtra("SIGN_STATUS", 2);
                this.setResult(16, repairConfirmIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by back and the toolbar home item. Strokes on a visible canvas ask first: OK finishes
     * with RESULT_CANCELED and Cancel keeps the drawing. With no strokes it finishes with
     * RESULT_CANCELED right away.
     */
    private void initToolbar() {
        if (signView.getVisibility() == View.VISIBLE && signView.getDrawPathSize() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(R.string.hint);
            builder.setMessage(getString(R.string.building_confirm_save_sign));
            builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        setResult(Activity.RESULT_CANCELED);
                        SignActivity.this.finish();
                    }
                });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        initToolbar();
    }

    /**
     * A missing REPOSSESSION_ID becomes -1. If no report is found, the screen shows a toast and
     * finishes before initViews, so no view listeners are attached.
     */
    private void readIntentAndLoad() {
        settingService = ARouter.getInstance().navigation(SettingService.class);
        Intent intent = getIntent();
        Long reportId = intent.getLongExtra("REPOSSESSION_ID", -1);
        houseReport = HouseReportService.getInstance().loadReportById(reportId);
        if (houseReport == null) {
            ToastUtil.showToast(this, R.string.load_data_error);
            finish();
            return;
        }
        // Each type reads its own MD5 field and resolves it through fileResourceService; an empty
        // MD5 or an unknown type leaves signFilePath null, which selects the canvas.
        signType = intent.getIntExtra("sign_type", TYPE_OWNER_SIGN);
        switch (signType) {
            case TYPE_OWNER_SIGN:
                String signMd5 = houseReport.getSign_md5_list();
                if (!TextUtils.isEmpty(signMd5)) {
                    signFilePath = fileResourceService.getResourcePath(signMd5);
                }
                break;
            case TYPE_ACCOMPANY_PERSON_SIGN:
                String accompanySignMd5 = houseReport.getAccompany_sign_md5_list();
                if (!TextUtils.isEmpty(accompanySignMd5)) {
                    signFilePath = fileResourceService.getResourcePath(accompanySignMd5);
                }
                break;
            case TYPE_OWNER_REPAIR_CONFIRM_SIGN:
                String repairSignMd5 = houseReport.getRepair_sign_md5_list();
                if (!TextUtils.isEmpty(repairSignMd5)) {
                    signFilePath = fileResourceService.getResourcePath(repairSignMd5);
                }
                break;
            default:
                break;
        }
        initViews();
    }

    private void initViews() {
        // An unknown sign type keeps the generic title set in onCreate.
        switch (signType) {
            case TYPE_OWNER_SIGN:
                setToolbarTitleRes(R.string.building_homeowner_sign);
                break;
            case TYPE_ACCOMPANY_PERSON_SIGN:
                setToolbarTitleRes(R.string.building_accompanying_inspector_sign);
                break;
            case TYPE_OWNER_REPAIR_CONFIRM_SIGN:
                setToolbarTitleRes(R.string.building_homeowner_repair_confirm_sign);
                break;
            default:
                break;
        }

        signView = (SignView) findViewById(R.id.sv_sign);
        showSignView = (ImageView) findViewById(R.id.iv_show_sign);
        saveButton = (Button) findViewById(R.id.btn_sign_save);
        // Screen width and height are passed to decodeBitmap as the target size for a stored
        // signature.
        int screenWidth = DensityUtil.getScreenWidth(this);
        int screenHeight = DensityUtil.getScreenHeight(this);
        if (signFilePath == null) {
            signView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(signView, View.VISIBLE);
            showSignView.setVisibility(View.GONE);
        } else {

            // A stored signature is shown read-only: the canvas is hidden, the image decoded,
            // signed set, and the menu rebuilt so onCreateOptionsMenu adds no reject or repair
            // item.
            signView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(signView, View.GONE);
            showSignView.setVisibility(View.VISIBLE);
            File file = new File(signFilePath);
            // A missing file only produces a toast; decoding and the signed state still go ahead.
            if (!file.exists()) {
                ToastUtil.showToast(this, getString(R.string.building_no_sign_photo));
            }
            Bitmap scal = BitmapUtils.decodeBitmap(signFilePath, screenWidth, screenHeight);
            showSignView.setImageBitmap(scal);
            signed = true;
            invalidateOptionsMenu();
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                saveSign();
            }
        });
        // Save is hidden while a stored signature is shown.
        int saveButtonVisibility = signed ? View.GONE : View.VISIBLE;
        saveButton.setVisibility(saveButtonVisibility);
        VdsAgent.onSetViewVisibility(saveButton, saveButtonVisibility);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        // Sign-again action on the right of the toolbar, with 50-pixel horizontal padding and bold
        // text.
        signAgainButton = new TextView(this);
        signAgainButton.setPadding(50, 0, 50, 0);
        signAgainButton.setTextColor(getResources().getColor(R.color.white));
        signAgainButton.setGravity(Gravity.CENTER);
        signAgainButton.setText(getString(R.string.building_sign_again));
        signAgainButton.setTextColor(getResources().getColor(R.color.white));
        TextPaint tp = signAgainButton.getPaint();
        tp.setFakeBoldText(true);
        getToolbar().addView(signAgainButton, lp);

        signAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Leaving the preview clears signed, shows the save button and rebuilds the menu
                // so the reject or repair items return; the canvas is cleared on every click.
                if (showSignView.getVisibility() == View.VISIBLE) {
                    showSignView.setVisibility(View.GONE);
                    signView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(signView, View.VISIBLE);
                    signed = false;
                    saveButton.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(saveButton, View.VISIBLE);
                    invalidateOptionsMenu();
                }
                signView.clearAll();
            }
        });

        // For owner signatures, the action is disabled and greyed when hasUnuploadedSignLog
        // returns false for the report; other types keep it enabled.
        if (signType == TYPE_OWNER_SIGN
            && !HouseReportService.getInstance().hasUnuploadedSignLog(houseReport)) {
            signAgainButton.setEnabled(false);
            signAgainButton.setTextColor(getResources().getColor(R.color.base_text_grey_2));
        }

    }

    /**
     * While a stored signature is still shown, save just finishes with RESULT_CANCELED. Otherwise
     * the canvas becomes a file named by server time in 14-digit yyyyMMddHHmmss form. That file is
     * then moved to a subdirectory and file both named by its MD5.
     */
    private void saveSign() {
        if (showSignView.getVisibility() == View.VISIBLE) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (signView.getDrawPathSize() != 0) {

            Bitmap bitmap = BitmapUtils.getBitmapFromView(signView);

            Long nowDate = ServerTimeHelper.getServerTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String name = sdf.format(nowDate);

            String resourceDir = FileDirs.getResourceDir(activityContext, "yanfang", 1, 2);
            String filePath = resourceDir + name;
            BitmapUtils.saveBitmap(bitmap, filePath);
            BitmapUtils.recycle(bitmap);
            //计算文件md5
            String md5String = FileMd5Util.getMd5(new File(filePath));
            // A random UUID replaces an MD5 that could not be computed, so the file and the report
            // still get a non-empty key.
            if (TextUtils.isEmpty(md5String)) {
                md5String = UUID.randomUUID().toString();
            }
            String signDir = FileDirs.ensureSubDir(resourceDir, md5String);
            String newPath = signDir + md5String;
            //将签名文件移动到以md5命名的位置
            FileUtils.moveFileByPath(filePath, newPath);
            signFilePath = newPath;

            // Registers the path under the MD5 with no URL. saveSignResult then writes the MD5
            // into the report and sets the result code before the screen closes.
            FileResource fileResource = new FileResource();
            fileResource.setPath(signFilePath);
            fileResource.setMd5(md5String);
            fileResource.setUrl(null);
            fileResourceService.saveFileResource(fileResource);
            saveSignResult(md5String);
            ToastUtil.showToast(this, R.string.building_sign_succeed);
            finish();

        } else {
            ToastUtil.showToast(this, R.string.building_sign_should_not_be_empty);
        }
    }

    /**
     * Offers the refusal causes configured for the current team; with no current team or no
     * causes, a toast shows and no dialog opens.
     */
    private void showRejectReasonDialog() {
        List<TeamSetting> rejectReceiveHouseCauseList = null;
        Team team = teamService.getCurrentTeam();
        if (team != null) {
            rejectReceiveHouseCauseList = HouseReportService.getInstance().getRefusedAcceptBuildCauses(team.getId());
        }
        if (ListUtils.isEmpty(rejectReceiveHouseCauseList)) {
            ToastUtil.showToast(this, getString(R.string.building_setting_of_reject_receive_house_reason_not_exist));
            return;
        }
        DialogFragment selectReasonDialogFragment = new RejectReceiveReasonDialogFragment(
            rejectReceiveHouseCauseList, new RejectReceiveReasonDialogFragment.ReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                // The chosen reason becomes the sign comment, the owner signature MD5 is emptied,
                // sign_status is set to 2, and result code 14 returns with SIGN_COMMENT.
                houseReport.setSign_comment(reason);
                houseReport.setSign_md5_list("");
                houseReport.setSign_status(2);

                Intent intent = new Intent();
                intent.putExtra("SIGN_COMMENT", reason);
                SignActivity.this.setResult(14, intent);
                finish();
            }
        });
        // The dialog is shown under the fragment class's simple name as its tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = RejectReceiveReasonDialogFragment.class.getSimpleName();
        selectReasonDialogFragment.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(selectReasonDialogFragment, fragmentManager, tag);
    }

    /**
     * OK sets repair_status to 1, empties the repair signature MD5 and returns code 17 without
     * data; Cancel only closes the dialog.
     */
    private void showRepairAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.building_need_repair_again);
        builder.setMessage(getString(R.string.building_repair_confirm_dialog_message));
        builder.setPositiveButton(
            R.string.ok,
            new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    houseReport.setRepair_status(1);
                    houseReport.setRepair_sign_md5_list("");
                    SignActivity.this.setResult(17);
                    finish();
                }
            });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes first because readIntentAndLoad finds views; initViews then replaces
        // this generic title with the type-specific one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_sign);
        setToolbarTitleRes(R.string.building_sign);
        readIntentAndLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menus are added only while no stored signature is shown. For owner signing, the reject
        // menu appears unless PROJ_NO_SHOW_REFUSED_ACCEPT_HOURSE equals HouseConstants.yesText; a
        // null setting or a missing report also shows it. The accompanying type gets no menu, and
        // repair confirmation gets the repair menu.
        if (!signed) {
            MenuInflater inflater = getMenuInflater();
            switch (signType) {
                case TYPE_OWNER_SIGN:
                    // 开关是否显示“拒绝收楼menu”
                    String refuseProjectSetting = null;
                    if (houseReport != null) {
                        refuseProjectSetting = settingService.getSettingValue(houseReport.getProject_id(), "PROJ_NO_SHOW_REFUSED_ACCEPT_HOURSE");
                    }
                    if (refuseProjectSetting == null || !refuseProjectSetting.equals(HouseConstants.yesText)) {
                        inflater.inflate(R.menu.house_menu_owner_sign, menu);
                    }
                    break;
                case TYPE_ACCOMPANY_PERSON_SIGN:
                    break;
                case TYPE_OWNER_REPAIR_CONFIRM_SIGN:
                    inflater.inflate(R.menu.house_menu_repair_sign, menu);
                    break;
                default:
                    break;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int itemId = item.getItemId();
        // Home follows the same confirmation as back.
        if (itemId == android.R.id.home) {
            initToolbar();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        if (itemId == R.id.action_reject_receive_house) {
            // Refusal is blocked with a toast when the report status equals 2. Otherwise its
            // dialog opens only on an empty canvas; with strokes present the tap is consumed
            // silently.
            if (ObjectUtil.isEqual(houseReport.getStatus(), 2)) {
                ToastUtil.showToast(this, getString(R.string.building_can_not_reject_receive_house));
            } else if (signView != null && signView.getDrawPathSize() == 0) {
                showRejectReasonDialog();
            }
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        if (itemId == R.id.action_need_repair_again) {
            // The repair-again dialog likewise opens only on an empty canvas; the item is consumed
            // either way.
            if (signView != null && signView.getDrawPathSize() == 0) {
                showRepairAgainDialog();
            }
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        // Other items go to the superclass; as in every branch, the handled flag is reported to
        // VdsAgent.
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

}
