/*
 * Collects a hand-drawn signature for a house check and records it as a check log. The caller
 * passes project, task, area, category and sender ids through start(), and onCreate reads them,
 * looks up the area path once, and builds a drawing canvas plus a toolbar action that clears it.
 * The save button renders the canvas to an image file and renames it by its MD5. It then registers
 * the file as a FileResource, saves a HouseCheckLog through CheckLogManager and closes the screen.
 * Back and the toolbar home item both go through initToolbar, which asks before discarding drawn
 * strokes.
 */
package cn.nordalix.house.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import common.base.constant.BaseConstant;
import common.base.util.display.DensityUtil;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.CheckLogManager;
import cn.nordalix.house.widget.SignView;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.FileMd5Util;
import cn.nordalix.util.common.FileUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.UUID;

public class CheckSignActivity extends LegacyTitleActivity {

    protected SignView signView;
    protected Button saveButton;
    protected ImageView showSignView;
    private long projectId;
    private long taskId;
    private long areaId;
    private String areaPath;
    private int categoryCls;
    private long senderId;
    private String senderName;
    /**
     * Only saveSign assigns this, and the screen finishes right after, so it is still null
     * whenever initViews runs.
     */
    private String signPath;

    private FileResourceService fileResourceService;
    private AreaBaseService areaBaseService;

    /**
     * Services are resolved through ARouter at construction, so areaBaseService is ready when
     * onCreate calls readIntentExtras.
     */
    public CheckSignActivity() {
        fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
        areaBaseService = ARouter.getInstance().navigation(AreaBaseService.class);
    }

    /**
     * Shared exit path for back and the toolbar home item. Strokes on a visible canvas raise a
     * confirmation dialog: OK finishes with RESULT_CANCELED, while Cancel has a null listener and
     * just dismisses the dialog, keeping the drawing. With nothing drawn the screen finishes at
     * once with RESULT_CANCELED.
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
                        CheckSignActivity.this.finish();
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
     * Missing long extras fall back to BaseConstant.DEFAULT_ID and the category to
     * BaseConstant.DEFAULT_INT, and SENDER_NAME is null if absent. The area path is fetched once
     * here from AREA_ID and later copied into the check log.
     */
    private void readIntentExtras() {
        projectId = getIntent().getLongExtra("PROJECT_ID", BaseConstant.DEFAULT_ID);
        taskId = getIntent().getLongExtra("TASK_ID", BaseConstant.DEFAULT_ID);
        areaId = getIntent().getLongExtra("AREA_ID", BaseConstant.DEFAULT_ID);
        categoryCls = getIntent().getIntExtra("CATEGORY_CLS", BaseConstant.DEFAULT_INT);
        senderId = getIntent().getLongExtra("SENDER_ID", BaseConstant.DEFAULT_ID);
        senderName = getIntent().getStringExtra("SENDER_NAME");
        areaPath = areaBaseService.getArea(areaId).getPath();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.building_sign);

        signView = (SignView) findViewById(R.id.sv_sign);
        showSignView = (ImageView) findViewById(R.id.iv_show_sign);
        saveButton = (Button) findViewById(R.id.btn_sign_save);
        // Because signPath is still null here, the canvas is always shown and the preview image
        // hidden.
        if (signPath == null) {
            signView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(signView, View.VISIBLE);
            showSignView.setVisibility(View.GONE);
        }
        saveButton.setText(getResources().getText(R.string.house_check_sign_with_no_problem));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                saveSign();
            }
        });
        // Text action labelled from building_sign_again, pinned to the right end of the toolbar;
        // its 16dp right padding is converted to pixels for the screen density.
        TextView textView = new TextView(this);
        textView.setText(getResources().getText(R.string.building_sign_again));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, DensityUtil.dp2px(this, 16), 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // If the preview is showing, swap back to the canvas and rebuild the menu; the
                // drawn strokes are cleared on every click.
                if (showSignView.getVisibility() == View.VISIBLE) {
                    showSignView.setVisibility(View.GONE);
                    signView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(signView, View.VISIBLE);
                    invalidateOptionsMenu();
                }
                signView.clearAll();
            }
        });
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        getToolbar().addView(textView, lp);
    }

    /**
     * Only shows a toast when no stroke has been drawn. Otherwise it renders the canvas to a
     * bitmap and writes it to a file named by the server time as 14 digits (yyyyMMddHHmmss). It
     * then frees the bitmap and moves the file into a subdirectory named by its MD5, under the MD5
     * as file name.
     */
    private void saveSign() {
        int count = signView.getDrawPathSize();
        if (count == 0) {
            ToastUtil.showToast(this, "请先签名");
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
            // If no MD5 could be computed, a random UUID string stands in, so the directory, the
            // file and the log still get a non-empty key.
            if (TextUtils.isEmpty(md5String)) {
                md5String = UUID.randomUUID().toString();
            }
            String signDir = FileDirs.ensureSubDir(resourceDir, md5String);
            String newPath = signDir + md5String;
            //将签名文件移动到以md5命名的位置
            FileUtils.moveFileByPath(filePath, newPath);
            signPath = newPath;

            // Links the MD5 to the final local path; the URL is left null.
            FileResource fileResource = new FileResource();
            fileResource.setPath(signPath);
            fileResource.setMd5(md5String);
            fileResource.setUrl(null);
            fileResourceService.saveFileResource(fileResource);

            // The log carries the caller's ids, status 1, upload_flag 1 and the MD5 as the
            // reference to the signature file. Its creation time is device time in seconds, while
            // the file name above uses server time.
            HouseCheckLog checkLog = new HouseCheckLog();
            checkLog.setProject_id(projectId);
            checkLog.setTask_id(taskId);
            checkLog.setArea_id(areaId);
            checkLog.setStatus(1);
            checkLog.setArea_path(areaPath);
            checkLog.setCategory_cls(categoryCls);
            checkLog.setSender_id(senderId);
            checkLog.setSender_name(senderName);
            checkLog.setSign_md5(md5String);
            checkLog.setUpload_flag(1);
            checkLog.setClient_create_at(DateUtil.millisToSeconds(System.currentTimeMillis()));

            CheckLogManager.INSTANCE.saveLog(checkLog);

            ToastUtil.showToast(this, R.string.building_sign_succeed);
            finish();

        } else {
            ToastUtil.showToast(this, R.string.building_sign_should_not_be_empty);
        }
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    /**
     * The layout must be set before readIntentExtras and initViews touch views and the toolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_sign);
        setToolbarTitleRes(R.string.building_sign);
        readIntentExtras();
        initViews();
    }

    /**
     * Home uses the same confirmation as back; other items go to the superclass, and each branch
     * reports its handled flag to VdsAgent.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case android.R.id.home:
                initToolbar();
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            default:
                boolean handled = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(handled));
                return handled;
        }
    }

    /**
     * Launches with startActivity, so no result reaches the caller; the extra keys must match
     * those read in readIntentExtras.
     */
    public static void start(Activity activity, long projectId, long taskId, long areaId, int categoryCls, long senderId, String senderName) {
        Intent intent = new Intent(activity, CheckSignActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("TASK_ID", taskId);
        intent.putExtra("AREA_ID", areaId);
        intent.putExtra("CATEGORY_CLS", categoryCls);
        intent.putExtra("SENDER_ID", senderId);
        intent.putExtra("SENDER_NAME", senderName);
        activity.startActivity(intent);
    }
}
