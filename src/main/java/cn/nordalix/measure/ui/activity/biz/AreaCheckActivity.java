/*
 * Shows a measurement task's check screen for one area or for all areas, with a title view in the
 * toolbar that opens an area picker. onCreate reads the task id and optional filter id from the
 * intent, builds that title view, then showArea loads the area remembered for the task and fills
 * the fragment container with an AreaCheckFragment for a known area or an AllAreaCheckFragment
 * otherwise. A picked area comes back through onActivityResult, which stores it for the task and
 * calls showArea again. The areaId field, set only by showArea, decides whether the filter menu
 * item is visible. The Bluetooth menu icon follows whether a device is connected and is refreshed
 * on each resume.
 */
package cn.nordalix.measure.ui.activity.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureSquadManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.navigation.CurrentAreaStore;
import cn.nordalix.measure.navigation.SelectNavigator;
import cn.nordalix.measure.databinding.BaseFrameLayoutBinding;
import cn.nordalix.measure.ui.fragment.AllAreaCheckFragment;
import cn.nordalix.measure.ui.fragment.AreaCheckFragment;
import cn.nordalix.publicui.util.BleHelper;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.widget.activity.BaseTitleActivity;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.tooltip.TooltipHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BaseConstant;
import common.base.util.display.DensityUtil;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;

public class AreaCheckActivity extends BaseTitleActivity {

    /**
     * Read from the "TASK_ID" extra, defaulting to 0; it keys the stored current area and is
     * passed to the picker and to every fragment created here.
     */
    private Long taskId;
    /**
     * Null when the intent carries no filter, so fragments receive null rather than the
     * MeasureDefaults.NO_ID sentinel.
     */
    private Long filterId;
    private TextView areaView;
    /**
     * Id of the area currently shown, or null while all areas are shown; written only by showArea.
     */
    private Long areaId;
    private BaseFrameLayoutBinding binding;

