/*
 * Tracks page views for fragments built on BaseMvRxFragment. onResume calls
 * MobclickAgent.onPageStart and records a start time. onPause ends the page and sends a
 * "page_view" event carrying the page name, an optional title and the time since resume.
 * Subclasses opt out of both steps by overriding isPageTrackingSkipped, but the TeldaRo event
 * still fires on resume. The class also keeps the host activity and passes activity results down
 * to child fragments.
 */
package cn.nordalix.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.nordalix.bizbase.util.GrowingIoHelper;
import cn.nordalix.bizbase.util.TeldaRoHelper;

import com.airbnb.mvrx.BaseMvRxFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends BaseMvRxFragment {

    protected androidx.fragment.app.FragmentActivity hostActivity;
    private long pageStartTime;
    private String pageTitle;
    protected boolean trackPage = true;

    /**
     * view_time is the current time minus the value markPageStart stored in onResume: resuming at
     * 10000 and pausing at 13500 gives 3500 ms. A JSONException is only logged, so the event is
     * not sent.
     */
    private void reportPageView() {
        JSONObject props = new JSONObject();
        try {
            props.put("page_name", getPageName());
            // Null or empty titles leave the key out entirely.
            if (!TextUtils.isEmpty(pageTitle)) {
                props.put("page_title", pageTitle);
            }
            //获取页面停留时间
            long time = System.currentTimeMillis() - pageStartTime;
            props.put("view_time", time);
            pageStartTime = time;
            GrowingIoHelper.INSTANCE.track("page_view", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface BackPressInterceptor {
        /**
         * 是否拦截BackPress事件
         */
        boolean shouldIntercept();
    }

    public interface PageEventCallback {
        void onCompleted();
    }

    /**
     * Each subclass reports under its own fully qualified name. Anonymous and local classes have
     * no canonical name, so for them this returns null.
     */
    private String getPageName() {
        return this.getClass().getCanonicalName();
    }

    private void markPageStart() {
        pageStartTime = System.currentTimeMillis();
    }

    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    public void setTrackPage(boolean trackPage) {
        this.trackPage = trackPage;
    }

    public boolean isTrackPage() {
        return trackPage;
    }

    // 将结果继续分发给子 Fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child gets every result, whatever the requestCode, so each child must filter by
        // its own request codes.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity; any other Activity throws ClassCastException here.
        hostActivity = (androidx.fragment.app.FragmentActivity) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same hook as onResume, so page start and page end calls stay paired.
        if (!isPageTrackingSkipped()) {
            MobclickAgent.onPageEnd(getPageName());
            // 手动数据上报
            reportPageView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPageTrackingSkipped()) {
            MobclickAgent.onPageStart(getPageName());
            markPageStart();
        }

        // TeldaRo tracking runs even when page tracking is skipped, but only while the fragment
        // is attached to an activity.
        if (getActivity() != null) {
            TeldaRoHelper.INSTANCE.trackEvent(getActivity(), getPageName());
        }
    }

    /**
     * Does nothing; subclasses that render MvRx state override it.
     */
    @Override
    public void invalidate() {

    }

    /**
     * Defaults to false, so every subclass is tracked unless it overrides this.
     */
    protected boolean isPageTrackingSkipped() {
        return false;
    }
}
