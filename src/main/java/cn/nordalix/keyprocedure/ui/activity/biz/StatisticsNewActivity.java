/*
 * Hosts a web statistics page inside a CommonWebViewFragment under a custom toolbar. initToolbar
 * reads the group, team and project ids and builds the page URL: the project page when a project
 * id is given, the group page otherwise. setupToolbar then attaches the fragment and adds close,
 * refresh and title views to the toolbar. As the fragment's callback, the activity supplies the
 * three ids and shows the old-statistics button on openHome. It hides that button on refreshPage
 * and mirrors page titles into its own title view.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment;
import cn.nordalix.widget.activity.BaseTitleActivity;
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BaseConstant;
import common.base.util.keyboard.KeyboardUtils;

public class StatisticsNewActivity extends BaseTitleActivity implements CommonWebViewFragment.StatisticsFragmentCallback, BaseJsBridgeWebViewFragment.TitleListener {
    private long groupId;
    private long teamId;
    private long projectId;
    /**
     * Filled once by initToolbar and read by setupToolbar only when a new fragment has to be
     * created.
     */
    private StringBuilder urlBuilder = new StringBuilder();

    private CommonWebViewFragment webFragment;
    private TextView oldStatsButton;
    private TextView titleView;

    public static void start(Context context, long groupId, long teamId, long projectId) {
        Intent intent = new Intent(context, StatisticsNewActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("TEAM_ID", teamId);
        intent.putExtra("PROJECT_ID", projectId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_statistics_new);

        // Blanks the stock title; page titles appear in titleView instead, through onTitleChanged.
        setToolbarTitleText("");

        // Must run before setupToolbar, which turns the finished urlBuilder into the fragment's
        // URL.
        initToolbar();
        setupToolbar();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    public void openHome() {
        oldStatsButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(oldStatsButton, View.VISIBLE);
    }

    @Override
    public void closePage() {}

    @Override
    public void refreshPage() {
        oldStatsButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(oldStatsButton, View.GONE);
    }

    @Override
    public void openStatistics() {}

    @Override
    public long getTeamId() {
        return teamId;
    }

    @Override
    public long getProjectId() {
        return projectId;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    private void initToolbar() {
        groupId = getIntent().getLongExtra("GROUP_ID", BaseConstant.DEFAULT_LONG_ID);
        teamId = getIntent().getLongExtra("TEAM_ID", BaseConstant.DEFAULT_LONG_ID);
        projectId = getIntent().getLongExtra("PROJECT_ID", BaseConstant.DEFAULT_LONG_ID);

        urlBuilder.append(ServerConfigHelper.INSTANCE.getServiceHost());
        // A project id other than DEFAULT_LONG_ID selects the project page, and the default
        // selects the group page. Either way, the user's token is put in as a query parameter.
        if (projectId != BaseConstant.DEFAULT_LONG_ID) {
            urlBuilder.append(String.format("/public/app3/key_procedure/proj/stat.html?token=%1$s", UserPreferences.getInstance().getToken()));
        } else {
            urlBuilder.append(String.format("/public/app3/key_procedure/group/stat.html?token=%1$s", UserPreferences.getInstance().getToken()));
        }
        // Appended as a literal %1$s; nothing in this class formats it, so it stays in the URL
        // string passed to the fragment.
        urlBuilder.append("%1$s");
        urlBuilder.append("&no_back_button=1");
        urlBuilder.append("&no_top_bar=1");
        // Ends the URL with a hash route root, after the no_back_button and no_top_bar flags.
        urlBuilder.append("#/");
    }

    private void setupToolbar() {
        oldStatsButton = findViewById(R.id.tv_old_statistics);
        oldStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Finishes this activity, returning to whatever screen started it.
                finish();
            }
        });
        String fragmentTag = CommonWebViewFragment.Companion.getTAG();
        // After recreation the fragment manager restores the earlier fragment under this tag.
        // Reusing it avoids adding a second web view on top.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (existing instanceof CommonWebViewFragment) {
            webFragment = (CommonWebViewFragment) existing;
        } else {
            webFragment = CommonWebViewFragment.Companion.newInstance(urlBuilder.toString());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, webFragment, fragmentTag);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_container, webFragment, fragmentTag, transaction);
            // Allowing state loss lets the commit go through even after state was saved, at the
            // cost that the add can be lost.
            transaction.commitAllowingStateLoss();
        }

        ImageView closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.ic_toolbar_close_white);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getToolbar().addView(closeButton, params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the soft keyboard first so it does not linger after the activity closes.
                KeyboardUtils.hideSoftInput(activityContext, getRootLayout());
                finish();
            }
        });

        ImageView refreshButton = new ImageView(this);
        refreshButton.setImageResource(R.drawable.ic_toolbar_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reloads the web view's current page rather than rebuilding the URL.
                webFragment.getWebView().reload();
            }
        });
        // Gravity.RIGHT pins the refresh button to the right edge, inset by the 16 gap dimension.
        params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.base_common_gap_16);
        getToolbar().addView(refreshButton, params);

        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_text_size_20));
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.base_common_gap_8);
        // Added after the close button with an 8 gap margin. Single line with an end ellipsis
        // keeps long page titles from wrapping.
        getToolbar().addView(titleView, params);
    }

    @Override
    public void onTitleChanged(String title) {
        // The web fragment calls this with each page title; titleView exists once setupToolbar has
        // run in onCreate.
        titleView.setText(title);
    }
}
