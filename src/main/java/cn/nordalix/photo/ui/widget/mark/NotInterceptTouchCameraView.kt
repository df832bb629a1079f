/*
 * A CameraView whose onInterceptTouchEvent always returns false, so each touch is offered to its
 * child views first.
 */
package cn.nordalix.photo.ui.widget.mark

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.otaliastudios.cameraview.CameraView

class NotInterceptTouchCameraView : CameraView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

}
