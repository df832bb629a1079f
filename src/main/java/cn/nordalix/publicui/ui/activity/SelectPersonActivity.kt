/*
 * Lets the user pick users from tabbed person lists and returns the choice to the caller as a
 * result Intent. Intent extras set the title, single or multi choice, the tag list and any
 * preselected ids, and onCreate picks the presenter before initViews builds the tabs. Tabs are
 * filled either at once from the presenter by tag position or later, one per onUsersLoaded
 * callback. In multi-choice mode the SelectedUserAdapter's data is the selection that the result,
 * the confirm count and the back check all read. Search text is throttled and then pushed to every
 * PersonListFragment.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentTabHost
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.publicui.R
import cn.nordalix.publicui.personselect.PersonSelectPresenter
import cn.nordalix.publicui.presenter.person.SelectPersonContract
import cn.nordalix.publicui.presenter.person.SelectPersonPresenter
import cn.nordalix.publicui.presenter.person.SelectPersonView
import cn.nordalix.publicui.ui.adapter.SelectedUserAdapter
import cn.nordalix.publicui.ui.fragment.PersonListFragment
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.edittext.ClearableEditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.widget.RxTextView

import common.base.util.log.Logger

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class SelectPersonActivity : BaseTitleActivity(), SelectPersonView {

    /**
     * Set only through setPersonListFragment; refreshSelectedUsers dereferences it with !!, so it
     * must be set before selections are refreshed.
     */
    private var personListFragment: PersonListFragment? = null
    private var confirmMenuItem: MenuItem? = null
    private var tabHost: FragmentTabHost? = null
    /**
     * The single-choice pick, seeded in initViews from the first preselected user and overwritten
     * by selectUserAndFinish.
     */
    private var selectedUser: User? = null
    /**
     * Created only in multi-choice mode, where it holds the current multi-selection shown as a
     * horizontal strip.
     */
    private var selectedPersonAdapter: SelectedUserAdapter? = null
    /**
     * The latest search keyword, which notifyQueryChanged hands to each list fragment.
     */
    private var query: String = ""
    /**
     * These lazy values read the launching Intent on first access, so they are not read before
     * initViews or a callback uses them.
     */
    private val mTitle by lazy { intent.getStringExtra("NAME") }
    private val mIsMultiChoice by lazy { intent.getBooleanExtra("IS_MULTIPLE", false) }
    private val mNeedNetwork by lazy { intent.getBooleanExtra("NEED_NETWORK", false) }
    private val mSelectPersonTagInfos by lazy { intent.getSerializableExtra("LIST") as List<SelectPersonTagInfo> }
    /**
     * Used both to preload the selection and, in hasSelectionChanged, as the baseline the current
     * selection is compared against.
     */
    private val mOldSelectedPersonIds by lazy { SqlUtils.parseLongIds(intent.getStringExtra("USER_IDS")) }
    /**
     * Falls back to an empty string when the extra is absent, so the presenter never gets null
     * here.
     */
    private val customUserRepostoryData by lazy { intent.getStringExtra("CUSTOM_USER_REPOSITORY_DATA") ?: "" }
    /**
     * Assigned in onCreate before initViews runs, because initViews calls the presenter straight
     * away.
     */
    lateinit var mPresenter: SelectPersonContract

    // Moves each search text change onto a background scheduler as a plain string
    private object SearchKeywordMapper : Function<CharSequence, Observable<String>> {
        /**
         * Used through switchMap, so a newer keyword drops the inner stream of the previous one.
         */
        override fun apply(keyword: CharSequence): Observable<String> {
            return Observable.just<String>(keyword.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
        }
    }

    /**
     * Sets RESULT_OK even when nothing is selected; in that case USER_IDS is an empty string and
     * no USERS extra is added.
     */
    private fun submitResult() {
        val returnData = Intent()
        val strUserIds = if (selectedPersonAdapter!!.data.size > 0) {
            val userIds = mPresenter.buildUserIdString(
                selectedPersonAdapter!!.data
            )
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "USERS",
                ArrayList(selectedPersonAdapter!!.data)
            )
            returnData.putExtras(bundle)
            userIds
        } else {
            ""
        }
        returnData.putExtra("USER_IDS", strUserIds)
        setResult(Activity.RESULT_OK, returnData)
        finish()
    }

    /**
     * Order matters: the title and the preselected users come first, then the result strip, then
     * the tab host, and last the search stream.
     */
    private fun initViews() {
        setToolbarTitleText(mTitle)
        // Preselected ids are resolved to User objects through the presenter, using the custom
        // repository data when given.
        val selectedUsers = if (mOldSelectedPersonIds.isNotEmpty()) {
            mPresenter.loadUsersByIds(
                mOldSelectedPersonIds,
                customUserRepostoryData
            )
        } else {
            ArrayList<User>()
        }
        if (mIsMultiChoice) {
            findViewById<LinearLayout>(R.id.ll_multi_person_result).visibility =
                View.VISIBLE
            // The empty-selection hint shows only when no preselected users were found.
            findViewById<TextView>(R.id.tv_select_result_title).visibility =
                if (selectedUsers.isEmpty()) View.VISIBLE else View.GONE
            selectedPersonAdapter = SelectedUserAdapter(selectedUsers)
            findViewById<RecyclerView>(R.id.rv_selected_person_list).adapter =
                selectedPersonAdapter
            findViewById<RecyclerView>(R.id.rv_selected_person_list).layoutManager =
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            // Tapping a user in the selected strip deselects it and pushes the new selection to
            // the current list fragment.
            selectedPersonAdapter?.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val user = selectedPersonAdapter?.data?.get(position)
                    user?.let {
                        updateSelection(false, it)
                        refreshSelectedUsers()
                    }
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.ll_multi_person_result).visibility = View.GONE
            // Single-choice mode keeps only the first of the preselected users.
            if (selectedUsers.isNotEmpty()) {
                selectedUser = selectedUsers[0]
            }
        }
        tabHost = findViewById(android.R.id.tabhost)
        // setup must run before any addTab call, including the later ones from onUsersLoaded.
        tabHost?.setup(this, supportFragmentManager, R.id.real_tab_content)
        tabHost?.tabWidget?.dividerDrawable = null
        // Without the network, tabs are built here synchronously, one pass per tag info.
        if (!mNeedNetwork) {
            Logger.log("personList:" + JsonUtils.toJson(mSelectPersonTagInfos))
            var index: Int = 0
            for (selectPersonTagInfoItem in mSelectPersonTagInfos) {
                val list: ArrayList<User> = ArrayList()
                // The position of the tag decides how its users are loaded
                when (index) {
                    // For example, with four tag infos the first loads by tags, the second by
                    // groups, the third from local data, and the fourth matches no branch, so its
                    // list stays empty.
                    0 -> list.addAll(mPresenter.loadUsersByTags(selectPersonTagInfoItem.args))
                    1 -> list.addAll(mPresenter.loadUsersByGroups(selectPersonTagInfoItem.args))
                    2 -> list.addAll(mPresenter.loadUsersFromLocal(selectPersonTagInfoItem.args))
                }
                // A tag with no users gets no tab, so there can be fewer tabs than tag infos.
                if (list.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putBoolean("IS_MULTIPLE", mIsMultiChoice)
                    bundle.putParcelableArrayList("LIST", list)
                    tabHost?.addTab(
                        tabHost!!.newTabSpec(selectPersonTagInfoItem.title).setIndicator(
                            TabViewFactory.createCommonTabView(
                                this, selectPersonTagInfoItem.title, R.color.primary_text_color
                            )
                        ), PersonListFragment::class.java, bundle
                    )
                }
                index++
            }
            // With exactly one tab the tab strip is hidden, because there is nothing to switch
            // between.
            if (tabHost?.tabWidget?.childCount == 1) {
                tabHost?.tabWidget?.visibility = View.GONE
            }
        } else {
            // In this mode tabs arrive later through onUsersLoaded.
            mPresenter.getUserListFromNetwork(this, mSelectPersonTagInfos)
        }
        // Collapses any expanded action view on the confirm item whenever the user switches tabs.
        tabHost?.setOnTabChangedListener { confirmMenuItem?.collapseActionView() }
        // throttleLast emits at most the latest text per 600 ms window; typing "abc" within 300 ms
        // yields one emission, "abc". The final observeOn returns to the main thread because the
        // fragments are filtered from onNext.
        val searchObservable = RxTextView.textChanges(
            findViewById<ClearableEditText>(R.id.et_search_person)
        ).subscribeOn(AndroidSchedulers.mainThread())
            .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.schedulers.Schedulers.io()).switchMap(SearchKeywordMapper)
            .observeOn(AndroidSchedulers.mainThread())
        // bindToLifecycle ends the subscription with the activity's lifecycle, so no search
        // reaches a destroyed screen.
        searchObservable.bindToLifecycle(this)
            .subscribe(object : Observer<String> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}

                override fun onNext(query: String) {
                    this@SelectPersonActivity.query = query
                    notifyQueryChanged()
                }

            })
    }

    /**
     * Order does not matter: baseline [1, 2] and current [2, 1] give false, while [1, 2] against
     * [2, 3] has the same size but 1 is missing, so it gives true.
     */
    private fun hasSelectionChanged(): Boolean {
        val selectedIds = selectedPersonAdapter!!.data.map { it.id }.toList()
        if (selectedIds.size != mOldSelectedPersonIds.size) {
            return true
        }
        mOldSelectedPersonIds.forEach {
            if (!selectedIds.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * The positive button returns the new selection; the negative one finishes without setting a
     * result, so the caller gets the default cancelled result.
     */
    private fun showConfirmChangeDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.hint)
            setMessage(R.string.dialog_confirm_select_person_change_message)
            setPositiveButton(
                R.string.dialog_confirm_select_person_change_btn_positive,
                DialogInterface.OnClickListener { _, _ ->
                    submitResult()
                })
            setNegativeButton(
                R.string.dialog_confirm_select_person_change_btn_negative,
                DialogInterface.OnClickListener { _, _ ->
                    finish()
                })
        }.show()
    }

    override fun onBackPressed() {
        // Only multi-choice mode asks; single-choice always closes directly.
        if (mIsMultiChoice && hasSelectionChanged()) {
            showConfirmChangeDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_person)
        val isDebug: Boolean = intent.getBooleanExtra("IS_DEBUG", false)
        val path = intent.getStringExtra("PATH")
        // The IS_DEBUG extra selects PersonSelectPresenter, otherwise SelectPersonPresenter is
        // built with the PATH extra.
        mPresenter = if (isDebug)
            PersonSelectPresenter(this)
        else
            SelectPersonPresenter(this, path)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The confirm action exists only in multi-choice mode; single-choice returns as soon as a
        // user is picked.
        if (mIsMultiChoice) {
            menuInflater.inflate(R.menu.menu_confirm_action_only_text, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is notified after the superclass teardown.
        mPresenter.onEvent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The confirm action is consumed here; other items go to the base title activity.
        val result = if (item.itemId == R.id.action_confirm) {
            submitResult()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item exists only in multi-choice mode, so the adapter is set whenever this block
        // runs.
        menu?.findItem(R.id.action_confirm)?.let { item ->
            val countSelected = selectedPersonAdapter!!.data.size
            if (countSelected > 0) {
                // With 3 users selected the title becomes the confirm string followed by "(3)";
                // invalidateOptionsMenu in updateSelection triggers this refresh.
                item.title = getString(R.string.confirm) + "(" + countSelected + ")"
            } else {
                item.setTitle(R.string.confirm)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Every PersonListFragment in the fragment manager gets the same keyword, not only the visible
     * tab.
     */
    fun notifyQueryChanged() {
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            if (it is PersonListFragment) {
                it.filterPersons(query)
            }
        }

    }

    /**
     * In single-choice mode with nothing picked, this does nothing.
     */
    fun refreshSelectedUsers() {
        if (mIsMultiChoice) {
            personListFragment!!.setSelectedUsers(selectedPersonAdapter!!.data)
        } else {
            if (selectedUser != null) {
                var list = ArrayList<User>()
                list.add(selectedUser!!)
                personListFragment!!.setSelectedUsers(list)
            }

        }
    }

    /**
     * With a null user, USER_ID falls back to defaultId (0) and no USER extra is added.
     */
    private fun selectUserAndFinish(selectedUser: User?) {
        this.selectedUser = selectedUser
        val returnData = Intent()
        var userId = defaultId
        selectedUser?.let {
            userId = selectedUser.id
            val bundle = Bundle()
            bundle.putParcelable("USER", selectedUser)
            returnData.putExtras(bundle)
        }
        returnData.putExtra("USER_ID", userId)
        setResult(Activity.RESULT_OK, returnData)
        finish()
    }

    /**
     * Called once per loaded tag in network mode; an empty list adds no tab, and the tab strip
     * visibility is worked out again on each call, so it shows once a second tab arrives.
     */
    override fun onUsersLoaded(title: String, userList: ArrayList<User>) {
        if (userList.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putBoolean("IS_MULTIPLE", mIsMultiChoice)
            bundle.putParcelableArrayList("LIST", userList)
            tabHost?.addTab(
                tabHost!!.newTabSpec(title).setIndicator(
                    TabViewFactory.createCommonTabView(
                        this, title, R.color.primary_text_color
                    )
                ), PersonListFragment::class.java, bundle
            )
        }
        if (tabHost?.tabWidget?.childCount == 1) {
            tabHost?.tabWidget?.visibility = View.GONE
        } else {
            tabHost?.tabWidget?.visibility = View.VISIBLE
        }
    }

    fun setPersonListFragment(currentPersonListFragment: PersonListFragment) {
        this.personListFragment = currentPersonListFragment
    }

    /**
     * A single pick finishes the screen at once with that user as the result.
     */
    fun selectUser(selectedUser: User) {
        selectUserAndFinish(selectedUser)
    }

    /**
     * The contains checks keep the strip free of duplicates and make a repeated deselect do
     * nothing; the hint and the confirm count are then refreshed.
     */
    fun updateSelection(selected: Boolean, user: User) {
        if (selected) {
            if (!selectedPersonAdapter!!.data.contains(user)) {
                selectedPersonAdapter!!.addData(user)
            }

        } else {
            if (selectedPersonAdapter!!.data.contains(user)) {
                selectedPersonAdapter!!.removeUser(user)
            }

        }
        findViewById<TextView>(R.id.tv_select_result_title).visibility =
            if (selectedPersonAdapter!!.data.isEmpty()) View.VISIBLE else View.GONE

        invalidateOptionsMenu()
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    /**
     * defaultId is the USER_ID returned when no user was picked.
     */
    companion object {
        val defaultText: String = ""
        val defaultId: Long = 0
    }
}
