/*
 * Keeps the shape and colour choices in a view model scoped to the host activity, so other
 * observers of that view model see them. Construction inflates the layout and writes the current
 * radio-group and colour-bar selections into the view model once. After that, two listeners push
 * each later change. The context passed in must be an AppCompatActivity, or the view-model lookup
 * fails.
 */
package cn.nordalix.photo.ui.widget.mark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.photo.R
import cn.nordalix.photo.vm.DIYPictureViewModel

class AddGraphToolBar(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Lazy, but the init block reads it straight away, so the activity-scoped lookup happens
     * during construction.
     */
    private val diyPictureViewModel: DIYPictureViewModel by lazy {
        ViewModelProviders.of(context as AppCompatActivity).get(DIYPictureViewModel::class.java)
    }

    private val radioGroup: RadioGroup
    private val colorBar: DiyColorBar

    private val checkedGraphId: Int
        get() = radioGroup.checkedRadioButtonId

    init {
        LayoutInflater.from(context).inflate(R.layout.photo_view_add_graph_tool_bar, this)
        radioGroup = findViewById(R.id.rg_graph_type)
        colorBar = findViewById(R.id.view_graph_color_bar)

        // Written before the listeners are attached, so observers have a value even if the user
        // never taps; an unchecked group gives -1 here.
        diyPictureViewModel.checkedGraphId.value = checkedGraphId
        diyPictureViewModel.checkedColor.value = colorBar.checkedColor

        radioGroup.setOnCheckedChangeListener { _, checkedId -> diyPictureViewModel.checkedGraphId.value = checkedGraphId }
        colorBar.setOnColorCheckedListener(object: DiyColorBar.OnColorCheckedListener {
            override fun onColorChecked(color: Int) {
                diyPictureViewModel.checkedColor.value = colorBar.checkedColor
            }
        })
    }
}
