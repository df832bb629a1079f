/*
 * Screen for writing a description, optionally tied to a category chosen from a popup, that hands
 * the text back to the caller. Intent extras configure it and feed a view model, which supplies
 * the category list, the initial selection and the suggested descriptions for each category.
 * Picking a category refreshes the suggestion chips and unlocks the text field; tapping a chip
 * fills or extends the text. When the category class extra is 38, typing triggers a delayed search
 * whose results replace the chips. Done returns the query bundle, the text and any category id
 * with RESULT_OK.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.entity.response.IssueCommonDescResponse
import cn.nordalix.bizcore.sync.api.CommonBizHttpService.CommonDescCallback
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.EditDescBinding
import cn.nordalix.publicui.vm.EditDescViewModel
import cn.nordalix.publicui.vm.EditDescViewModelFactory
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.SelectPopups
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.adapter.FlowTagAdapter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.util.keyboard.KeyboardUtils
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class EditDescActivity : BaseTitleActivity() {

  private lateinit var viewBinding: EditDescBinding

  /**
   * Falls back to an empty string when the extra is absent; it is only passed on to the view model
   * factory.
   */
  private val servicePath by lazy {
    intent.getStringExtra("SERVICE_PATH") ?: ""
  }
  private val oldDesc by lazy {
    intent.getStringExtra("DESC")
  }
  private val categoryCls by lazy {
    intent.getIntExtra("CATEGORY_CLS", 0)
  }
  private val groupId by lazy {
    intent.getLongExtra("GROUP_ID", 0L)
  }
  /**
   * Falls back to an empty Bundle and is put back unchanged into the result intent, so the caller
   * always receives a bundle under this key.
   */
  private val queryArgs by lazy {
    intent.getBundleExtra("QUERY_ARGS") ?: Bundle()
  }
  /**
   * Lazy, so the view model is first created during setupViews, which reads it through
   * initCategoryView.
   */
  private val editDescViewModel by lazy {
    val factory = EditDescViewModelFactory(servicePath, queryArgs)
    ViewModelProvider(this, factory)[EditDescViewModel::class.java]
  }
  /**
   * Stays null until a category is chosen. Done is enabled when this is set or the text field is
   * non-empty.
   */
  private var selectedItem: BasicItemEntity? = null
  private val uiHandler = Handler(Looper.getMainLooper())
  /**
   * Holds the last scheduled search so the next keystroke can cancel it before it runs.
   */
  private var pendingSearch: Runnable? = null
  /**
   * Cleared for one second after a chip tap so that writing the chip's text into the field does
   * not start a search.
   */
  private var searchEnabled: Boolean = true
  private val searchDelayMillis = 500L
  /**
   * Suggestions for the current category, used to restore the chips when the query is empty or the
   * search fails.
   */
  private val commonIssues = ArrayList<String>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = EditDescBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    setupLayout()
    setupViews()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    KeyboardUtils.hideSoftInput(this, viewBinding.etDesc)
  }

  /**
   * Focus and keyboard are requested each time the window regains focus, not only on first
   * display.
   */
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (hasFocus) {
      focusDescInput()
    }
  }

  override fun isStatisticsDisabled(): Boolean {
    return true
  }

  private fun setupLayout() {
    // do nothing
  }

  private fun setupViews() {
    setToolbarTitleRes(R.string.add_describe)
    // Runs before the TextWatcher is attached, so the prefilled text never schedules a search.
    updateDescField(oldDesc)
    initCategoryView()
    viewBinding.btnDone.setOnClickListener {
      if (ClickThrottle.isFastClick()) {
        return@setOnClickListener
      }
      KeyboardUtils.hideSoftInput(this, viewBinding.etDesc)
      val intent = Intent()
      intent.putExtra("QUERY_ARGS", queryArgs)
      // The id is added only when a category is selected, so the caller must handle the key being
      // missing.
      selectedItem?.id?.also {
        intent.putExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", it.toLong())
      }
      intent.putExtra("DESC", viewBinding.etDesc.text.toString())
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
    viewBinding.btnDone.isEnabled =
      !TextUtils.isEmpty(viewBinding.etDesc.text) || selectedItem != null
    viewBinding.etDesc.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        viewBinding.btnDone.isEnabled = !TextUtils.isEmpty(s) || selectedItem != null
        // 联想搜索
        if (categoryCls == 38 && searchEnabled) {
          // Debounce: if "a" and then "ab" are typed within 500 ms, the first runnable is removed
          // and only the search for "ab" runs.
          pendingSearch?.also {
            uiHandler.removeCallbacks(it)
          }
          pendingSearch = Runnable {
            val textStr = s?.toString()
            searchCommonDesc(textStr ?: "")
          }
          pendingSearch?.also {
            uiHandler.postDelayed(it, searchDelayMillis)
          }
        }
      }
    })
    // With false, prefilled text is kept. The field is only disabled, with a prompt hint, when
    // categories are selectable and none is chosen yet.
    updateInputState(false)
  }

  private fun focusDescInput() {
    if (editDescViewModel.isCommonDescAvailable) {
      // Posted so that focus and the keyboard request happen after the view is attached and laid
      // out.
      viewBinding.etDesc.post {
        viewBinding.etDesc.requestFocus()
        KeyboardUtils.showSoftInput(viewBinding.etDesc)
      }
    }
  }

  private fun initCategoryView() {
    val (selectable, initialSelection) = editDescViewModel.selectedItemState
    if (selectable) {
      viewBinding.llCategory.visibility = View.VISIBLE
      if (initialSelection != null) {
        // Assigning before selectItem makes its idChanged false, so the prefilled old description
        // is not cleared.
        selectedItem = initialSelection
        viewBinding.tvCategory.text = selectedItem?.value ?: ""
        selectItem(initialSelection)
      } else {
        viewBinding.tvCategory.text = ""
        viewBinding.llCommonIssue.visibility = View.GONE
      }
    } else {
      viewBinding.llCategory.visibility = View.GONE
      // selectedItem is still null here, so the view model is asked for descriptions with no
      // category.
      showDescriptionsFor(selectedItem)
    }
    viewBinding.llCategory.setOnClickListener {
      if (ClickThrottle.isFastClick()) {
        return@setOnClickListener
      }
      // The current id is passed so the popup can mark the active entry; a null item list becomes
      // empty.
      SelectPopups.showSingleSelectPopup(
        this,
        viewBinding.root,
        getString(R.string.select_category),
        editDescViewModel.basicItems ?: ArrayList(),
        selectedItem?.id,
        object : SelectPopups.ItemSelectedListener {
          override fun onItemSelected(item: BasicItemEntity) {
            selectItem(item)
          }
        }
      )
    }
  }

  private fun showDescriptionsFor(item: BasicItemEntity?) {
    val descs = editDescViewModel.getDescriptionsFor(item)
    commonIssues.clear()
    commonIssues.addAll(descs)
    showCommonIssues(descs)
  }

  private fun showCommonIssues(issues: List<String>) {
    viewBinding.llCommonIssue.visibility = View.VISIBLE
    if (issues.isEmpty()) {
      viewBinding.tvNoCommonIssueHint.visibility = View.VISIBLE
      viewBinding.rvCommonIssue.visibility = View.GONE
    } else {
      viewBinding.tvNoCommonIssueHint.visibility = View.GONE
      viewBinding.rvCommonIssue.visibility = View.VISIBLE
      // A new adapter is built on every call and reads the captured issues list, not commonIssues.
      val adapter = object : FlowTagAdapter<String>(this@EditDescActivity, issues.toMutableList()) {
        override fun getItemText(position: Int): String {
          return issues[position]
        }
      }
      adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
        if (issues.isNotEmpty()) {
          val str = issues[position]
          val descText = viewBinding.etDesc.text.toString()
          // 特殊处理
          if (categoryCls == 38) {
            // In this mode the chip replaces the text instead of appending to it.
            searchEnabled = false
            uiHandler.postDelayed({
              searchEnabled = true
            }, 1000L)
            updateDescField(str)
          } else {
            // Chips are joined with ';'. For example, text "a" plus chip "b" gives "a;b", while
            // empty text gives just "b".
            if (descText.length > 0) {
              updateDescField("$descText;$str")
            } else {
              updateDescField("$descText$str")
            }
          }
          viewBinding.etDesc.setSelection(viewBinding.etDesc.text.length)
        }
      })
      viewBinding.rvCommonIssue.adapter = adapter
      val layoutManager = ChipsLayoutManager.newBuilder(this)
        .setRowStrategy(1)
        .build()
      // showCommonIssues runs repeatedly, so the spacing decoration is added only once; otherwise
      // the gaps would stack.
      if (viewBinding.rvCommonIssue.itemDecorationCount == 0) {
        viewBinding.rvCommonIssue.addItemDecoration(
          SpacingItemDecoration(
            resources.getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_8),
            resources.getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_8)
          )
        )
      }
      viewBinding.rvCommonIssue.layoutManager = layoutManager
    }
  }

  private fun searchCommonDesc(str: String) {
    // An empty query restores the category's own suggestions without calling the view model.
    if (TextUtils.isEmpty(str)) {
      showCommonIssues(commonIssues)
      return
    }
    editDescViewModel.fetchCommonDescs(
      str,
      groupId,
      categoryCls,
      object : CommonDescCallback {
        override fun onResult(response: IssueCommonDescResponse) {
          // If items is null the chips are left as they were.
          response.items?.apply {
            val strList = ArrayList<String>()
            for (item in this) {
              strList.add(item)
            }
            showCommonIssues(strList)
          }
        }

        override fun onError(e: Throwable) {
          // On failure the category's own suggestions are shown again.
          showCommonIssues(commonIssues)
        }
      }
    )
  }

  private fun updateDescField(desc: String?) {
    viewBinding.etDesc.setText(desc ?: "")
    // Moves the cursor to the end of the new text.
    viewBinding.etDesc.setSelection(viewBinding.etDesc.text.length)
  }

  private fun selectItem(item: BasicItemEntity?) {
    // item!! throws on null. idChanged compares against the previous selection before it is
    // overwritten.
    val idChanged = item!!.id != selectedItem?.id
    selectedItem = item
    if (selectedItem != null) {
      viewBinding.tvCategory.text = selectedItem?.value
      showDescriptionsFor(selectedItem)
      // Text is cleared only when the category actually changes, so re-picking the same one keeps
      // what was typed.
      updateInputState(idChanged)
      viewBinding.btnDone.isEnabled = true
    } else {
      // 不可能发生
      viewBinding.btnDone.isEnabled = false
    }
  }

  // 更新输入状态
  private fun updateInputState(clearText: Boolean) {
    // When categories are not selectable this does nothing, so the field keeps its default enabled
    // state and hint.
    if (editDescViewModel.isItemSelectable) {
      if (selectedItem != null) {
        viewBinding.etDesc.isEnabled = true
        viewBinding.etDesc.setHint(R.string.add_word_or_select_desc)
        if (clearText) {
          updateDescField("")
        }
        focusDescInput()
      } else {
        viewBinding.etDesc.isEnabled = false
        viewBinding.etDesc.setHint(R.string.choose_category_and_input_more)
      }
    }
  }
}
