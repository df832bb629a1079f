/*
 * Lets the user drill down a category tree under one root key and pick either a category or a
 * check item, returning the chosen keys with RESULT_OK. A single adapter shows the current level.
 * mLastClickIndexList records the position tapped at each level, so the back arrow can rebuild the
 * parent level by replaying those positions from the root list. A search box in the menu switches
 * to a second list and runs the keyword query on an I/O thread. Tapping a row in either list, or a
 * row's select button, ends in finishWithSelection.
 */
package cn.nordalix.building.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.building.ui.adapter.CategoryCheckItemAdapter;
import cn.nordalix.building.ui.adapter.CheckItemAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static common.base.constant.BizConstant.INVALID_ID;

public class SelectCheckItemActivity3 extends LegacyTitleActivity {

    /**
     * Root category key read from the intent. INVALID_ID means no tree is built.
     */
    private long mCategoryKey = INVALID_ID;
    private ImageView mIVBack;
    private TextView mTVTitle;
    private RecyclerView mRCCategoryList;
    private RecyclerView mRCCheckItemSearchList;
    private List<Category> mCategories;
    private CategoryCheckItemAdapter mCheckItemAdapter;
    private CheckItemAdapter checkItemAdapter;
    /**
     * Stack of adapter positions tapped from the root downward; its size is the current depth.
     * Example: tapping row 2 at the root and then row 0 gives [2, 0].
     */
    private LinkedList<Integer> mLastClickIndexList = new LinkedList<>();
    private LinearLayout mLlHeaderView;
    private SearchView mSearchView;
    private ProgressBar mPbSearching;
    /**
     * Becomes true once the user drills below the root, so that clearing the search box shows the
     * header bar again.
     */
    private boolean isInCategoryList;
    private boolean showThisLevel = false;
    /**
     * The live search subscription. It is disposed when a new one is made and in onDestroy.
     */
    private io.reactivex.disposables.Disposable mSearchDisposable;

    private void initToolbar() {
        mCategoryKey = getIntent().getLongExtra("CATEGORY_KEY", INVALID_ID);
        showThisLevel = getIntent().getBooleanExtra("SHOW_THIS_LEVEL", false);
    }

