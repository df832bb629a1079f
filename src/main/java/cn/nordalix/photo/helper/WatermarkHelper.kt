/*
 * Manages photo watermarks: it builds the list shown for a team and project from records in
 * PhotoWatermarkService and seeds default records when none are found. It also keeps the last
 * watermark drag position and an enable flag in per-user preferences. saveWatermarkedPhoto either
 * writes raw camera bytes unchanged or decodes, crops to square and rotates them. It then draws
 * the watermark view at the saved position and the mock-location view at the bottom-right corner,
 * scaling both from the caller's width and height to image pixels. The position must be stored
 * with saveLastWatermarkPosition before composing, since composition reads it back from
 * preferences.
 */
package cn.nordalix.photo.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.view.View
import common.base.constant.BizConstant
import framework.service.core.api.locator.ServiceLocator
import cn.nordalix.bizbase.util.CrashReporter
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import cn.nordalix.bizcore.service.common.PhotoWatermarkService
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.widget.mark.WatermarkView
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.util.common.ListUtils
import java.io.File
import java.io.FileOutputStream

object WatermarkHelper {
    /**
     * User-scoped preference keys; X and Y are stored separately and combined again by
     * lastWatermarkPosition.
     */
    private const val LAST_WATER_MARK_POSITION_X = "last_water_mark_position_x"
    private const val LAST_WATER_MARK_POSITION_Y = "last_water_mark_position_y"
    private const val IS_PHOTO_WATERMARK_ENABLE = "is_photo_watermark_enable"
    /**
     * Resolved once when the object is first initialised; every persistence call below goes
     * through this instance.
     */
    private val photoWatermarkService =
        ServiceLocator.getInstance().getService(PhotoWatermarkService::class.java)

    /**
     * Each coordinate falls back to BizConstant.INTEGER_INVALID_NUMBER, so a position never saved
     * comes back with that value in both fields.
     */
    val lastWatermarkPosition: Point
        get() {
            val x = SharedPrefs.getInstance().getUserInt(
                LAST_WATER_MARK_POSITION_X,
                BizConstant.INTEGER_INVALID_NUMBER
            )
            val y = SharedPrefs.getInstance().getUserInt(
                LAST_WATER_MARK_POSITION_Y,
                BizConstant.INTEGER_INVALID_NUMBER
            )
            return Point(x, y)
        }

    /**
     * Reads as true until the user has stored a value.
     */
    val isPhotoWatermarkEnable: Boolean
        get() = SharedPrefs.getInstance().getUserBoolean(IS_PHOTO_WATERMARK_ENABLE, true)

    fun getWatermarkInfoList(
        context: Context,
        teamId: Long,
        projectId: Long,
        projectName: String,
        userName: String
    ): List<WatermarkInfo> {
        // Project entries come first, then the defaults; both helpers may create and persist new
        // records as a side effect of this read.
        val watermarkInfoList = ArrayList<WatermarkInfo>()
        val projectWatermarkList = getProjectWatermarkList(context, projectName, teamId, projectId)
        watermarkInfoList.addAll(projectWatermarkList)
        val defaultWatermarkList = getDefaultWatermarkList(context, teamId, projectId, userName)
        watermarkInfoList.addAll(defaultWatermarkList)
        return watermarkInfoList
    }

    /**
     * Null or empty input returns an empty string without calling JsonUtils; otherwise the list is
     * serialised as given.
     */
    fun watermarkListToJson(watermarkInfoList: List<WatermarkInfo>?): String {
        return if (ListUtils.isEmpty(watermarkInfoList)) {
            ""
        } else JsonUtils.toJson(watermarkInfoList)
    }

    fun saveWatermark(watermarkInfo: WatermarkInfo) {
        photoWatermarkService.save(watermarkInfo)
    }

    fun saveWatermarkList(watermarkList: List<WatermarkInfo>?) {
        // This early return on null or empty is what lets the non-null assertion below hold.
        if (ListUtils.isEmpty(watermarkList)) {
            return
        }
        photoWatermarkService.saveAll(watermarkList!!)
    }

