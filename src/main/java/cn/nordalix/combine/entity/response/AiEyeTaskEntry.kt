/*
 * Holds one task entry with its time span, statuses, creator and progress; @Parcelize generates
 * its Parcelable code.
 */
package cn.nordalix.combine.entity.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AiEyeTaskEntry(
        val taskDesc: String,
        val startingAt: Long,
        val endingAt: Long,
        val delayStatus: Int,
        val status: Int,
        val creatorName: String,
        var progress: Float,
        val id: Long,
        val projectId: Long,
        val type: Int,
        var progressAt:Long
) : Parcelable
