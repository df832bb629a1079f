/*
 * Reports page analytics on resume and pause through MobclickAgent, GrowingIO and TeldaRoHelper,
 * keyed by getPageName. On start it adds or removes a watermark overlay over the content view. The
 * resume path stores a start time in pageStartTime, and the pause path turns it into a viewing
 * duration for the page_view event. Subclasses decide through isStatisticsDisabled whether page
 * names and durations are recorded, and through shouldShowWatermark whether the overlay may
 * appear.
 */
package cn.nordalix.widget.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.nordalix.bizbase.util.GrowingIoHelper;
import cn.nordalix.bizbase.util.TeldaRoHelper;
import cn.nordalix.bizbase.util.push.PushManager;
import cn.nordalix.widget.image.WatermarkHelper;

import com.umeng.analytics.MobclickAgent;

import me.aurelion.x.ui.view.watermark.WaterMarkView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context activityContext;
    /**
     * Holds the resume timestamp in milliseconds until reportPageView replaces it with the elapsed
     * viewing time. markPageStart sets it again on the next resume.
     */
    private long pageStartTime;
    private String pageTitle;
    /**
     * Non-null only between updateWatermark attaching the overlay to android.R.id.content and
     * updateWatermark removing it again.
     */
    private WaterMarkView watermarkView;
    /**
     * Only gates the MobclickAgent page calls. The GrowingIO page_view report in onPause and the
     * TeldaRo event in onResume still run when this is false.
     */
    public boolean trackingEnabled = true;

    /**
     * Ends the named page only when statistics are enabled. This matches resumeTracking, which
     * starts it under the same condition. The activity-level onPause is reported either way.
     */
    private void pauseTracking() {
        if (isStatisticsDisabled()) {
            MobclickAgent.onPause(this);
        } else {
            MobclickAgent.onPageEnd(getPageName());
            MobclickAgent.onPause(this);
        }
    }

    private void reportPageView() {
        if (isStatisticsDisabled()) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("page_name", getPageName());
            if (!TextUtils.isEmpty(pageTitle)) {
                obj.put("page_title", pageTitle);
            }
            // Reuses the field to hold the duration. With a resume at 10000 ms and a pause at
            // 13500 ms, view_time is 3500; the next onResume overwrites it with a fresh timestamp.
            pageStartTime = System.currentTimeMillis() - pageStartTime;
            obj.put("view_time", pageStartTime);
            GrowingIoHelper.INSTANCE.track("page_view", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resumeTracking() {
        if (isStatisticsDisabled()) {
            MobclickAgent.onResume(this);
        } else {
            MobclickAgent.onPageStart(getPageName());
            MobclickAgent.onResume(this);
        }
    }

    /**
     * 记录页面开始的时间。
     */
    private void markPageStart() {
        if (isStatisticsDisabled()) {
            return;
        }
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * 返回页面名称,默认为类的规范名。
     *
     * @return 页面名称
     */
    protected String getPageName() {
        return getClass().getCanonicalName();
    }

    /**
     * 设置页面标题。非空时会随页面浏览的数据一起上报。
     *
     * @param title 页面标题
     */
    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    /**
     * 请只在需要显示水印的页面上重写并返回 true
     */
    protected boolean shouldShowWatermark() {
        return false;
    }

    /**
     * 返回 true 时不记录页面名称和浏览时长。
     */
    protected abstract boolean isStatisticsDisabled();

    /**
     * Runs from onStart, so it is re-evaluated on each return to the foreground. The overlay is
     * created only when the WatermarkHelper switch is on and this page opts in, and it is torn
     * down only when that switch is off. Clearing the field lets a later onStart add a new
     * overlay.
     */
    protected void updateWatermark() {
        if (watermarkView == null) {
            if (WatermarkHelper.INSTANCE.isWatermarkEnabled() && shouldShowWatermark()) {
                watermarkView = WatermarkHelper.INSTANCE.getWatermarkView(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                viewGroup.addView(watermarkView);
            }
        } else {
            if (!WatermarkHelper.INSTANCE.isWatermarkEnabled()) {
                watermarkView.onDestroy();
                ViewGroup viewGroup = findViewById(android.R.id.content);
                viewGroup.removeView(watermarkView);
                watermarkView = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        PushManager.getInstance(this).startIfEnabled();
    }

    @Override
    protected void onDestroy() {
        if (watermarkView != null) {
            watermarkView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackingEnabled) {
            pauseTracking();
        }
        reportPageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken on every resume, so the next pause measures only this visible period.
        markPageStart();
        if (trackingEnabled) {
            resumeTracking();
        }
        TeldaRoHelper.INSTANCE.trackEvent(this, getPageName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateWatermark();
    }
}
