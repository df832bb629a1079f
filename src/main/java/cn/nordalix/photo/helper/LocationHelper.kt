/*
 * Keeps the last fix from an AMap location client in longitude and latitude, which update
 * asynchronously and only when a callback reports errorCode 0. A failed fix is logged, and the
 * previous values are kept. setLocation lets callers write the values directly.
 */
package cn.nordalix.photo.helper

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import common.base.util.log.Logger

/**
 * 在调用 startLocation() 之后，长经度和纬度不会立即更新，如果有需要地方需要调用 getLongitude(), getLatitude() 去获得经纬度
 */
object LocationHelper {
    private var locationClient: AMapLocationClient? = null
    var longitude: Double? = null
    var latitude: Double? = null

    fun startLocation(context: Context) {
        // Stops and destroys any client still running, so a restart does not leave two clients
        // reporting.
        stopLocation()
        locationClient = AMapLocationClient(context.applicationContext)
        if (locationClient != null) {
            locationClient!!.setLocationListener(AMapLocationListener { aMapLocation ->
                if (aMapLocation != null) {
                    if (aMapLocation.errorCode == 0) {
                        longitude = aMapLocation.longitude
                        latitude = aMapLocation.latitude

                    } else {
                        Logger.debug("定位失败")
                    }
                }
            })
        }
        locationClient?.startLocation()
    }

    /**
     * The client reference and the cached coordinates are left in place after stopping.
     */
    fun stopLocation() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    fun setLocation(longitude: Double?, latitude: Double) {
        this.longitude = longitude
        this.latitude = latitude
    }
}
