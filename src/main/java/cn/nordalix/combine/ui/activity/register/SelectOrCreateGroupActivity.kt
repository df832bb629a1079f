/*
 * Offers two cards after registration: one joins an existing group through SelectGroupActivity,
 * the other creates a group through CreateGroupActivity. When a child started under code 21 or 22
 * returns RESULT_OK, 14 or 15, that result becomes this screen's result and this screen finishes.
 */
package cn.nordalix.combine.ui.activity.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.cardview.widget.CardView
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.BaseTitleActivity

class SelectOrCreateGroupActivity : BaseTitleActivity() {

    companion object Companion {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_select_or_create_group)

        initToolbar()
        initView()
    }

    private fun initToolbar() {

    }

    private fun initView() {
        setToolbarTitleText(resources.getString(R.string.combine_register_finish))
        hideHomeAsUp()
        (findViewById<CardView>(R.id.card_select_group)).setOnClickListener {
            SelectGroupActivity.start(this)
        }

        (findViewById<CardView>(R.id.card_create_group)).setOnClickListener {
            CreateGroupActivity.start(this)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other results, such as RESULT_CANCELED, keep this screen open so the user can choose
        // again; 22 is SelectGroupActivity's code.
        if ((requestCode == 21 || requestCode == 22)
                && (resultCode == Activity.RESULT_OK || resultCode == 15 || resultCode == 14)) {
            setResult(resultCode)
            finish()
        }
    }

}
