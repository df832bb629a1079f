/*
 * Shows an onboarding board with the account's expiry date and three guide steps, each marked done
 * or not done. On view creation it starts collaboration sync, fills the adapter with fixed steps,
 * observes userGuideStatus on UserGuideViewModel and asks for a first load. Each status emission
 * rewrites the expiry line and sets each step's isDone from the response or from shared prefs.
 * Tapping a step opens a hint dialog or posts an RxBus event; refresh reloads the status with
 * throttling, and hide posts an event.
 */
package cn.nordalix.collaboration.ui.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.rxbus.HideBoardWidgetEvent
import cn.nordalix.bizbase.entity.rxbus.ShowManageOrgHintEvent
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.UserGuideViewModel
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer
import cn.nordalix.collaboration.entity.bo.GuideStep
import cn.nordalix.collaboration.entity.response.UserGuideStatusResponse
import cn.nordalix.collaboration.ui.adapter.GuideStepAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.BaseFragment
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Date

class CollaborationBoardFragment : BaseFragment() {

    private val boardViewModel: UserGuideViewModel by lazy {
        ViewModelProviders.of(this).get(UserGuideViewModel::class.java)
    }

    /**
     * Belongs to the fragment instance rather than the view, so its data survives view
     * re-creation; the isEmpty check in setupViews depends on this.
     */
    private val guideStepAdapter = GuideStepAdapter(ArrayList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collaboration_fragment_board, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before setupViews, which makes the first status request.
        initCollaborationSync()
        setupViews()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initCollaborationSync() {
        CollaborationSyncInitializer.initCollaborationSync(context!!)
    }

    private fun setupViews() {
        // Placeholder text until the first status arrives through the observer.
        requireView().findViewById<TextView>(R.id.tv_expiry_date).text = getString(
                R.string.collaboration_expiry_date_is, "----")
        requireView().findViewById<RecyclerView>(R.id.rv_guide_step).apply {
            adapter = guideStepAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingItemDecoration(0, resources.getDimensionPixelOffset(R.dimen.base_common_gap_8)))
        }
        guideStepAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val guideStep = adapter.getItem(position) as GuideStep
            when (guideStep.key) {
                "step_key_more_web_manage" -> {
                    val fragment = KnowMoreWebManageDialogFragment.newInstance(
                            "https://web-manage.example",
                            object : KnowMoreWebManageDialogFragment.ActionListener {
                                override fun onKnow() {
                                    // Re-reads the prefs flag instead of forcing true, so the step
                                    // shows done only if that flag is set. Only this step changes,
                                    // but the whole list is redrawn.
                                    guideStepAdapter.data.firstOrNull { it.key == "step_key_more_web_manage" }?.let {
                                        it.isDone = SharedPrefs.getInstance().getUserBoolean("is_know_web_manage_already_know")
                                    }
                                    guideStepAdapter.notifyDataSetChanged()
                                }
                            }
                    )
                    fragment.show(childFragmentManager, KnowMoreWebManageDialogFragment.TAG)
                }
                "step_key_use_collaboration" -> {
                    AlertDialog.Builder(context!!).apply {
                        setTitle(R.string.collaboration_main_page_app)
                        setView(R.layout.collaboration_dialog_module_entrance_hint)
                        setPositiveButton(R.string.got_it, null)
                    }.show()
                }
                "step_key_create_one_project" -> {
                    RxBus.getInstance().post(ShowManageOrgHintEvent())
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            // isFastClick filters out rapid repeat taps, so a burst of taps sends one request.
            if (!ClickThrottle.isFastClick()) {
                boardViewModel.loadUserGuideStatus(this)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_hide_guide).setOnClickListener(HideGuideClickListener)

        val steps = mutableListOf<GuideStep>().apply {
            add(GuideStep().apply {
                key = "step_key_use_collaboration"
                title = context!!.getString(R.string.collaboration_use_collaboration_and_create_one_issue)
            })
            add(GuideStep().apply {
                key = "step_key_create_one_project"
                title = context!!.getString(R.string.collaboration_create_one_project_and_invite_member)
            })
            add(GuideStep().apply {
                key = "step_key_more_web_manage"
                title = context!!.getString(R.string.collaboration_know_more_web_manage)
            })
        }
        // Fills the list only once per fragment, so a re-created view keeps the existing step
        // objects and their isDone values and does not add duplicates.
        if (guideStepAdapter.data.isEmpty()) {
            guideStepAdapter.setList(steps)
        }
        // Bound to viewLifecycleOwner, so each view gets its own observer and it stops when the
        // view is destroyed. The text is set first and suffixes are appended after, so repeat
        // emissions do not stack suffixes.
        boardViewModel.userGuideStatus.observe(viewLifecycleOwner, Observer<UserGuideStatusResponse> {
            // 到期日
            requireView().findViewById<TextView>(R.id.tv_expiry_date).text = getString(
                    R.string.collaboration_expiry_date_is, DateUtil.formatDate(it.quota))
            // 计算剩余天数，并追加剩余天数或过期提示
            val now = Date(DateUtil.now())
            val expiry = Date(it.quota)
            // The +1 counts the current day. If daysBetween gives 6, the count is 7 and takes the
            // red remaining-days branch. If it gives 7, the count is 8 and only the plain suffix
            // is appended. A count below 1 shows only the red overdue text.
            val remainingDayCount = DateUtil.daysBetween(now, expiry) + 1
            when {
                remainingDayCount > 7 || remainingDayCount < 1 -> {
                    if (remainingDayCount < 1) {
                        SpannableString(getString(R.string.collaboration_expiry_date_overdue)).let { ss ->
                            ContextCompat.getColor(context!!, R.color.collaboration_menu_delete_issue).let {
                                val fcs = ForegroundColorSpan(it)
                                // The span covers the whole appended string, so all of it is
                                // coloured and none of the preceding date is.
                                ss.setSpan(fcs, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            requireView().findViewById<TextView>(R.id.tv_expiry_date).append(ss)
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_expiry_date).append(getString(R.string.collaboration_expiry_date_use))

                    }
                }
                else -> {
                    SpannableString(getString(R.string.collaboration_expiry_date_remaining_days_count, remainingDayCount)).let { ss ->
                        ContextCompat.getColor(context!!, R.color.collaboration_menu_delete_issue).let {
                            val fcs = ForegroundColorSpan(it)
                            ss.setSpan(fcs, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        requireView().findViewById<TextView>(R.id.tv_expiry_date).append(ss)
                    }
                    requireView().findViewById<TextView>(R.id.tv_expiry_date).append(getString(R.string.collaboration_expiry_date_use))
                }
            }
            // 更新已完成情况
            guideStepAdapter.data.forEach { step ->
                when (step.key) {
                    "step_key_use_collaboration" -> step.isDone = it.issue_created
                    "step_key_create_one_project" -> step.isDone = it.member_invited
                    "step_key_more_web_manage" -> step.isDone = SharedPrefs.getInstance().getUserBoolean("is_know_web_manage_already_know")
                    else -> {
                    }
                }
            }
            // Redraws every row, since any of the three isDone flags may have changed.
            guideStepAdapter.notifyDataSetChanged()
        })
        // Starts the first load; the result reaches the UI only through the observer registered
        // above.
        boardViewModel.loadUserGuideStatus(this)
    }

    /**
     * Has no state, so one shared object serves every view the fragment creates.
     */
    private object HideGuideClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RxBus.getInstance().post(HideBoardWidgetEvent("onboarding_guide"))
        }
    }

}
