/*
 * Shows a titled list of users as a form row: a RecyclerView of names with phone icons, or a
 * placeholder text when the list is empty. The host sets personList, clickable and listener
 * directly, then calls updatePersonList and updateArrowVisibility to push them into the views. A
 * tap released over the list is forwarded to the row's own click, so the whole row acts on one
 * listener. setupPhoneClick separately turns phone icon taps into a call dialog.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList
import java.util.HashMap

/**
 * Row showing a titled list of chosen users. Its properties are plain vars, so call
 * updatePersonList after changing personList and updateArrowVisibility after changing clickable or
 * listener.
 */
class BasicPersonItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks each view up once with findViewById and keeps it in viewCache, so later calls skip the
     * tree walk. An id absent from the inflated layout stores null, and the final !! then throws.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cached = viewCache!!

        if (cached[id] == null) {
            cached[id] = findViewById(id)
        }

        return cached[id]!!
    }

    private var adapter: PersonListAdapter? = null

    /**
     * Nullable, but every check compares it with true, so null behaves like false.
     */
    @JvmField
    var clickable: Boolean? = true

    var listener: OnClickListener? = null

    @JvmField
    var personList: MutableList<User>? = null

    @JvmField
    var isLastItem: Boolean = false

    /**
     * Inflates the layout into this view itself, so every id passed to findViewCached must exist
     * in view_basic_person_item.
     */
    init {
        LinearLayout.inflate(context, R.layout.view_basic_person_item, this)
        orientation = LinearLayout.VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        // Starts with an empty adapter so the list is wired up before any data arrives;
        // updatePersonList later puts the users into it through setList.
        adapter = PersonListAdapter(mutableListOf())
        (findViewCached(R.id.rv_person_list) as RecyclerView).adapter = adapter
        (findViewCached(R.id.rv_person_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
        // Registering iv_phone lets taps on that icon reach the child click listener that
        // setupPhoneClick installs.
        adapter?.addChildClickViewIds(R.id.iv_phone)
        (findViewCached(R.id.rv_person_list) as RecyclerView).setOnTouchListener { v, e ->
            if (e.action == MotionEvent.ACTION_UP) {
                // An ACTION_UP over the list fires this row's click, so taps on names act like
                // taps on the row; returning false still leaves the event to the RecyclerView.
                performClick()
            }
            false
        }
    }

    /**
     * Both conditions are needed: with clickable not true or no listener, the row click is removed
     * and the arrow hidden, so the arrow shows only when a tap reaches a listener.
     */
    fun updateArrowVisibility() {
        if (clickable == true && listener != null) {
            setOnClickListener(listener)
            (findViewCached(R.id.iv_arrow) as ImageView).visibility = View.VISIBLE
        } else {
            setOnClickListener(null)
            (findViewCached(R.id.iv_arrow) as ImageView).visibility = View.GONE
        }
    }

    fun setStarsVisible(visible: Boolean) {
        (findViewCached(R.id.image_stars) as ImageView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNameTitle(title: CharSequence?) {
        (findViewCached(R.id.tv_name_title) as TextView).text = title
    }

    fun updatePersonList() {

        // For an empty or null list, the placeholder replaces the list in the need-input color. It
        // reads please_input when the row can be tapped to choose, and no_select otherwise.
        if (ListUtils.isEmpty(personList)) {
            (findViewCached(R.id.rv_person_list) as RecyclerView).visibility = View.GONE
            (findViewCached(R.id.tv_result) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.tv_result) as TextView).setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_need_input))
            if (clickable == true) {
                (findViewCached(R.id.tv_result) as TextView).text = resources.getString(R.string.please_input)
            } else {
                (findViewCached(R.id.tv_result) as TextView).text = resources.getString(R.string.no_select)
            }

        } else {
            (findViewCached(R.id.rv_person_list) as RecyclerView).visibility = View.VISIBLE
            (findViewCached(R.id.tv_result) as TextView).visibility = View.GONE
            if (adapter == null) {
                adapter = PersonListAdapter(personList ?: ArrayList())
                (findViewCached(R.id.rv_person_list) as RecyclerView).adapter = adapter
                (findViewCached(R.id.rv_person_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
            } else {
                ((findViewCached(R.id.rv_person_list) as RecyclerView).adapter as? PersonListAdapter)?.setList(personList)
            }
        }
    }

    /**
     * Binds each User to one row, with real_name as the text and the phone icon visible only when
     * mobile is non-empty.
     */
    class PersonListAdapter(data: MutableList<User>) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_view_basic_person, data) {
        override fun convert(holder: BaseViewHolder, item: User) {
            holder.setText(R.id.tv_name, item.real_name)
            holder.setVisible(R.id.iv_phone, !item.mobile.isNullOrEmpty())
        }
    }

    /**
     * Phone icons respond only after this is called. It reads the user from this view's adapter at
     * the tapped position, then opens a call dialog when the number is present and shows a toast
     * otherwise.
     */
    fun setupPhoneClick() {
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_phone) {
                    val userItem = this@BasicPersonItemView.adapter?.getItem(position)
                    if (userItem != null && !userItem.mobile.isNullOrEmpty()) {
                        AlertDialogs.showCallDialog(context!!, userItem.mobile)
                    } else {
                        ToastUtil.showFormattedToast(context, resources.getString(R.string.dial_phone_empty))
                    }
                }
            }

        })
    }
}
