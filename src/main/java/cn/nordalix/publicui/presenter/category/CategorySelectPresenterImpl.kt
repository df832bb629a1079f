/*
 * Drives a category picker in one of two ways. loadCategoryTree either builds a CheckTree on an IO
 * thread, or synchronously shows one category's children without a tree. After a tree build, it
 * applies the comma-separated checked keys and then shows the root categories. Checking, child
 * lookups and checked-leaf queries all go through that tree, and return empty or null results
 * until it exists. Every check change pushes the new checked-leaf count to the view, and onEvent
 * detaches the view so that later results skip all view calls.
 */
package cn.nordalix.publicui.presenter.category

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.base.category.CategoryTreeService
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class CategorySelectPresenterImpl(private var view: CategorySelectView?) : CategorySelectPresenter {

    @JvmField
    var categoryBaseService: CategoryBaseService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
    @JvmField
    var categoryTreeService: CategoryTreeService = ARouter.getInstance().navigation(CategoryTreeService::class.java)
    /**
     * Stays null until a forced load succeeds; the non-forced path never sets it.
     */
    private var tree: CheckTree<Category, String>? = null

    /**
     * 按逗号分隔的 key 逐个 check
     */
    private fun checkCategoriesFromKeys(keysStr: String) {
        if (!TextUtils.isEmpty(keysStr)) {
            // Trailing empty pieces are dropped, so "a,b," checks a and b. Empty pieces in the
            // middle, as in "a,,b", are still passed to checkCategory.
            for (key in keysStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                checkCategory(key, true)
            }
        }
    }

    override fun checkCategory(categoryKey: String, checked: Boolean) {
        // Without a tree the check is skipped, but the view still receives a count of 0.
        tree?.setChecked(categoryKey, checked, true)
        view?.updateSelectedCount(getCheckedLeafKeys().size)
    }

    override fun getCheckMap(categoryKey: String?): Map<String, Boolean>? {
        return tree?.getChildState(categoryKey)
    }

    override fun getChildCategories(categoryKey: String): List<Category> {
        // Before the tree loads this is an empty list, whatever key is asked for.
        return if (tree == null) Collections.emptyList() else tree!!.getChildData(categoryKey)
    }

    override fun getCheckedLeafKeys(): MutableList<String> {
        // Before the tree loads this is empty, so the selected count reads 0.
        return if (tree == null) Collections.emptyList() else tree!!.checkedKeys
    }

    override fun onEvent() {
        // Once the view is cleared, pending loads and later checks skip every view call.
        view = null
    }

    override fun queryChildCategories(categoryKey: String): MutableList<Category> {
        val categoryFilterCondition = CategoryFilterCondition()
        categoryFilterCondition.fatherKey = categoryKey
        return categoryBaseService.queryCategories(categoryFilterCondition)
    }

    override fun getCategoryByKey(categoryKey: String): Category {
        return categoryBaseService.loadByKey(categoryKey)
    }

    override fun loadCategoryTree(categoryKey: String?, checkedKeys: String?, forceLoad: Boolean) {
        if (forceLoad) {
            view?.showLoading()
            // buildTree runs on an IO thread, and the result comes back to the main thread, where
            // tree is assigned.
            Single.create(object : SingleOnSubscribe<CheckTree<Category, String>> {
                override fun subscribe(emitter: SingleEmitter<CheckTree<Category, String>>) {
                    val tree = categoryTreeService.buildTree(categoryKey)
                    emitter.onSuccess(tree)
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<CheckTree<Category, String>> {
                        override fun accept(loadedTree: CheckTree<Category, String>) {
                            tree = loadedTree

                            // load和check都是同步顺序执行的，故能保证tree被正常加载出来
                            if (checkedKeys != null) {
                                // With checkedKeys "3,7", keys 3 and 7 are checked in turn, and
                                // the view receives the count after each one.
                                checkCategoriesFromKeys(checkedKeys)
                            }
                            // Shows the root data of the newly built tree rather than only the
                            // children of categoryKey.
                            view?.showCategories(loadedTree.rootData)
                            view?.hideLoading()
                        }

                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            // On failure only the loading indicator is hidden; tree keeps its
                            // previous value, so any earlier loaded tree stays in use.
                            view?.hideLoading()
                            throwable.printStackTrace()
                        }
                    })
        } else {
            // The non-forced path reads on the calling thread, calls neither showLoading nor
            // hideLoading, and leaves tree and the checked state untouched.
            val category = categoryBaseService.loadByKey(categoryKey)
            if (view != null) {
                view!!.showCategories(category.children)
            }
        }
    }
}