    /**
     * Coordinates are in the same space as the width and height later passed to
     * saveWatermarkedPhoto, which multiplies them by the image-to-view ratio.
     */
    fun saveLastWatermarkPosition(x: Int, y: Int) {
        SharedPrefs.getInstance().putUserInt(LAST_WATER_MARK_POSITION_X, x)
        SharedPrefs.getInstance().putUserInt(LAST_WATER_MARK_POSITION_Y, y)
    }

    fun setPhotoWatermarkEnable(enable: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(IS_PHOTO_WATERMARK_ENABLE, enable)
    }

    fun saveWatermarkedPhoto(
        data: ByteArray, saveFile: File,
        isRaw: Boolean, watermarkView: WatermarkView?, mockLocationView: View?,
        width: Int, height: Int, defaultRotation: Int,
        saveSucceedAction: () -> Unit, saveFailedAction: () -> Unit
    ) {
        // Raw mode writes the bytes untouched, skipping decoding and both overlays; exactly one of
        // the two callbacks still runs.
        if (isRaw) {
            try {
                FileOutputStream(saveFile).use { outputStream ->
                    outputStream.write(data)
                }
                saveSucceedAction.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter.reportCameraError(e)
                saveFailedAction.invoke()
            }
            return
        }
        // Rotation is ImageUtil.defaultRotation plus the caller's value, applied after the square
        // crop, so the overlays are drawn on the rotated image.
        var bitmap = BitmapUtils.rotate(
            ImageUtil.cropToSquare(BitmapFactory.decodeByteArray(data, 0, data.size)),
            ImageUtil.defaultRotation + defaultRotation
        )
        // A separate RGB_565 bitmap of the same size is the drawing target; the saved result has
        // no alpha channel and uses two bytes per pixel.
        val finalBitmap = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            Bitmap.Config.RGB_565
        )
        val finalCanvas = Canvas(finalBitmap)
        finalCanvas.drawBitmap(bitmap, 0f, 0f, null)
        // The ratios map view coordinates to image pixels: a 3000-pixel image over a 1000-pixel
        // view gives 3.0, so a 200-pixel-wide overlay becomes 600 pixels and a saved x of 50 is
        // drawn at 150.
        val ratioX = bitmap.width.toFloat() / width.toFloat()
        val ratioY = bitmap.height.toFloat() / height.toFloat()
        if (watermarkView != null) {
            var watermarkBitmap = BitmapUtils.getBitmapFromView(watermarkView)
            watermarkBitmap = BitmapUtils.scaleToSize(
                watermarkBitmap,
                (ratioX * watermarkBitmap.width.toFloat()).toInt(),
                (ratioY * watermarkBitmap.height.toFloat()).toInt()
            )
            // The position comes from preferences, not from the view's own layout.
            val position = lastWatermarkPosition
            val paint = Paint()
            finalCanvas.drawBitmap(
                watermarkBitmap, position.x.toFloat() * ratioX,
                position.y.toFloat() * ratioY, paint
            )
        }
        if (mockLocationView != null) {
            var mockLocationBitmap = BitmapUtils.getBitmapFromView(mockLocationView)
            mockLocationBitmap = BitmapUtils.scaleToSize(
                mockLocationBitmap,
                (ratioX * mockLocationBitmap.width.toFloat()).toInt(),
                (ratioY * mockLocationBitmap.height.toFloat()).toInt()
            )
            // The left and top are offset by the overlay's scaled size, so its bottom-right corner
            // meets the image's bottom-right corner.
            finalCanvas.drawBitmap(
                mockLocationBitmap,
                (finalCanvas.width - mockLocationBitmap.width).toFloat(),
                (finalCanvas.height - mockLocationBitmap.height).toFloat(),
                Paint()
            )
        }
        // Only the save step is guarded here; an exception thrown earlier during decoding or
        // drawing propagates to the caller and neither callback runs.
        try {
            BitmapUtils.saveBitmap(finalBitmap, saveFile.absolutePath)
            saveSucceedAction.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportCameraError(e)
            saveFailedAction.invoke()
        }
    }

    private fun getProjectWatermarkList(
        context: Context,
        projectName: String,
        teamId: Long,
        projectId: Long
    ): List<WatermarkInfo> {
        // If queryByTimeRange returns any records for this team and project, they are returned as
        // they are and nothing is created.
        var historyWatermarkList = photoWatermarkService.queryByTimeRange(teamId, projectId)
        if (!ListUtils.isEmpty(historyWatermarkList)) {
            return historyWatermarkList
        }
        // Otherwise a single project-name watermark is seeded, editable but not deletable, with
        // the project name as both content and default content. It is persisted so the next call
        // returns it from the query above.
        val watermarkInfo = WatermarkInfo()
        watermarkInfo.key = "water_mark_project_name"
        watermarkInfo.teamId = teamId
        watermarkInfo.projectId = projectId
        watermarkInfo.name = context.resources.getString(R.string.photo_watermark_project_name)
        watermarkInfo.content = projectName
        watermarkInfo.defaultContent = projectName
        watermarkInfo.canEdit = true
        watermarkInfo.canDelete = false
        watermarkInfo.available = true
        watermarkInfo.isDefaultWatermark = true
        photoWatermarkService.save(watermarkInfo)
        return listOf(watermarkInfo)
    }

    private fun getDefaultWatermarkList(
        context: Context,
        teamId: Long,
        projectId: Long,
        userName: String
    ): List<WatermarkInfo> {
        // photoWatermarkService.all takes no team or project, so any stored record at all returns
        // the full list and suppresses seeding.
        val historyWatermarkList = photoWatermarkService.all
        if (!ListUtils.isEmpty(historyWatermarkList)) {
            return historyWatermarkList
        }

        // Seeds three fixed watermarks, none editable or deletable: the time and address ones
        // start with empty content, and the user one holds userName.
        val defaultWatermarkList = ArrayList<WatermarkInfo>()
        //时间水印
        val watermarkInfoTime = WatermarkInfo()
        watermarkInfoTime.key = "water_mark_time"
        watermarkInfoTime.teamId = teamId
        watermarkInfoTime.projectId = projectId
        watermarkInfoTime.name = context.resources.getString(R.string.photo_watermark_time)
        watermarkInfoTime.content = ""
        watermarkInfoTime.canEdit = false
        watermarkInfoTime.canDelete = false
        watermarkInfoTime.available = true
        watermarkInfoTime.isDefaultWatermark = true
        defaultWatermarkList.add(watermarkInfoTime)

        //责任人水印
        val watermarkInfoUserName = WatermarkInfo()
        watermarkInfoUserName.key = "water_mark_user"
        watermarkInfoUserName.teamId = teamId
        watermarkInfoUserName.projectId = projectId
        watermarkInfoUserName.name = context.resources.getString(R.string.photo_watermark_user_name)
        watermarkInfoUserName.content = userName
        watermarkInfoUserName.canEdit = false
        watermarkInfoUserName.canDelete = false
        watermarkInfoUserName.available = true
        watermarkInfoUserName.isDefaultWatermark = true
        defaultWatermarkList.add(watermarkInfoUserName)
        //地址水印
        val watermarkInfoAddress = WatermarkInfo()
        watermarkInfoAddress.key = "water_mark_address"
        watermarkInfoAddress.teamId = teamId
        watermarkInfoAddress.projectId = projectId
        watermarkInfoAddress.name = context.resources.getString(R.string.photo_watermark_address)
        watermarkInfoAddress.content = ""
        watermarkInfoAddress.canEdit = false
        watermarkInfoAddress.canDelete = false
        watermarkInfoAddress.available = true
        watermarkInfoAddress.isDefaultWatermark = true
        defaultWatermarkList.add(watermarkInfoAddress)

        // All three are saved together before returning, so a later call takes the early return
        // above.
        saveWatermarkList(defaultWatermarkList)
        return defaultWatermarkList
    }

    /**
     * Forwards the record to the service's delete; nothing is saved back.
     */
    fun updateWatermark(watermarkInfo: WatermarkInfo) {
        photoWatermarkService.delete(watermarkInfo)
    }
}
