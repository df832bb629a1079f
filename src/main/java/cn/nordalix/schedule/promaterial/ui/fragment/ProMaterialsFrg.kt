/*
 * Embeds a ProjectPlanFrg in data_frame_layout and passes on this fragment's PROJECT_ID argument.
 * It then builds a PlanPresenterImpl from the host activity and that child fragment.
 */
package cn.nordalix.schedule.promaterial.ui.fragment

import android.os.Bundle

import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.DataFrameBaseBinding
import cn.nordalix.schedule.taskplan.PlanPresenterImpl
import cn.nordalix.schedule.query.addFrg

class ProMaterialsFrg : BaseFrg<DataFrameBaseBinding>(R.layout.schedule_frg_pro_material, true) {
    private lateinit var dataFrg: ProjectPlanFrg
    private var projectId = 0L

    override fun initViews() {
        arguments?.let {
            // When the argument is absent, projectId stays 0L and that value is forwarded.
            projectId = it.getLong("PROJECT_ID", 0L)
        }

        dataFrg = ProjectPlanFrg()
        val bundle = Bundle()
        bundle.putLong("PROJECT_ID", projectId)
        dataFrg.arguments = bundle
        addFrg(R.id.data_frame_layout, dataFrg)

        // The presenter is not kept here; only the child fragment is handed to it.
        PlanPresenterImpl(activity, dataFrg)
    }

    override fun loadData() {
    }

}
