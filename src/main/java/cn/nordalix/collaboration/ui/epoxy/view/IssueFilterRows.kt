/*
 * Defines the Epoxy rows of the issue filter screen and the controller functions that add them.
 * Each model builds its view in code, takes its content through chained setters, and reports user
 * actions through a callback instead of keeping state. Epoxy uses equality to decide when to
 * rebind a row, so only content fields take part in it.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.KeyNameProtoInfo
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

/**
 * 筛选输入行的事件：UPDATE 输入的文字改变，OnEditTextClick 点击输入框（打开输入界面）
 */
enum class ItemEvent {
    UPDATE, OnEditTextClick
}

/**
 * 筛选项标题行
 */
class FilterHeaderModel : EpoxyModel<TextView>() {
    /**
     * Holds a string resource id and must be set before bind, because bind passes it to setText as
     * a resource.
     */
    private var title: Int = 0

    fun title(title: Int) = apply { this.title = title }

    /**
     * No layout resource is used, because buildView creates the view.
     */
    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): TextView = TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: TextView) {
        view.setText(title)
    }

    /**
     * The title takes part in equality, so a new title makes Epoxy rebind the row.
     */
    override fun equals(other: Any?) = other is FilterHeaderModel && super.equals(other) && title == other.title

    override fun hashCode() = 31 * super.hashCode() + title
}

/**
 * 筛选输入行：输入的文字以 UPDATE 报告，点击输入框以 OnEditTextClick 报告（事件的第一项是行的提示文字）
 */
class FilterEditModel(private val number: Boolean) : EpoxyModel<EditText>() {
    private var hint: String? = null
    private var text: String? = null
    /**
     * Receives the row's hint, the event kind and the current text.
     */
    private var itemEvent: ((Triple<String?, ItemEvent, String>) -> Unit)? = null

    fun hint(hint: String?) = apply { this.hint = hint }

    fun text(text: String?) = apply { this.text = text }

    fun itemEvent(itemEvent: (Triple<String?, ItemEvent, String>) -> Unit) = apply { this.itemEvent = itemEvent }

    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): EditText = EditText(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: EditText) {
        (view.getTag(R.id.tag_text_watcher) as? TextWatcher)?.let { view.removeTextChangedListener(it) }
        view.inputType = if (number) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_TEXT
        view.hint = hint
        // The text is rewritten only when it differs, so a rebind with the text the user just
        // typed leaves the cursor where it is.
        if (view.text.toString() != (text ?: "")) {
            view.setText(text)
        }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                itemEvent?.invoke(Triple(hint, ItemEvent.UPDATE, s?.toString() ?: ""))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        view.addTextChangedListener(watcher)
        // The watcher is stored on the view so that the next bind can find and remove it.
        view.setTag(R.id.tag_text_watcher, watcher)
        // A click reports the text on screen, which may be newer than the model's text.
        view.setOnClickListener { itemEvent?.invoke(Triple(hint, ItemEvent.OnEditTextClick, view.text.toString())) }
    }

    /**
     * The callback is left out, so a model that differs only in its callback counts as equal and
     * is not rebound.
     */
    override fun equals(other: Any?) = other is FilterEditModel && super.equals(other) &&
            hint == other.hint && text == other.text && number == other.number

    override fun hashCode() = 31 * (31 * super.hashCode() + (hint?.hashCode() ?: 0)) + (text?.hashCode() ?: 0)
}

/**
 * 分组筛选项：每项一行，点击报告该项的 key
 */
class IssueGroupFilterModel : EpoxyModel<LinearLayout>() {
    private var filterList: List<KeyNameProtoInfo> = emptyList()
    private var itemClick: ((String) -> Unit)? = null

    fun filterList(filterList: List<KeyNameProtoInfo>) = apply { this.filterList = filterList }

    fun itemClick(itemClick: (String) -> Unit) = apply { this.itemClick = itemClick }

    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: LinearLayout) {
        // Rows are rebuilt on every bind. Without clearing first, a rebound view would also keep
        // its earlier rows.
        view.removeAllViews()
        filterList.forEach { item ->
            view.addView(TextView(view.context).apply {
                text = item.name
                setOnClickListener { itemClick?.invoke(item.key) }
            })
        }
    }

    /**
     * Lists are compared by keys only, so a list whose names change while its keys stay the same
     * counts as equal.
     */
    override fun equals(other: Any?) = other is IssueGroupFilterModel && super.equals(other) &&
            filterList.map { it.key } == other.filterList.map { it.key }

    override fun hashCode() = 31 * super.hashCode() + filterList.map { it.key }.hashCode()
}

/**
 * Each function builds a model, applies the caller's setters and adds the model to this
 * controller.
 */
fun EpoxyController.issue_grp_filter(init: IssueGroupFilterModel.() -> Unit) = IssueGroupFilterModel().apply(init).addTo(this)

fun EpoxyController.edit_number_header(init: FilterHeaderModel.() -> Unit) = FilterHeaderModel().apply(init).addTo(this)

fun EpoxyController.issue_edit_text_header(init: FilterHeaderModel.() -> Unit) = FilterHeaderModel().apply(init).addTo(this)

/**
 * true makes a decimal number row, and false below makes a plain text row.
 */
fun EpoxyController.issue_filter_edit_number(init: FilterEditModel.() -> Unit) = FilterEditModel(true).apply(init).addTo(this)

fun EpoxyController.issue_filter_edit_text(init: FilterEditModel.() -> Unit) = FilterEditModel(false).apply(init).addTo(this)
