/*
 * Lists modules under entries that come from the presenter already sorted, with a letter side bar
 * for jumping. onCreate creates the presenter before the list and then asks it for sorted modules.
 * The presenter calls back showSortedModules, which inserts a letter header row whenever the first
 * character of teamNameSpell changes and hands the flat list to the adapter. Touching the side bar
 * scrolls to the matching header, and when scrolling stops the bar highlights the letter of the
 * first visible row. Tapping a module opens it through CombineModuleUtil.
 */
package cn.nordalix.combine.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.ModuleItemCheckListener
import cn.nordalix.combine.adapter.ModuleTitleSectionAdapter
import cn.nordalix.combine.biz.presenter.module.ModuleSortPresenter
import cn.nordalix.combine.biz.presenter.module.ModuleSortPresenterImpl
import cn.nordalix.combine.biz.presenter.module.ModuleSortView
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.ModuleTitleSectionVO
import cn.nordalix.widget.ListSideBar
import cn.nordalix.widget.activity.TitleActivity
import kotlinx.android.synthetic.main.combine_activity_more_module.*

class MoreModuleActivity : TitleActivity(), ModuleSortView {
    // Reading this before initPresenter runs throws UninitializedPropertyAccessException.
    lateinit var mPresenter: ModuleSortPresenter
    private lateinit var mAdapter: ModuleTitleSectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_more_module)
        setToolbarTitleRes(R.string.combine_more_project)

        // Presenter
        initPresenter()
        // GUI
        setupListView()
        // 获取模块列表
        mPresenter.loadSortedModules()
    }

    // Must run before loadSortedModules in onCreate, since the presenter is lateinit.
    private fun initPresenter() {
        mPresenter = ModuleSortPresenterImpl(this)
    }

    private fun setupListView() {
        letter_list.loadAlphabet()
        letter_list.setHighlighted(true)
        // Side bar touches pass the touched item's name to scrollToLetter.
        letter_list.setOnTouchItemChangedListener(object : ListSideBar.TouchItemChangedListener {
            override fun onItemTouched(item: ListSideBar.SideBarItem) {
                scrollToLetter(item.name)
            }
        })

        val listener = object : ModuleItemCheckListener {
            override fun onModuleItemCheck(teamId: Long, projectId: Long, moduleItemBO: ModuleItemBO) {
                // 打开模块
                CombineModuleUtil.openModule(
                        this@MoreModuleActivity,
                        teamId,
                        projectId,
                        moduleItemBO.appId,
                        "平铺"
                )
            }
        }
        // The adapter starts empty and shows the empty-list hint until showSortedModules supplies
        // rows.
        mAdapter = ModuleTitleSectionAdapter(ArrayList(), listener)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(emptyView)

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Syncs the side bar only when scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rv_list.layoutManager as LinearLayoutManager
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // A null item, as for NO_POSITION (-1) on an empty list, ends the sync.
                    val item = mAdapter.getItem(firstVisibleItem) ?: return

                    // Item type 0 marks a letter header. Other rows take the uppercased first
                    // character of the team spelling, and a missing spelling skips the update.
                    if (item.itemType == 0) {
                        letter_list.selectItem(item.letter.toString())
                    } else {
                        letter_list.selectItem(item.moduleTitleBO?.teamNameSpell?.first()?.toUpperCase()?.toString() ?: return)
                    }
                }
            }
        })
    }

    // Does a linear search over header rows only. The first header whose letter equals the
    // uppercased touched letter is scrolled to the top with zero offset, and a letter with no
    // header leaves the list where it is.
    private fun scrollToLetter(letter: String) {
        for ((index, item) in mAdapter.data.withIndex()) {
            if (item.itemType != 0) {
                continue
            }

            if (item.letter.toString() == letter.toUpperCase()) {
                val lm = rv_list.layoutManager as LinearLayoutManager
                lm.scrollToPositionWithOffset(index, 0)
                return
            }
        }
    }

    // MARK: ModuleSortView Delegate

    override fun showSortedModules(originalList: List<ModuleTitleBO>) {
        // Relies on the presenter's order. For example, spellings "abc", "acd", "bcd" become A,
        // abc, acd, B, bcd. Each teamNameSpell must be non-empty, as first() throws on an empty
        // string.
        val sortedList = ArrayList<ModuleTitleSectionVO>()
        var upperLetter: Char? = null
        for (model in originalList) {
            val moduleLetter = model.teamNameSpell.first()
            if (upperLetter != moduleLetter) {
                upperLetter = moduleLetter
                sortedList.add(ModuleTitleSectionVO(moduleLetter.toUpperCase()))
            }
            sortedList.add(ModuleTitleSectionVO(model))
        }
        // Replaces the adapter's rows with the flattened header and module list.
        mAdapter.setList(sortedList)
    }

    // Returns false for the base-class statistics switch.
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
