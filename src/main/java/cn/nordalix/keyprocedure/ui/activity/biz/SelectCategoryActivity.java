/*
 * Category picker started for result with request code 14. It shows a category tree plus a search
 * box and finishes with the chosen key in "CATEGORY_KEY". A pick in the tree returns any non-null
 * node. A pick in the search results returns only a category with no children that also has a task
 * relation in the project. The search chain built in onCreateOptionsMenu throttles the typed text,
 * swaps between tree and result list, searches off the main thread and posts results back. Its
 * subscription is kept in disposables and cleared in onDestroy. A key passed in at start restores
 * the tree path to that category.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.KeyProCategoryTaskRelationManager;
import cn.nordalix.keyprocedure.adapter.CategorySelectAdapter;
import cn.nordalix.keyprocedure.widget.SelectCategoryTreeView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectCategoryActivity extends LegacyTitleActivity {
    private Long projectId;
    private SelectCategoryTreeView categoryTreeView;
    private RecyclerView searchResultView;
    private CategorySelectAdapter searchAdapter;
    /**
     * Holds the search subscription so onDestroy can dispose of it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private SearchView searchView;
    private ProgressBar searchProgressBar;

    /**
     * categoryKey may be null or empty, and then no path is restored.
     */
    public static void start(Activity activity, Long projectId, String categoryKey) {
        Intent intent = new Intent(activity, SelectCategoryActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("CATEGORY_KEY", categoryKey);
        activity.startActivityForResult(intent, 14);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_select_category);
        // Must follow setContentView, because initToolbar looks up the tree, result list and
        // progress bar by id.
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.keyprocedure_search_category));
        com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
                .queryTextChanges(searchView)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .throttleLast(600, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new io.reactivex.functions.Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence query) throws Exception {
                        // an empty query shows the tree again, otherwise the result list
                        if (TextUtils.isEmpty(query)) {
                            searchResultView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(searchResultView, View.GONE);
                            categoryTreeView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(categoryTreeView, View.VISIBLE);
                            searchProgressBar.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(searchProgressBar, View.GONE);
                        } else {
                            searchResultView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(searchResultView, View.VISIBLE);
                            searchAdapter.setList((Collection<Category>) null);
                            categoryTreeView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(categoryTreeView, View.GONE);
                        }
                        return query.length() > 0;
                    }
                })
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        searchProgressBar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(searchProgressBar, View.VISIBLE);
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<List<Category>>>() {
                    @Override
                    public ObservableSource<List<Category>> apply(CharSequence query) throws Exception {
                        return Observable
                                .just(CategoryManager.getInstance()
                                        .searchCategories(projectId, query.toString()))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<Category>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Registered here so onDestroy's clear disposes of the chain.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<Category> categoryList) {
                        searchAdapter.setList(categoryList);
                        searchProgressBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(searchProgressBar, View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        searchProgressBar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(searchProgressBar, View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returning true makes the menu with the search action show.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of the search subscription so no callback touches views after destruction.
        disposables.clear();
    }

    /**
     * Sets RESULT_OK with the key and finishes, which reaches the caller's onActivityResult under
     * code 14.
     */
    private void setCategoryResult(String categoryKey) {
        Intent intent = new Intent();
        intent.putExtra("CATEGORY_KEY", categoryKey);
        SelectCategoryActivity.this.setResult(RESULT_OK, intent);
        SelectCategoryActivity.this.finish();
    }

    private void initToolbar() {
        // A missing extra yields DEFAULT_ID, which is then used to load the tree and run searches.
        projectId = getIntent().getLongExtra("PROJECT_ID", KeyProcedureConfig.DEFAULT_ID);
        setToolbarTitleText(getString(R.string.keyprocedure_select_category));
        categoryTreeView = (SelectCategoryTreeView) findViewById(R.id.select_category_tree_view);
        searchResultView = (RecyclerView) findViewById(R.id.rv_category_search_result);
        searchProgressBar = (ProgressBar) findViewById(R.id.pb_searching);
        // The listener ignores null nodes, so only a real node finishes the screen.
        categoryTreeView.loadCategoryTree(projectId, new BaseLevelTreeView.OnNodeSelectListener<Category>() {
            @Override
            public void onNodeSelected(Category nodeData) {
                if (nodeData != null) {
                    setCategoryResult(nodeData.getKey());
                }
            }
        });
        searchResultView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new CategorySelectAdapter(this, null);
        searchResultView.setAdapter(searchAdapter);
        // A search hit with children is ignored without a message. A childless one returns only if
        // the project has a task relation for it, and otherwise a toast explains why.
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Category category = searchAdapter.getItem(position);
                if (!CategoryManager.getInstance().hasNoChildren(category.getKey())) {
                    return;
                }
                if (KeyProCategoryTaskRelationManager.getInstance()
                        .hasCategoryRelation(projectId, category.getKey())) {
                    setCategoryResult(category.getKey());
                } else {
                    ToastUtil.showToast(SelectCategoryActivity.this, getString(R.string.keyprocedure_category_has_no_task));
                }
            }
        });
        // Restores the tree: loads the passed category, fetches every category on its path by key,
        // and lets the tree expand along them.
        String categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        if (!TextUtils.isEmpty(categoryKey)) {
            Category category = CategoryManager.getInstance().loadCategory(categoryKey);
            List<Category> categories = CategoryManager.getInstance()
                    .queryByKeys(category.getPathNodeKeys());
            categoryTreeView.restorePath(categories);
        }
    }

    @Override
    protected boolean isStatisticsDisabled() {
        // Returns false, so statistics stay enabled for this screen.
        return false;
    }
}
