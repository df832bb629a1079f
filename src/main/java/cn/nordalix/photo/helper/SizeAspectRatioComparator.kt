package cn.nordalix.photo.helper

import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.Size

// Orders sizes by how close their aspect ratio is to 1:1; ties fall back to reverse natural order.
class SizeAspectRatioComparator : Comparator<Size> {
    /**
     * Smaller distance of s.b() from 1 sorts first. On a tie, o1 and o2 are compared in reverse,
     * so the larger one comes first.
     */
    override fun compare(o1: Size, o2: Size): Int {
        val s1: AspectRatio = AspectRatio.of(o1.width, o1.height)
        val s2: AspectRatio = AspectRatio.of(o2.width, o2.height)
        var left = Math.abs(s1.toFloat() - 1)
        var right = Math.abs(s2.toFloat() - 1)
        return if (left < right) {
            -1
        } else if (left > right) {
            1
        } else {
            -o1.compareTo(o2)
        }
    }
}
