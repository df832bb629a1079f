/*
 * Runs the third issue-dispatch step, where the user enters a free-text description and saves the
 * issue. The text is kept in the activity-scoped IssueCategoryViewModel as it is typed, so it
 * survives moving between steps. Saving hands the work to the ViewModel, then closes the host
 * activity with result code 11.
 */
package cn.nordalix.polling.ui.fragment.issuedispatch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import common.base.util.keyboard.KeyboardUtils
import cn.nordalix.polling.R
import cn.nordalix.polling.viewmodel.issue.IssueCategoryViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseFragment
import kotlinx.android.synthetic.main.polling_fragment_issue_dispatch_step_three.*

class StepThreeDescFragment : BaseFragment() {

    private lateinit var mViewModel: IssueCategoryViewModel
    private val stepNumber = 3

    private fun initViewModel() {
        // Scoped to the host activity so it shares the category and description state with the
        // other steps.
        mViewModel = ViewModelProviders.of(hostActivity).get(IssueCategoryViewModel::class.java)
    }

    private fun setupViews() {
        tv_step_num.text = getString(R.string.polling_step_info, stepNumber)
        tv_step_name.text = getString(R.string.polling_mark_desc)

        // Focus is requested before the soft keyboard is shown, because the keyboard opens for the
        // focused field.
        et_desc.requestFocus()
        // The stored description is restored before the watcher is attached, so the restore does
        // not write the same value back.
        et_desc.setText(mViewModel.desc)
        KeyboardUtils.showSoftInput(et_desc)
        et_desc.addTextChangedListener(object : TextWatcher {
            // The ViewModel copy is updated on every edit, so saveIssue and later visits see the
            // latest text without a separate commit.
            override fun afterTextChanged(s: Editable) {
                mViewModel.desc = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        btn_save.setOnClickListener {
            saveAndFinish()
        }
    }

    // The issue is saved first, then result code 11 is set before finish so the caller receives
    // it. The toast is shown through the host activity.
    private fun saveAndFinish() {
        mViewModel.saveIssue()

        hostActivity.setResult(11)
        hostActivity.finish()

        ToastUtil.showToast(hostActivity, R.string.save_successfully)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.polling_fragment_issue_dispatch_step_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG: String = StepThreeDescFragment::class.java.simpleName

        fun newInstance(): StepThreeDescFragment {
            return StepThreeDescFragment()
        }
    }

}
