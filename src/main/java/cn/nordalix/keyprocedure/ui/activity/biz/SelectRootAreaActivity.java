/*
 * Root-area picker started for result with request code 15. It lists the project's root areas,
 * filtered by permission for the given category, and finishes with the tapped area's id in
 * "AREA_ID". onCreate calls initView first so the adapter exists before initToolbar reads the
 * extras and fills it.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.adapter.RootAreaAdapter;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class SelectRootAreaActivity extends LegacyTitleActivity {
    private Long projectId;
    private String categoryKey;
    private RecyclerView rootAreaView;
    private RootAreaAdapter rootAreaAdapter;

    public static void start(Activity activity, Long projectId, String categoryKey) {
        Intent intent = new Intent(activity, SelectRootAreaActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("CATEGORY_KEY", categoryKey);
        activity.startActivityForResult(intent, 15);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_select_root_area);
        // Order matters: initToolbar calls setList on the adapter that initView creates.
        initView();
        initToolbar();
    }

    private void initToolbar() {
        projectId = getIntent().getLongExtra("PROJECT_ID", KeyProcedureConfig.DEFAULT_ID);
        categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        // Root areas are loaded and filtered right here on the main thread, with no background
        // work.
        List<Area> rootAreas = AreaManager.getInstance()
                .findRootAreas(projectId);
        List<Area> filteredRootAreas = AreaManager.getInstance()
                .filterAreasByPermission(rootAreas, projectId, categoryKey);
        rootAreaAdapter.setList(filteredRootAreas);
    }

    private void initView() {
        setToolbarTitleText(getString(R.string.keyprocedure_select_area));

        rootAreaView = (RecyclerView) findViewById(R.id.rv_root_area);
        rootAreaView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and gets its list in initToolbar.
        rootAreaAdapter = new RootAreaAdapter(null);
        rootAreaView.setAdapter(rootAreaAdapter);
        rootAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Area area = rootAreaAdapter.getItem(position);
                // The tapped area's id is returned to the caller under "AREA_ID".
                returnSelectedArea(area.getId());
            }
        });
    }

    private void returnSelectedArea(Long areaId) {
        Intent intent = new Intent();
        // Sets RESULT_OK with the id and finishes, which reaches the caller's onActivityResult
        // under code 15.
        intent.putExtra("AREA_ID", areaId);
        SelectRootAreaActivity.this.setResult(RESULT_OK, intent);
        SelectRootAreaActivity.this.finish();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        // Returns false, so statistics stay enabled for this screen.
        return false;
    }
}
