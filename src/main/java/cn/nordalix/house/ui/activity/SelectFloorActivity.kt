/*
 * Hosts the floor and unit selection screen for one house task. It resolves a TaskInfoBO from the
 * launching intent, loads the HouseTask through the presenter, embeds SelectFloorFragment, and
 * then loads floor states off the main thread. When the states arrive, the activity builds either
 * an apartment/public tab pair or unit tabs, plus an optional unit spinner, and forwards each tab
 * or spinner choice to the fragment. The fragment is created lazily from taskInfoBO, so initData
 * must assign taskInfoBO before anything reads selectFloorFragment. The single async floor-state
 * load is disposed in onDestroy.
 */
package cn.nordalix.house.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.entity.js.biz.SelectFloorPage
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.area.SelectFloorContract
import cn.nordalix.house.biz.presenter.area.SelectFloorPresenter
import cn.nordalix.house.biz.presenter.area.SelectFloorView
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.databinding.ActivitySelectFloorBinding
import cn.nordalix.house.domain.area.FloorState
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.ui.fragment.SelectFloorFragment
import cn.nordalix.house.widget.SelectAreaUnitSpinner
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.spinner.BaseStatusSpinner
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectFloorActivity : TitleActivity(), SelectFloorView {

    /**
     * Nullable because it is only set in onCreate; every use goes through a safe call.
     */
    private var binding: ActivitySelectFloorBinding? = null

    lateinit var mPresenter: SelectFloorContract

    private lateinit var taskInfoBO: TaskInfoBO

    private lateinit var task: HouseTask

    /**
     * Decides the tab layout: "APARTMENT_TYPE_ALL" yields unit tabs, and any other value yields
     * the apartment/public pair.
     */
    private var apartmentType: String = ""

    private var floorStatesDisposable: Disposable? = null

    /**
     * Lazy so the fragment is built only after initData fills taskInfoBO; reading it earlier would
     * hit the uninitialized lateinit.
     */
    private val selectFloorFragment: SelectFloorFragment by lazy {
        SelectFloorFragment.newInstance(taskInfoBO)
    }

    companion object {
        /**
         * Puts the BO under "TASK_INFO"; initData reads that key only when no "select_floor_data"
         * page is present.
         */
        fun start(context: Context, bo: TaskInfoBO) {
            val intent = Intent(context, SelectFloorActivity::class.java).apply {
                putExtra("TASK_INFO", bo)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectFloorBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setPageTitle("移动验房-App-户列表页")
        initData()
    }

    override fun onDestroy() {
        // Disposing stops the floor-state callback from touching views or the fragment after the
        // activity is destroyed.
        floorStatesDisposable?.dispose()
        LoadingDialog.getInstance().dismiss()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each result on to every attached fragment, so SelectFloorFragment receives
        // results that are delivered to the activity.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initData() {
        mPresenter = SelectFloorPresenter(this)
        // A SelectFloorPage takes priority: its ids are copied into a new TaskInfoBO, and role
        // types are looked up for the current user and that task.
        val arg = (intent.getSerializableExtra("select_floor_data") as? SelectFloorPage)
        taskInfoBO = if (arg != null) {
            TaskInfoBO(arg.task_id).apply {
                this.areaId = arg.area_id
                this.projectId = arg.project_id
                this.roleTypeList = TaskRoleHelper.getInstance().getRoleTypes(UserPreferences.getInstance().userId, arg.task_id)
            }
        } else {
            intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        }
        val optionalTask = mPresenter.getTask(taskInfoBO.taskId)
        // With no task there is nothing to show, so the screen closes before the fragment is added
        // or any load starts, leaving task and apartmentType unset.
        if (optionalTask == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        } else {
            task = optionalTask
            // The task's category_cls decides the mode: when its module is enabled, units are
            // shown as tabs.
            apartmentType = if (ModuleCodeHelper.isModuleEnabled(task.category_cls)) {
                "APARTMENT_TYPE_ALL"
            } else {
                "APARTMENT_TYPE_APARTMENT"
            }
        }
        // The fragment transaction is committed before the load starts, and floor states are
        // handed to the fragment only later, in the subscribe callback.
        showSelectFloorFragment()
        loadFloorStates()
    }

    private fun showFloorTabs(floorStates: List<FloorState>) {
        // 先显示Tab区域，隐藏分隔线
        binding?.llTab?.visibility = View.VISIBLE
        binding?.viewDivider?.visibility = View.GONE

        // Unit names come from the area, while the extra "other" entry depends on whether the
        // floor states contain apartments without a unit.
        val unitNames = mPresenter.getAreaUnitNames(taskInfoBO.areaId)
        if (isNotApartmentTypeAll()) {
            //显示「户」和「公共」两个 Tab
            binding?.tabLayout?.visibility = View.VISIBLE
            binding?.tabLayout?.run {
                newTab().apply {
                    text = resources.getString(R.string.house_type_apartment)
                }.also {
                    addTab(it)
                }
                newTab().apply {
                    text = resources.getString(R.string.house_type_public)
                }.also {
                    addTab(it)
                }
            }
            binding?.tabLayout?.run {
                // The listener is added after the tabs, so the automatic selection of the first
                // added tab never reaches the fragment; only later taps and the selectTab call
                // below do.
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        selectFloorFragment.onTypeTabSelected(tab)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        //Don't Need Impl
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                        //Don't Need Impl
                    }
                })
            }
            //区域类型为 6 时默认选中第二个 Tab
            if (task.area_type == 6.toString()) {
                binding?.tabLayout?.run {
                    selectTab(getTabAt(1))
                }
            }
            // In type mode a unit is chosen through the spinner rather than tabs, and the divider
            // is shown alongside it.
            if (!ListUtils.isEmpty(unitNames)) {
                binding?.viewDivider?.visibility = View.VISIBLE
                showAreaSpinner(unitNames, floorStates)
            }
        } else if (!ListUtils.isEmpty(unitNames)) {
            //有单元时，按单元显示 Tab
            binding?.tabLayout?.visibility = View.VISIBLE
            binding?.tabLayout?.run {
                unitNames.forEach {
                    newTab().apply {
                        text = it
                    }.also {
                        addTab(it)
                    }
                }
                //若有未分单元户，需要增加「其他」Tab
                if (mPresenter.hasApartmentWithoutUnit(floorStates)) {
                    newTab().apply {
                        text = resources.getString(R.string.other)
                    }.also {
                        addTab(it)
                    }
                }
            }
            binding?.tabLayout?.run {
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        selectFloorFragment.onTypeTabSelected(tab)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        //Don't Need Impl
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                        //Don't Need Impl
                    }
                })
            }
            // Because the first tab was auto-selected before the listener existed, the fragment is
            // given the first unit directly; this branch runs only when unitNames is non-empty.
            selectFloorFragment.setUnitName(unitNames.getOrNull(0) ?: "")
        } else {
            //没有单元时不显示Tab
            binding?.llTab?.visibility = View.GONE
        }

    }

    private fun isNotApartmentTypeAll() = "APARTMENT_TYPE_ALL" != apartmentType

    private fun showAreaSpinner(unitNames: List<String>, floorStates: List<FloorState>) {
        // Each entry uses the unit name as both key and value. With units A and B plus unassigned
        // apartments, the list is A, B, other, and A becomes both the title and the fragment's
        // initial unit.
        val list: ArrayList<BasicStatusItemEntity> = arrayListOf()
        unitNames.forEach {
            list.add(BasicStatusItemEntity(it, it))
        }
        if (mPresenter.hasApartmentWithoutUnit(floorStates)) {
            list.add(
                BasicStatusItemEntity(
                    resources.getString(R.string.other),
                    resources.getString(R.string.other)
                )
            )
        }
        binding?.spinnerUnit?.run {
            this.setOnOperationSpinnerListener(FloorSpinnerListener(this, this@SelectFloorActivity, list))
            this.setData(list)
            this.setTitleName(list.getOrNull(0)?.value.orEmpty())
            selectFloorFragment.setUnitName(list.getOrNull(0)?.value.orEmpty())
        }
        binding?.spinnerUnit?.visibility = View.VISIBLE

    }

    /**
     * Nested, so it can reach the activity's private selectFloorFragment; it keeps a reference to
     * the activity for as long as the spinner holds this listener.
     */
    private class FloorSpinnerListener(
        private val spinner: SelectAreaUnitSpinner,
        private val activity: SelectFloorActivity,
        private val list: ArrayList<BasicStatusItemEntity>
    ): BaseStatusSpinner.StatusOperationListener<BasicStatusItemEntity> {

        override fun onOpen() {
            spinner.show()
        }

        override fun onItemSelected(item: BasicStatusItemEntity, position: Int) {
            spinner.setTitleName(item.value)
            // Passes the choice to the fragment through setUnitNameAndRefresh, rather than the
            // setUnitName used during setup.
            activity.selectFloorFragment.setUnitNameAndRefresh(item.value)
        }

    }

    private fun showSelectFloorFragment() {
        supportFragmentManager.beginTransaction().apply {
            // replace with the fragment's tag leaves this single instance as the only content of
            // frameContent.
            replace(R.id.frameContent, selectFloorFragment, SelectFloorFragment.getTag())
        }.commit()
    }

    private fun loadFloorStates() {
        LoadingDialog.getInstance().show(this)

        // The presenter query runs on the io scheduler, and its single emission is handled on the
        // main thread, where the views are updated.
        floorStatesDisposable = Observable.create(ObservableOnSubscribe<List<FloorState>> {
            it.onNext(mPresenter.getFloorStates(task, taskInfoBO))
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ floorStates ->
                showFloorTabs(floorStates)
                // Tabs are built first, so the unit name chosen above is already set on the
                // fragment when the states arrive.
                selectFloorFragment.setFloorStates(floorStates)
                LoadingDialog.getInstance().dismiss()
            }, { e ->
                ErrorConsumer.instance.accept(e)
                ToastUtil.showToast(this, R.string.load_data_error)
            })
    }

    /**
     * Stateless, so one shared instance serves every error.
     */
    private class ErrorConsumer: Consumer<Throwable> {

        companion object {
            val instance = ErrorConsumer()
        }

        override fun accept(e: Throwable) {
            e.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }

    }

    /**
     * Returns true for this screen, overriding the TitleActivity hook.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }
}
