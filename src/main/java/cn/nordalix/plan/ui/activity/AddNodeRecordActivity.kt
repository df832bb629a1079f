/*
 * Hosts the add-node-record screen. start() opens it for result with request code 106 and passes
 * the project id, node id and record type as extras. finishWithRecordUuid() closes it, returning
 * the given uuid under the RECORD_UUID key with result code 10.
 */
package cn.nordalix.plan.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.plan.R
import cn.nordalix.widget.activity.TitleActivity

class AddNodeRecordActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plan_activity_add_node_record)
    }

    fun finishWithRecordUuid(uuid: String) {
        val intent = Intent()
        intent.putExtra("RECORD_UUID", uuid)
        // Result code 10 is neither RESULT_OK nor RESULT_CANCELED, so a caller must match 10
        // itself.
        setResult(10, intent)
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {

        fun start(activity: Activity, projectId: Long, nodeId: Long, addRecordType: Int) {
            val intent = Intent(activity, AddNodeRecordActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("NODE_ID", nodeId)
            intent.putExtra("ADD_RECORD_TYPE", addRecordType)
            activity.startActivityForResult(intent, 106)
        }
    }
}
