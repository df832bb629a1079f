/*
 * Hosts the statistics home page as an H5 page in a WebView and maps the page's JavaScript calls
 * to native actions. initData builds the page URL from the session token and whichever group, team
 * and project ids the arguments carry, then loads it. The page can hide or show the host's bottom
 * tab bar, open the native issue list from a JSON parameter, and report errors, where errno 401
 * leads to a dialog that offers the login screen.
 */
package cn.nordalix.building.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import common.base.constant.BizConstant;
import common.base.util.log.Logger;
import common.ui.dialog.listener.ConfirmDialogListener;
import cn.nordalix.bizbase.entity.js.ErrorEvent;
import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.js.StatIssueListParam;
import cn.nordalix.building.ui.activity.StatisticsIssueListActivity;
import cn.nordalix.widget.fragment.BaseStatisticsFragment;
import cn.nordalix.widget.fragment.JsBridgeWebViewFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class StatisticsMainFragment extends BaseStatisticsFragment {
    public static final String TAG = StatisticsMainFragment.class.getName();

    /**
     * Must be implemented by the host; initData casts the context to it.
     */
    public interface BottomTabBarCallback {
        void hideBottomTabBar();

        void showBottomTabBar();
    }

    private BottomTabBarCallback callback;

    @Override
    protected void initData() {
        super.initData();

        // A host that does not implement BottomTabBarCallback makes this cast throw
        // ClassCastException.
        callback = (BottomTabBarCallback) getContext();

        setJsCallNativeListener(new JsBridgeWebViewFragment.JsCallNativeListener() {
            @Override
            public void onShowBottomTabBar() {
                callback.showBottomTabBar();
            }

            @Override
            public void onHideBottomTabBar() {
                callback.hideBottomTabBar();
            }

            @Override
            public void onCloseActivity() {

            }

            @Override
            public void onGotoIssueList(String param) {
                openIssueList(parseParam(param));
            }

            @Override
            public void onErrorEvent(ErrorEvent param) {
                handleError(param);
            }

            @Override
            public void onOpenPage(String url) {
            }
        });

        String pageLevel = null;
        Long project_id = null;
        Long team_id = null;
        Long group_id = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong gives 0 for a missing key, so when arguments exist all three ids are
            // non-null.
            group_id = bundle.getLong("GROUP_ID");
            team_id = bundle.getLong("TEAM_ID");
            project_id = bundle.getLong("PROJECT_ID");
        }
        // Checks run in order and later ones win, so project beats company and company beats
        // group: group and team set with project equal to BizConstant.BaseConstant gives company.
        if (group_id != null && !group_id.equals(BizConstant.BaseConstant))
            pageLevel = "group";
        if (team_id != null && !team_id.equals(BizConstant.BaseConstant))
            pageLevel = "company";
        if (project_id != null && !project_id.equals(BizConstant.BaseConstant))
            pageLevel = "proj";
        // The token is always sent; ids and page_level follow only when some level was found.
        StringBuilder urlBuilder = new StringBuilder()
                .append(CommonBizHttpService.Companion.getBaseUrl())
                .append(String.format("/stat_h5/proj_inspect/catalog.html?token=%1$s", UserPreferences.getInstance().getToken()));

        if (pageLevel != null) {
            switch (pageLevel) {
                case "group":
                    urlBuilder.append("&group_id=").append(group_id);
                    break;
                case "company":
                    // Each level also sends the ids of the levels above it.
                    urlBuilder.append("&team_id=").append(team_id).append("&group_id=").append(group_id);
                    break;
                case "proj":
                    urlBuilder.append("&project_id=").append(project_id)
                            .append("&team_id=").append(team_id)
                            .append("&group_id=").append(group_id);
                    break;
            }
            urlBuilder.append("&page_level=").append(pageLevel);
        }

        WebView webView = getWebView();
        String url = urlBuilder.toString();
        webView.loadUrl(url);
        VdsAgent.loadUrl(webView, url);
    }

    /**
     * Never returns null: a null Gson result or a parse exception yields an empty parameter
     * object, so openIssueList can call its getters.
     */
    private StatIssueListParam parseParam(String json) {
        StatIssueListParam param = new StatIssueListParam();
        try {
            param = JsonUtils.getGson().fromJson(json, StatIssueListParam.class);
            if (param == null) {
                param = new StatIssueListParam();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return param;
    }

    private void openIssueList(final StatIssueListParam param) {
        String title = getString(R.string.building_statistics_issue_list);
        // Opens the list under a fixed title, filtered by the project, category key and area taken
        // from the page.
        StatisticsIssueListActivity.startNewStatistics(getActivity(), title, param.getProjectID(), param.getCategoryKey(),
                param.getAreaID());
    }

    private void handleError(final ErrorEvent event) {
        // Only errno 401 gets a dialog; every other code is only logged.
        switch (event.getErrno()) {
            case 401:
                // A 401 is shown to the user as business error E209.
                final BizException bizException = BizExceptionHelper.createException("E209",
                        new Exception(""));
                BizExceptionHelper.showExceptionDialog(hostActivity, bizException, new ConfirmDialogListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // Confirming goes to the login activity through ARouter; cancelling only
                        // closes the dialog.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/login/activity/login")
                                .navigation();
                        dialog.dismiss();
                    }
                });

                break;
            default:
                Logger.log("H5统计错误未处理");
                break;
        }
    }
}