    private void initViews() {
        setToolbarTitleText(getString(R.string.building_check_item));

        mLlHeaderView = findViewById(R.id.ll_head_controller);
        mIVBack = findViewById(R.id.iv_check_item_back);
        mTVTitle = findViewById(R.id.tv_check_item_title);
        mRCCategoryList = findViewById(R.id.rc_check_item_or_check_standard);
        mPbSearching = findViewById(R.id.pb_searching);
        mRCCheckItemSearchList = findViewById(R.id.rc_check_item_search);
        // With no key the views are found but no adapters or listeners are set. checkItemAdapter
        // stays null, which is why the search onNext checks for it.
        if (INVALID_ID == mCategoryKey) {
            return;
        }

        mCategories = CategoryManager.getInstance().findCategoriesById(mCategoryKey);
        // When exactly one category matches, it is treated as the root itself, and its sorted
        // children become the top level shown.
        if (mCategories.size() == 1) {
            mCategories = mCategories.get(0).getSortedChildren();
        }

        mCheckItemAdapter = new CategoryCheckItemAdapter(CategoryCheckItemNode.convertCategoryToNodeList(mCategories), showThisLevel);
        mRCCategoryList.setAdapter(mCheckItemAdapter);
        initCategoryList();

        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!mLastClickIndexList.isEmpty()) {
                    // Pop the current level, then walk the remaining positions from the root.
                    // Example: [2, 0] becomes [2], so upperCategory is mCategories[2] and its
                    // children are shown under that category's name.
                    mLastClickIndexList.removeLast();
                    List<Category> upperCategoryList = mCategories;
                    Category upperCategory = null;
                    for (int i = 0; i < mLastClickIndexList.size(); i++) {
                        upperCategory = upperCategoryList.get(mLastClickIndexList.get(i));
                        upperCategoryList = upperCategory.getSortedChildren();
                    }
                    if (upperCategory != null) {
                        mTVTitle.setText(upperCategory.getName());
                    } else {
                        // The stack is now empty, so the root level is shown again: hide the
                        // header, clear the title and reset isInCategoryList.
                        mLlHeaderView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mLlHeaderView, View.GONE);
                        isInCategoryList = false;
                        mTVTitle.setText("");
                    }
                    mCheckItemAdapter.updateData(CategoryCheckItemNode.convertCategoryToNodeList(upperCategoryList));
                } else {
                    // Pressing back with an empty stack only re-shows the root level.
                    mCheckItemAdapter.updateData(CategoryCheckItemNode.convertCategoryToNodeList(mCategories));
                }
            }
        });


        // Starts empty and is filled by search results in onNext.
        checkItemAdapter = new CheckItemAdapter(new ArrayList<CategoryCheckItemNode>());
        mRCCheckItemSearchList.setLayoutManager(new LinearLayoutManager(this));
        mRCCheckItemSearchList.setAdapter(checkItemAdapter);

        checkItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CategoryCheckItemNode item = checkItemAdapter.getItem(position);
                // A tap on a search result returns that check item at once.
                finishWithSelection(item);
            }
        });

    }

    private void initCategoryList() {
        mRCCategoryList.setLayoutManager(new LinearLayoutManager(this));
        mCheckItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Three cases. A category with children descends into them. A leaf category shows
                // its check items, or a toast if it has none. A check item is returned.
                CategoryCheckItemNode clickItem = (CategoryCheckItemNode) adapter.getData().get(position);
                Category category = clickItem.getCategory();
                CheckItem checkItem = clickItem.getCheckItem();
                if (category != null) {
                    List<Category> categoryList = category.getSortedChildren();
                    if (categoryList == null || categoryList.isEmpty()) {
                        List<CheckItem> checkItemList = CheckItemManager.getInstance().findCheckItemsByCategory(category.getKey());
                        if (checkItemList == null || checkItemList.isEmpty()) {
                            ToastUtil.showToast(SelectCheckItemActivity3.this, getResources().getString(R.string.building_figure_add_record_no_stage_tip));
                        } else {
                            // The position is pushed only when the level actually changes. A leaf
                            // with no check items therefore leaves the stack untouched, and back
                            // stays in step.
                            mLastClickIndexList.add(position);
                            mTVTitle.setText(category.getName());
                            mCheckItemAdapter.updateData(CategoryCheckItemNode.convertCheckItemToNodeList(checkItemList));
                            mLlHeaderView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mLlHeaderView, View.VISIBLE);
                            isInCategoryList = true;
                        }
                    } else {
                        mLastClickIndexList.add(position);
                        mCheckItemAdapter.updateData(CategoryCheckItemNode.convertCategoryToNodeList(categoryList));
                        mTVTitle.setText(clickItem.getName());
                        mLlHeaderView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mLlHeaderView, View.VISIBLE);
                        isInCategoryList = true;
                    }
                } else if (checkItem != null) {
                    finishWithSelection(clickItem);
                }
            }
        });
        // The tv_select button returns a row as it is, so a category can be chosen without
        // drilling into it.
        mCheckItemAdapter.addChildClickViewIds(cn.nordalix.building.R.id.tv_select);
        mCheckItemAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                if (id == cn.nordalix.building.R.id.tv_select) {
                    CategoryCheckItemNode clickCategoryCheckItemNode = (CategoryCheckItemNode) mCheckItemAdapter.getItem(position);
                    // getItem can give null for a position outside the data, so the selection is
                    // guarded.
                    if (clickCategoryCheckItemNode != null) {
                        finishWithSelection(clickCategoryCheckItemNode);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_fragment_select_check_item_list2);

        initToolbar();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchItem);
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(getResources().getString(R.string.please_input_keyword));
        // queryTextChanges emits the current text on subscribe. throttleLast then keeps only the
        // latest text in each 600 ms window, so steady typing triggers at most one query per
        // window.
        com.jakewharton.rxbinding2.support.v7.widget.RxSearchView.queryTextChanges(mSearchView)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .throttleLast(600L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new io.reactivex.functions.Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        // Besides filtering, this switches views. Empty text restores the category
                        // list (plus the header when drilled in) and hides the search list. Any
                        // other text hides them and shows the search list. Only non-empty text
                        // passes on.
                        if (TextUtils.isEmpty(charSequence)){
                            mRCCategoryList.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mRCCategoryList, View.VISIBLE);
                            mPbSearching.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mPbSearching, View.GONE);
                            if (isInCategoryList){
                                mLlHeaderView.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mLlHeaderView, View.VISIBLE);
                            }
                            mRCCheckItemSearchList.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mRCCheckItemSearchList, View.GONE);
                        } else {
                            mRCCategoryList.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mRCCategoryList, View.GONE);
                            mLlHeaderView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mLlHeaderView, View.GONE);
                            mRCCheckItemSearchList.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mRCCheckItemSearchList, View.VISIBLE);
                        }
                        return charSequence.length() > 0;
                    }
                }).doOnNext(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Shown on the main thread before the switch to the I/O scheduler below.
                mPbSearching.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mPbSearching, View.VISIBLE);

            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<List<CategoryCheckItemNode>>>() {
                    @Override
                    public ObservableSource<List<CategoryCheckItemNode>> apply(CharSequence charSequence) throws Exception {
                        // The root key is turned into a string and passed with the typed text to
                        // findCheckItems.
                        String firstLevelCategory = mCategoryKey + "";
                        List<CheckItem> lastLevelCategoryList = CheckItemManager.getInstance().findCheckItems(firstLevelCategory, charSequence.toString());
                        List<CategoryCheckItemNode> categoryCheckItemNodes = new ArrayList<>();
                        for (CheckItem checkItem : lastLevelCategoryList) {
                            String name;
                            String checkItemFullName = CheckItemManager.getInstance().getCheckItemFullName(checkItem.getKey());
                            // Drops the text up to and including the first "-": "A-B-C" becomes
                            // "B-C". With no "-", indexOf returns -1, so the substring starts at 0
                            // and keeps the whole name.
                            name = checkItemFullName.substring(checkItemFullName.indexOf("-") + 1);
                            CategoryCheckItemNode node = new CategoryCheckItemNode(checkItem);
                            node.setName(name);
                            categoryCheckItemNodes.add(node);
                        }
                        return Observable.just(categoryCheckItemNodes);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<CategoryCheckItemNode>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // onCreateOptionsMenu can run again when the menu is rebuilt, so any
                        // earlier subscription is disposed before the new one is kept.
                        if (mSearchDisposable != null) {
                            mSearchDisposable.dispose();
                        }
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onNext(List<CategoryCheckItemNode> value) {
                        mPbSearching.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mPbSearching, View.GONE);
                        if (checkItemAdapter != null) {
                            checkItemAdapter.updateData(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this subscription, so the progress bar is hidden here
                        // because onNext will not run for this query.
                        e.printStackTrace();
                        mPbSearching.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mPbSearching, View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return true;
    }

    private void finishWithSelection(CategoryCheckItemNode clickItem) {
        Intent data = new Intent();
        // A category node returns only CATEGORY_KEY. A check-item node returns its own category
        // key plus CHECK_ITEM_KEY.
        if (clickItem.getCategory() != null) {
            data.putExtra("CATEGORY_KEY", clickItem.getCategory().getKey());
        } else {
            CheckItem checkItem = clickItem.getCheckItem();
            data.putExtra("CATEGORY_KEY",  checkItem.getCategory_key());
            data.putExtra("CHECK_ITEM_KEY", checkItem.getKey());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so that a pending search result cannot reach the views
        // after the activity is destroyed.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