    /**
     * Resolved through the router when the activity is constructed; showArea uses it to look up
     * areas and build their full names.
     */
    AreaBaseService areaService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);


    private void initToolbar() {
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        areaView = new TextView(this);
        areaView.setText(getResources().getString(R.string.all_area));
        areaView.setTextSize(16);
        areaView.setTextColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_white_expand_down);
        // setCompoundDrawables draws with the drawable's own bounds, so the arrow must be sized
        // here, to 14 by 8 dp, before it is attached.
        drawable.setBounds(0, 0, DensityUtil.dp2px(this, 14), DensityUtil.dp2px(this, 8));
        areaView.setCompoundDrawables(null, null, drawable, null);
        areaView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.base_common_gap_4));
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        areaView.setPadding(padding, padding, padding, padding);
        areaView.setMaxLines(1);
        areaView.setEllipsize(TextUtils.TruncateAt.END);
        getToolbar().addView(areaView, layoutParams);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the task and the currently shown area, which is null while all areas are
                // shown, to the area picker.
                SelectNavigator.INSTANCE.openAreaSelect(AreaCheckActivity.this, false, true,  true, taskId, areaId);
            }
        });

        // The tooltip is anchored to areaView, so this call has to come after the view is created
        // and added to the toolbar.
        showTooltip(true);
    }

    private void setupArea() {
        // Must run before showArea, which writes the area name into areaView.
        initToolbar();
        // If the stored id does not resolve to an area, showArea falls back to the all-areas view.
        showArea(CurrentAreaStore.INSTANCE.getCurrentAreaId(taskId));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hand touches straight to the window, skipping the activity's own dispatch
        Window window = getWindow();
        return window.superDispatchTouchEvent(ev);
    }

    public void showTooltip(boolean show) {
        TooltipHelper.INSTANCE.showTooltip(1014,
                areaView,
                R.string.measure_click_here_to_select_area,
                Tooltip.Gravity.BOTTOM,
                show,
                false,
                null,
                R.style.Base_ToolTipLayoutCustomStyle);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every attached fragment, skipping null entries, before the area
        // pick is handled here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        switch (requestCode) {
            case 131:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // A missing AREA_ID gives BaseConstant.DEFAULT_ID, which is stored and shown
                    // like any other id; showArea shows all areas when getArea returns null for
                    // it.
                    Long areaId = bundle.getLong("AREA_ID", BaseConstant.DEFAULT_ID);
                    // Saved per task before it is shown, so setupArea restores the same area the
                    // next time this task's screen opens.
                    CurrentAreaStore.INSTANCE.saveCurrentAreaId(taskId, areaId);
                    showArea(areaId);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back press is swallowed as soon as one attached fragment implementing
        // BackPressInterceptor reports that it intercepts; only if none does is the default back
        // handling run.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null
                    && (fragment instanceof BaseFragment.BackPressInterceptor)
                    && ((BaseFragment.BackPressInterceptor) fragment).shouldIntercept()) {

                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Inflated through data binding with no parent, then its root becomes the content view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.measure_activity_area_check,
                null,
                false);
        setContentView(binding.getRoot());
        // Set up here so that BleHelper can be asked for a connected device when the menu is
        // prepared.
        BleHelper.INSTANCE.initBleManager(getApplication());
        taskId = getIntent().getLongExtra("TASK_ID", 0L);
        filterId = getIntent().getLongExtra("TASK_FILTER_ID", MeasureDefaults.NO_ID);
        // equals is used because filterId is a boxed Long; getLongExtra always returns a value, so
        // it is never null at this point.
        if (filterId.equals(MeasureDefaults.NO_ID)) {
            filterId = null;
        }
        // The title text is cleared so that the area view is the only title shown in the toolbar.
        setToolbarTitleText("");
        setupArea();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.measure_menu_area_check, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.action_ble_list) {
            // ClickThrottle drops rapid repeat taps, but the item still counts as handled either
            // way.
            if (!ClickThrottle.isFastClick()) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/ble_device_list").navigation();
            }
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        } else {
            // Items other than the Bluetooth one go to the superclass, and its result is returned.
            boolean handled = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(handled));
            return handled;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 更新蓝牙连接状态
        MenuItem iconView = menu.findItem(R.id.action_ble_list);
        // A null connected device means no connection, which selects the plain icon.
        if (BleHelper.INSTANCE.getConnectedDevice() == null) {
            iconView.setIcon(R.drawable.ic_toolbar_menu_bluetooth_white);
        } else {
            iconView.setIcon(R.drawable.ic_toolbar_menu_bluetooth_connected_white);
        }

        MenuItem filter = menu.findItem(R.id.action_filter);
        // The filter item is shown only while a single area is shown, not the all-areas view.
        if (areaId == null) {
            filter.setVisible(false);
        } else {
            filter.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // for ble connection icon
        invalidateOptionsMenu();
    }

    /**
     * 显示区域
     *
     * @param defaultAreaId 传入区域id
     */
    private void showArea(Long defaultAreaId) {
        // A non-null area leads to the single-area fragment; a null result, from an unknown or
        // default id, leads to the all-areas fragment.
        Area defaultArea = areaService.getArea(defaultAreaId);
        if (defaultArea != null) {
            this.areaId = defaultArea.getId();
            this.areaView.setText(areaService.getFullName(defaultArea));
            ArrayList<String> pageViews = null;
            // Page views are taken from the existing AreaCheckFragment before it is replaced, so
            // the new instance carries them on; if several are attached, the last one wins.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AreaCheckFragment) {
                    pageViews = ((AreaCheckFragment) fragment).reportPageView();
                }
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = R.id.fragment_container;
            Fragment fragment = AreaCheckFragment.newInstance(taskId, filterId, defaultArea.getId(), pageViews);
            // replace removes whatever fragment the container held, so only one of the two
            // fragment kinds is present at a time.
            transaction.replace(containerId, fragment);
            VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, transaction);
            transaction.commit();
        } else {
            this.areaId = null;
            this.areaView.setText(getResources().getString(R.string.all_area));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = R.id.fragment_container;
            AllAreaCheckFragment fragment = AllAreaCheckFragment.Companion.newInstance(this.taskId);
            transaction.replace(containerId, fragment);
            VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, transaction);
            transaction.commit();
        }
        // Re-prepares the menu so the filter item follows the new areaId.
        invalidateOptionsMenu();
    }


    /**
     * Fills the shared MeasureTaskContext with the given ids and with the current user's role
     * types and squad for projectId before launching. A null filterId is stored as a null extra,
     * so getLongExtra in onCreate returns NO_ID and filterId ends up null.
     */
    public static void start(Context context, long projectId, Long filterId) {
        MeasureTaskContext.getInstance().setTaskId(projectId);
        MeasureTaskContext.getInstance().setProjectId(filterId);
        MeasureTaskContext.getInstance().setTaskTypes(MeasureSquadManager.getInstance().getRoleTypesString(projectId, UserPreferences.getInstance().getUserId()));
        MeasureTaskContext.getInstance().setSelectedId(MeasureSquadManager.getInstance().findSquadId(projectId, UserPreferences.getInstance().getUserId()));
        Intent intent = new Intent(context, AreaCheckActivity.class);
        intent.putExtra("TASK_ID", projectId);
        intent.putExtra("TASK_FILTER_ID", filterId);
        context.startActivity(intent);
    }
}
