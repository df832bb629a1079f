/*
 * Builds the card for one measurement zone. It inflates a layout, adds a horizontal texture
 * selector for rule type 5, adds one TextureDisplayView per texture entry, then fills in the
 * sender/time line, the issue link and the delete button from presenter data. While attached to a
 * window, it listens on the RxBus for InputValueChangeEvent items that match its category key and
 * zone index. On each match it calls presenter.showZone on an IO thread and then refreshes the
 * info row on the main thread. Editing is turned off once the zone's sync_flag is set, and user
 * actions go to the OperationZoneListener.
 */
package cn.nordalix.polling.ui.widget.measure

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.display.TextureHelper
import cn.nordalix.polling.entity.event.InputValueChangeEvent
import cn.nordalix.polling.entity.vo.ZoneDisplayVO
import cn.nordalix.polling.issue.presenter.IssuePresenter2
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ObjectUtil

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import common.base.util.log.Logger

class ZoneDisplayView(
    context: Context,
    private var zoneDisplayVO: ZoneDisplayVO,
    private val zoneIndex: Int,
    private val presenter: IssuePresenter2,
    private val listener: OperationZoneListener
) : LinearLayout(context) {

    /**
     * Set on attach and disposed on detach, so bus events reach this view only while it is in a
     * window.
     */
    private var subscription: Disposable? = null

    /**
     * Filled by initView and cleared there before each rebuild, so repeated builds don't keep
     * stale children.
     */
    private val textureDisplayViews = mutableListOf<TextureDisplayView>()

    private// 已同步的区域不允许编辑
    val isEditable: Boolean
        get() = !zoneDisplayVO.zone.sync_flag

    /**
     * Host callbacks; the delete and issue callbacks receive this view's zoneDisplayVO.
     */
    interface OperationZoneListener {
        fun onZoneChanged()
        fun onZoneDeleted(zoneDisplayVO: ZoneDisplayVO?)
        fun onIssueRequested(zoneDisplayVO: ZoneDisplayVO?)
    }

    init {
        initView()
    }

    /**
     * Subscribing here rather than in init pairs each subscription with the disposal on detach;
     * reattaching creates a new one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeInputChanges()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribe()
    }

    /**
     * Makes one radio button per texture name in the zone rule. Ids are assigned in sequence so
     * the checkedId passed to the listener can be resolved with findViewById inside the group.
     */
    private fun createTextureGroup(zoneDisplayVO: ZoneDisplayVO, editable: Boolean): RadioGroup {
        val textureList = zoneDisplayVO.zoneRule.textureList
        val textureRg = RadioGroup(context)
        textureRg.orientation = HORIZONTAL
        var countId = 0

        for (texture in textureList) {
            val textureRb = AppCompatRadioButton(context)
            // The counter is incremented before it is assigned, so ids run from 1 to n; for
            // example, three textures get ids 1, 2 and 3.
            countId++
            textureRb.id = countId
            // An empty StateListDrawable hides the radio mark, so the checked state shows only
            // through the text colour.
            textureRb.setButtonDrawable(StateListDrawable())
            // The first matching state wins: a checked button uses the selected colour, and the
            // empty state set matches every other case.
            val colorStateList = ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf()
                    ),
                    intArrayOf(
                            resources.getColor(R.color.selectable_text_selected),
                            resources.getColor(R.color.selectable_text_normal)))
            textureRb.setTextColor(colorStateList)
            textureRb.text = texture
            val textureDimens = resources.getDimension(R.dimen.base_text_size_16)
            textureRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textureDimens)
            textureRb.setPadding(0, 0, 20, 0)
            // When not editable, the buttons ignore clicks and the preset selection stays.
            textureRb.isClickable = editable
            textureRg.addView(textureRb)
        }

        // 默认选中与第一个质感展示数据的质感相同的按钮
        val textureDisplayVO = zoneDisplayVO.textureDisplayVOList[0]
        // Checks the button whose label equals the texture of the first display entry. This reads
        // index 0, so the list must not be empty; if no label matches, no button is checked.
        for (index in 0 until textureRg.childCount) {
            val textureRb = textureRg.getChildAt(index) as RadioButton
            if (textureRb.text == textureDisplayVO.texture) {
                textureRb.isChecked = true
                break
            }
        }

        // The listener is attached after the preselection, so setting the default check does not
        // fire it.
        if (editable) {
            // Each entry and all of its groups get the chosen texture. checkTextureGroups then
            // decides, per entry, whether to post an event with an empty value for this zone; with
            // two entries, up to two events are posted.
            textureRg.setOnCheckedChangeListener { group, checkedId ->
                for (mDisplayVO in zoneDisplayVO.textureDisplayVOList) {
                    val checkedTextureRb = group.findViewById<View>(checkedId) as RadioButton
                    mDisplayVO.texture = checkedTextureRb.text.toString()
                    for (groupIndex in mDisplayVO.groupDisplayVOList.indices) {
                        mDisplayVO.groupDisplayVOList[groupIndex].texture = mDisplayVO.texture
                    }
                    val result = TextureHelper
                            .checkTextureGroups(zoneDisplayVO.zoneRule, mDisplayVO)
                    if (result) {
                        RxBus.getInstance().post(
                                InputValueChangeEvent(
                                        zoneDisplayVO.zoneRule.category_key,
                                        zoneIndex,
                                        ""
                                )
                        )
                    }
                }
            }
        }
        return textureRg
    }

    /**
     * Clears this view and inflates the layout again, so it builds from scratch. The zone number
     * is shown 1-based: index 0 appears as zone 1.
     */
    private fun initView() {
        orientation = VERTICAL
        removeAllViews()

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.polling_item_measure_zone, this)

        val zoneDataRoot = findViewById<LinearLayout>(R.id.ll_measure_zone_data_root)
        val nameTv = findViewById<TextView>(R.id.tv_measure_zone_name)
        nameTv.text = context.getString(R.string.polling_zone_and_num) + (zoneIndex + 1)

        // Only rule type 5 gets the selector. It is added before the texture views, so it appears
        // above them.
        if (zoneDisplayVO.zoneRule.rule_type.toInt() == 5) {
            val textureGroup = createTextureGroup(zoneDisplayVO, isEditable)
            zoneDataRoot.addView(textureGroup)
        }

        textureDisplayViews.clear()
        for (textureDisplayVO in zoneDisplayVO.textureDisplayVOList) {
            val textureDisplayView = TextureDisplayView(
                    context, zoneDisplayVO.zoneRule, zoneIndex,
                    textureDisplayVO, isEditable, listener
            )
            zoneDataRoot.addView(textureDisplayView)
            textureDisplayViews.add(textureDisplayView)
        }

        refreshInfo()
    }

    /**
     * Updates the sender/time line, the issue link and the delete button from current data. Runs
     * after the build and again after each matching bus event.
     */
    private fun refreshInfo() {
        val infoTv = findViewById<TextView>(R.id.tv_person_name_and_time)
        val zoneResult = zoneDisplayVO.zoneResult
        if (zoneResult != null) {
            val categoryName = presenter.getCategoryName(zoneResult.sender_id)
            val clientTime = zoneResult.client_create_at
            // Shows the name from getCategoryName(sender_id) plus the client creation time
            // formatted as "yyyy-MM-dd HH:mm"; the line is hidden when there is no zone result.
            infoTv.text = categoryName + " " + DateUtil.formatMillisWithPattern(
                    clientTime,
                    "yyyy-MM-dd HH:mm"
            )
            infoTv.visibility = View.VISIBLE
        } else {
            infoTv.visibility = View.GONE
        }

        val measureUuid = zoneDisplayVO.zone.uuid
        // The issue is looked up by the zone's uuid. canModifyIssue decides whether the label
        // offers marking or only viewing.
        val issue = presenter.findIssueByUuid(measureUuid)

        val photoTv = findViewById<TextView>(R.id.tv_issue)
        if (issue != null) {
            photoTv.setOnClickListener { listener.onIssueRequested(zoneDisplayVO) }
            photoTv.visibility = View.VISIBLE
            if (presenter.canModifyIssue(issue)) {
                photoTv.setText(R.string.polling_mark_issue)
            } else {
                photoTv.setText(R.string.polling_view_issue)
            }
        } else {
            photoTv.visibility = View.GONE
        }

        val deleteZoneTv = findViewById<ImageView>(R.id.tv_delete_zone)
        // The click listener is set even when the button ends up hidden.
        deleteZoneTv.setOnClickListener { listener.onZoneDeleted(zoneDisplayVO) }
        // 区域已同步或者为第一个区域时隐藏删除区域按钮
        deleteZoneTv.visibility = if (zoneDisplayVO.zone.sync_flag || zoneIndex == 0) View.GONE else View.VISIBLE
    }

    private fun subscribeInputChanges() {
        subscription = RxBus.getInstance()
                .toObservable(InputValueChangeEvent::class.java)
                .subscribe(Consumer<InputValueChangeEvent> { event ->
                    if (!ObjectUtil.isEqual(event.categoryKey, zoneDisplayVO.zoneRule.category_key)) {
                        return@Consumer
                    }
                    if (event.zoneIndex != zoneIndex) {
                        return@Consumer
                    }

                    Logger.log("value change:$event")

                    deleteZone()
                }, Consumer<Throwable> { throwable ->
                    throwable.printStackTrace()
                })
    }

    private fun unsubscribe() {
        // The guard lets a second detach pass without disposing twice.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    private fun deleteZone() {
        // showZone runs on an IO thread. refreshInfo runs on the main thread because it touches
        // views. Errors are only printed.
        Completable.create(object : CompletableOnSubscribe {
            @Throws(Exception::class)
            override fun subscribe(e: CompletableEmitter) {
                presenter.showZone(zoneDisplayVO)
                e.onComplete()
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    refreshInfo()
                }, Consumer<Throwable> { throwable ->
                    throwable.printStackTrace()
                })
    }
}
