/*
 * Shows a popup at the bottom of the window holding a category tree that opens level by level, and
 * reports the chosen category together with its siblings. show reloads only when the requested
 * keys differ from the last ones, then sizes and opens the popup. Loading resolves the keys
 * through CategoryManager and shows a lone root's children in its place. The result is then turned
 * into CategorySection nodes on a new thread and handed to the adapter on the main thread. A
 * selection reports the category and its sibling list, then closes the popup, which also sends
 * onDismiss.
 */
package cn.nordalix.collaboration.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.collaboration.R;
import cn.nordalix.collaboration.attachment.CategoryManager;
import cn.nordalix.collaboration.entity.elevation.CategorySection;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;
import common.base.util.keyboard.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectMoreCategorySpinner extends FrameLayout {

    private Context context;
    /**
     * The top level as shown, after a lone root has been dropped. It serves as the sibling list
     * for any node without a father.
     */
    private List<Category> categories;
    /**
     * Keys of the last load. It starts empty, so the first non-empty request always triggers a
     * load and an empty first request skips loading. The caller's list is stored by reference, not
     * copied.
     */
    private List<Long> categoryKeys = new ArrayList<>();
    private CategorySelectListener listener;
    private PopupWindow popupWindow;
    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept so the provider can get a context for its dp conversion.
     */
    private View contentView;
    private ImageView closeButton;

    public void setmListener(CategorySelectListener mListener) {
        this.listener = mListener;
    }

    public SelectMoreCategorySpinner(Context context) {
        this(context, null);
    }

    public SelectMoreCategorySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).
                inflate(R.layout.collaboration_spinner_select_more_category, null, false);
        recyclerView = contentView.findViewById(R.id.rv_category);
        closeButton = contentView.findViewById(R.id.iv_close);
        popupWindow = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // The close button only dismisses, so it produces onDismiss and no selection.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Calls made while the popup is open do nothing. Otherwise keys are compared with List.equals,
     * which checks elements in order, so the same keys in another order cause a reload.
     */
    public void show(View parent, List<Long> categoryKeys) {
        if (!popupWindow.isShowing()) {
            if (!this.categoryKeys.equals(categoryKeys)) {
                this.categoryKeys = categoryKeys;
                loadCategories();
            }
            popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
            // Sets full screen width and four fifths of the height: a 2000 px screen gives 1600.
            popupWindow.setHeight(KeyboardUtils.getScreenHeight(getContext()) * 4 / 5);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            VdsAgent.showAtLocation(popupWindow, parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void loadCategories() {
        // An empty request leaves the adapter as it was. The adapter and layout manager are
        // created only at the first non-empty load.
        if (ListUtils.isEmpty(categoryKeys)) {
            return;
        }
        List<Category> categoryList = CategoryManager.getInstance().loadAllByIds(categoryKeys);
        categories = categoryList;
        // a single root is skipped and its children are shown instead
        if (categoryList.size() == 1) {
            categories = categoryList.get(0).getSortedChildren();
        }
        // level is the path length of the first shown category and is the base depth for
        // indenting; with no categories it stays 0. For example, if top rows have 2 path keys, a
        // grandchild with 4 keys is indented by 2 levels.
        int level = 0;
        if (categories.size() >= 1) {
            level = categories.get(0).getPathNodeKeys().size();
        }
        // The adapter is built once, at the first load, so the level and listener fixed then are
        // kept. Later loads reuse the first level, and setmListener must come before that first
        // load because the provider holds its own copy of the listener.
        if (adapter == null) {
            adapter = new CategoryAdapter(level, listener);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        // The conversion runs on a new thread, and the nodes are set on the adapter on the main
        // thread, where views may be changed.
        Observable.create(new ObservableOnSubscribe<List<BaseNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BaseNode>> emitter) throws Exception {
                emitter.onNext(CategorySection.Companion.convertCategoryToSectionList(categories));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BaseNode>>() {
                    @Override
                    public void accept(List<BaseNode> baseNodes) throws Exception {
                        adapter.setList(baseNodes);
                    }
                });
    }

    /**
     * Every row is a CategorySection handled by one provider. tv_select is registered as a
     * child-click view, so its taps go to onChildClick instead of onClick.
     */
    public class CategoryAdapter extends BaseNodeAdapter {

        CategoryAdapter(int level, CategorySelectListener listener) {
            BaseNodeProvider categoryProvider = new CategoryProvider(level, listener);
            categoryProvider.addChildClickViewIds(new int[]{R.id.tv_select});
            addNodeProvider(categoryProvider);
        }

        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {
            // Type 1 matches CategoryProvider.getItemViewType. Other node types get -1, and no
            // provider is registered for that type.
            if (data.get(position) instanceof CategorySection) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Inner class, so it reads the spinner's categories, popupWindow and contentView directly. Its
     * own listener field hides the spinner's.
     */
    public class CategoryProvider extends BaseNodeProvider {

        private int level;
        private CategorySelectListener listener;

        public CategoryProvider(int level, CategorySelectListener listener) {
            this.level = level;
            this.listener = listener;
        }

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.collaboration_item_select_more_category;
        }

        @Override
        public void convert(BaseViewHolder holder, BaseNode item) {
            // Leaf nodes, which have no child node, hide both the select control and the expand
            // arrow, so a leaf can be chosen only by tapping its row.
            CategorySection node = (CategorySection) item;
            holder.setText(R.id.tv_category_name, node.getCategory().getName());
            holder.setGone(R.id.tv_select, node.getChildNode() == null);
            holder.setGone(R.id.iv_expand, node.getChildNode() == null);
            // indent by depth relative to the top shown level
            int viewLevel = node.getCategory().getPathNodeKeys().size() - level;
            View levelView = holder.getView(R.id.view_level);
            ViewGroup.LayoutParams layoutParams = levelView.getLayoutParams();
            // Uses 10 dp per level below the base. With level 2 and a 4-key path the spacer is 20
            // dp, and a top row gets 0.
            layoutParams.width = viewLevel * DensityUtil.dp2px(contentView.getContext(), 10);
            // The arrow shows as expanded only for an expanded node that has children.
            if (node.isExpanded() && node.getChildNode() != null) {
                holder.setImageResource(R.id.iv_expand, R.mipmap.ic_category_expand);
            } else {
                holder.setImageResource(R.id.iv_expand, R.mipmap.ic_category_not_expand);
            }
        }

        @Override
        public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            super.onChildClick(helper, view, data, position);
            if (view.getId() == R.id.tv_select) {
                CategorySection category = (CategorySection) data;
                if (listener != null && category != null) {
                    Category fatherCategory = category.getFatherCategory();
                    List<Category> chooseCategories = new ArrayList<>();
                    // A node without a father sits at the top shown level, so its siblings are the
                    // shown categories. Otherwise its siblings are the father's sorted children.
                    if (fatherCategory == null) {
                        chooseCategories.addAll(categories);
                    } else {
                        chooseCategories.addAll(fatherCategory.getSortedChildren());
                    }
                    // Reports before dismiss, so onCategorySelected comes ahead of the onDismiss
                    // from the dismiss listener.
                    listener.onCategorySelected(chooseCategories, category.getCategory());
                    popupWindow.dismiss();
                }
            }
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            CategorySection category = (CategorySection) data;
            if (category.getChildNode() != null) {
                if (category.isExpanded()) {
                    getAdapter().collapse(position);
                } else {
                    getAdapter().expand(position);
                }
            } else {
                List<Category> chooseCategories = new ArrayList<>();
                if (category.getFatherCategory() != null) {
                    chooseCategories.addAll(category.getFatherCategory().getSortedChildren());
                } else {
                    chooseCategories.addAll(categories);
                }
                listener.onCategorySelected(chooseCategories, category.getCategory());
                popupWindow.dismiss();
            }
        }
    }

    /**
     * categories is the sibling list of selectedCategory, taken from its father or from the shown
     * top level. onDismiss follows every close, including one from the close button.
     */
    public interface CategorySelectListener {
        void onCategorySelected(List<Category> categories, Category selectedCategory);

        void onDismiss();
    }
}
