/*
 * Lets the user browse the category tree under one root category and then confirm that root back
 * to the caller. startPreviewActivity passes a RootCategoryInfo and uses request code 10.
 * loadCategories finds the current team and asks CategoryCheckItemViewModel to load categories for
 * the root id. It builds the views once the view model's loading LiveData reports false. While
 * browsing, selectedCategoryList works as a stack that crumb_view mirrors: pushCategory descends
 * one level, and removing breadcrumb items trims the stack and shows the matching children.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.CategoryCheckItemViewModel
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.ui.adapter.PreviewCategoryAdapter
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.crumbview.BreadCrumbView
import cn.nordalix.widget.dialog.LoadingDialog
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.collaboration_activity_preview_root_categoty.*
import java.util.LinkedList

class PreviewRootCategoryActivity : BaseTitleActivity() {

    private val categoryAdapter = PreviewCategoryAdapter()
    /**
     * Assigned in setupCategoryViews before the breadcrumb listener that reads it is installed.
     */
    private lateinit var originalTreeList: List<Category>
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Holds only the root id taken from rootCategoryInfo.
     */
    private var selectedCategoryIds: LongArray? = null
    //面包屑中已选中的分类
    private var selectedCategoryList = LinkedList<Category>()
    /**
     * The first access throws if the extra is missing; startPreviewActivity always supplies it.
     */
    private val rootCategoryInfo: RootCategoryInfo by lazy { intent.getSerializableExtra("root_category_info") as RootCategoryInfo }
    private val checkItemViewModel: CategoryCheckItemViewModel by lazy { ViewModelProviders.of(this).get(CategoryCheckItemViewModel::class.java) }
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    companion object {
        fun startPreviewActivity(activity: Activity, info: RootCategoryInfo) {
            val intent = Intent(activity, PreviewRootCategoryActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("root_category_info", info)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 10)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_preview_root_categoty)
        loadCategories()
    }

    private fun loadCategories() {
        //1、获取团队ID
        teamService.currentTeam?.let { teamId = it.id }
        //2、根据rootCategoryInfo的ID来获取分类树
        selectedCategoryIds = longArrayOf(rootCategoryInfo.id)
        // setupCategoryViews runs only when loading reports false, so its category query happens
        // after the load has finished.
        checkItemViewModel.loading.observe(this, Observer { loading ->
            if (loading) {
                LoadingDialog.getInstance().show(this@PreviewRootCategoryActivity)
            } else {
                setupCategoryViews()
                LoadingDialog.getInstance().dismiss()
            }
        })
        // The ids are joined with commas: [42] becomes "42", and [42, 57] would become "42,57".
        val rootCategoryIds = if (selectedCategoryIds == null) null else TextUtils.join(",", selectedCategoryIds!!.toList())

        // If there is no current team, teamId keeps BizConstant.LONG_INVALID_NUMBER.
        checkItemViewModel.loadCategoryAndCheckItems(this, teamId, rootCategoryIds)
    }

    private fun setupCategoryViews() {
        setToolbarTitleRes(R.string.collaboration_preview_root_category)
        this.selectedCategoryIds?.let {
            // These are the top-level categories for the selected ids. The breadcrumb's first node
            // returns to this list.
            originalTreeList = CategoryManager.getInstance().querySortedByIds(it.toList())
            categoryAdapter.setNewData(originalTreeList?.toMutableList())
            rv_category_list.adapter = categoryAdapter
            rv_category_list.layoutManager = LinearLayoutManager(this)
            // Clicking a category that has no children leaves the list and the breadcrumb
            // unchanged, because pushCategory ignores leaves.
            categoryAdapter.setOnItemClickListener { _, _, position ->
                val category1 = categoryAdapter.getItem(position)
                categoryAdapter.notifyDataSetChanged()
                pushCategory(category1)
            }
            crumb_view.stakeChangeListener = object : BreadCrumbView.StakeChangeListener {

                // start 0 resets to the top level. Otherwise, if the stack is [A, B, C] and start
                // is 2, B's children are shown and the stack becomes [A, B]. When start is not
                // below the stack size, nothing changes.
                override fun onItemsRemoved(start: Int, count: Int) {
                    if (start == 0) {
                        selectedCategoryList.clear()
                        //categoryList展示最顶层
                        categoryAdapter.setNewData(originalTreeList?.toMutableList())
                    } else if (start < selectedCategoryList.size) {
                        val categoryCheckItem = selectedCategoryList[start - 1]
                        selectedCategoryList =
                            LinkedList<Category>(selectedCategoryList.subList(0, start))
                        //categoryList展示入栈元素的孩子
                        categoryAdapter.setNewData(categoryCheckItem.sortedChildren)
                    }
                }

                // The breadcrumb stays hidden while it holds only its first node.
                override fun onChanged() {
                    if (crumb_view.itemCount > 1) {
                        crumb_view.visibility = View.VISIBLE
                    } else {
                        crumb_view.visibility = View.GONE
                    }
                }
            }
            // This fixed first node stands for the top-level list, so breadcrumb items after it
            // line up with the entries in selectedCategoryList.
            crumb_view.addItem(getString(R.string.collaboration_root_category_first_node))

            //只有一个分类时直接打开
            if (originalTreeList.size == 1) {
                // If there is only one top category, it is opened straight away, but only when it
                // has children.
                pushCategory(originalTreeList[0])
            }
            btn_select_this_root_category.visibility = View.VISIBLE
            // Returns the RootCategoryInfo that was passed in, unchanged, no matter how deep the
            // user has browsed.
            btn_select_this_root_category.setOnClickListener {
                var intent = Intent()
                intent.putExtra("root_category_info", rootCategoryInfo)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun pushCategory(category: Category) {
        //非空安全检查
        val children = category.sortedChildren
        // Only a category with a non-null, non-empty child list is pushed. The stack, the adapter
        // and the breadcrumb are all updated together so they stay in step.
        if (children?.isNotEmpty() == true) {
            selectedCategoryList.add(category)
            //categoryList展示入栈元素的孩子
            categoryAdapter.setNewData(children)
            crumb_view.addItem(category.name)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }


}
