/*
 * Builds and keeps the watermark list drawn on photos, and adds a time entry and an address entry
 * that update while the screen runs. start() begins a time loop and platform location updates. The
 * time loop reads NTP time, falling back to device time, once and then every minute. Each location
 * fix is reverse-geocoded into an address. Both paths end in upsertWatermark, which edits the
 * shared list in place and posts it to watermarkLiveData. The activity is held until onCleared,
 * which stops location updates and pending retries.
 */
package cn.nordalix.photo.vm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizbase.util.ntp.SntpClient
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import cn.nordalix.photo.R
import cn.nordalix.photo.helper.LocationHelper
import cn.nordalix.photo.helper.WatermarkHelper
import cn.nordalix.photo.helper.compass.Compass
import cn.nordalix.util.common.DateUtil
import com.amap.api.location.AMapLocationClient
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class WatermarkInfoViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Carries the list instance that upsertWatermark mutates, so each post emits the same list
     * again.
     */
    val watermarkLiveData = MutableLiveData<MutableList<WatermarkInfo>>()
    /**
     * null means unknown. updateAddressWatermark marks the address as real only when this is
     * false.
     */
    val loadingState = MutableLiveData<Boolean?>(null)
    var address: String = ""
        private set
    /**
     * Fallback list returned by getWatermarkInfos until watermarkLiveData has a value.
     */
    private var watermarkInfos: MutableList<WatermarkInfo> = mutableListOf()
    private val compass by lazy { Compass(appContext) }

    /**
     * Set once the first NTP request succeeds. After that no further requests are made, and time
     * is derived from the stored sync point. It also serves as the time entry's isReal flag.
     */
    private var ntpSynced: Boolean = false

    private val ntpClient = SntpClient()
    private var activity: Activity? = null
    private var locationManager: LocationManager? = null
    private var locationClient: AMapLocationClient? = null
    /**
     * Display names for the three platform providers. initLocation fills them, and startLocation
     * uses them in the message shown when the chosen provider is disabled.
     */
    private val providerNames = HashMap<String, String>()

    /**
     * Bound to the looper of the thread that constructs the view model. It is null if that thread
     * has no looper, and then the permission retry and callback clearing are skipped.
     */
    private val mainHandler: Handler? = Looper.myLooper()?.let { Handler(it) }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) { handleLocation(location) }
        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    /**
     * Posted 1500 ms after initLocation finds the permission missing. It starts location only if
     * the permission has been granted by then, and it does not reschedule itself otherwise.
     */
    private val locationRetryTask = Runnable {
        activity?.let { act ->
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocation()
            }
        }
    }

    private val appContext: Context get() = getApplication<Application>().applicationContext

    /**
     * Prefers the LiveData value and falls back to watermarkInfos before anything has been posted.
     */
    private fun getWatermarkInfos(): MutableList<WatermarkInfo> {
        return watermarkLiveData.value ?: watermarkInfos
    }

    /**
     * Replaces the whole list with the helper's entries for this organization and project. Later
     * time and address updates apply to that new list once the post is delivered.
     */
    fun updateWatermarks(context: Context, orgId: Long, projectId: Long, projectName: String, userName: String) {
        watermarkInfos = WatermarkHelper.getWatermarkInfoList(context, orgId, projectId, projectName, userName).toMutableList()
        watermarkLiveData.postValue(watermarkInfos)
    }

    fun start(activity: Activity, lifecycleOwner: LifecycleOwner) {
        startUpdateTime(activity, lifecycleOwner)
        initLocation(activity)
    }

    /**
     * First clears pending handler work, so a queued retry cannot start a second request. It then
     * picks the best enabled provider for fine accuracy with bearing at low power, and returns
     * silently if none is enabled. Any exception is printed and swallowed.
     */
    private fun startLocation() {
        try {
            mainHandler?.removeCallbacksAndMessages(null)
            locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val criteria = Criteria().apply {
                accuracy = Criteria.ACCURACY_FINE
                isAltitudeRequired = false
                isBearingRequired = true
                isCostAllowed = true
                powerRequirement = Criteria.POWER_LOW
            }
            locationManager?.let { manager ->
                val provider = manager.getBestProvider(criteria, true) ?: return
                if (manager.isProviderEnabled(provider)) {
                    activity?.let { requestLocationUpdates(provider, it) }
                } else {
                    // A disabled provider is reported through the address entry, using its display
                    // name from providerNames.
                    activity?.let { updateAddressWatermark(it, "${providerNames[provider]}不可用") }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun stopLocationClient() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    /**
     * Serializes the current list, including the latest time and address entries, through
     * WatermarkHelper.
     */
    fun getWatermarkText(): String {
        return WatermarkHelper.watermarkListToJson(getWatermarkInfos())
    }

    /**
     * Removes the location listener and every pending handler callback, including a queued retry.
     * It is also called from onCleared.
     */
    fun stopLocationUpdates() {
        stopLocationClient()
        locationManager?.removeUpdates(locationListener)
        mainHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Fills providerNames and stores the activity before the permission check, because both the
     * retry task and startLocation read them.
     */
    fun initLocation(activity: Activity) {
        providerNames[LocationManager.GPS_PROVIDER] = "卫星定位"
        providerNames[LocationManager.NETWORK_PROVIDER] = "网络定位"
        providerNames[LocationManager.PASSIVE_PROVIDER] = "无法定位"
        this.activity = activity
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "请授予定位权限并开启定位功能", Toast.LENGTH_SHORT).show()
            mainHandler?.apply {
                removeCallbacksAndMessages(null)
                postDelayed(locationRetryTask, 1500)
            }
            return
        }
        startLocation()
    }

    /**
     * A null fix, such as a missing last known location, writes the failure string into the
     * address entry instead.
     */
    private fun handleLocation(location: Location?) {
        if (location != null) {
            activity?.let { reverseGeocode(it, location.longitude, location.latitude) }
        } else {
            activity?.let { updateAddressWatermark(it, appContext.getString(R.string.photo_query_amap_data_failed)) }
        }
    }

    /**
     * Requests updates at most every 30 s and 300 m. It then handles the last known fix at once,
     * so an address appears without waiting for the first callback.
     */
    private fun requestLocationUpdates(provider: String, activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "请授予定位权限并开启定位功能", Toast.LENGTH_SHORT).show()
            updateAddressWatermark(activity, appContext.getString(R.string.photo_query_amap_data_failed))
            return
        }
        locationManager?.requestLocationUpdates(provider, 30000, 300f, locationListener)
        handleLocation(locationManager?.getLastKnownLocation(provider))
    }

    /**
     * Stores the coordinates in LocationHelper before geocoding. The geocoder is given lat before
     * lng and asked for at most one result. An IOException leaves the list null and the address
     * entry unchanged. Only the first address line is written.
     */
    private fun reverseGeocode(activity: Activity, lng: Double, lat: Double) {
        LocationHelper.setLocation(lng, lat)
        val geocoder = Geocoder(activity, Locale.getDefault())
        var addressList: List<Address>? = null
        try { addressList = geocoder.getFromLocation(lat, lng, 1) } catch (e: IOException) { e.printStackTrace() }
        if (addressList != null && addressList.isNotEmpty()) {
            val address = addressList[0]
            address.getAddressLine(0)?.let { line -> this.activity?.let { updateAddressWatermark(it, line) } }
            var index = 0
            while (address.getAddressLine(index) != null) { index++ }
        }
    }

    fun setCompassMode(mode: Int) { compass.setMode(mode) }

    /**
     * After the first time read, schedules the minute loop so that ticks land just after each
     * minute boundary. At 12:00:15 the delay is 61 - 15 = 46 s, so the first tick comes at
     * 12:01:01 and then every 60 s.
     */
    private fun startUpdateTime(context: Context, lifecycleOwner: LifecycleOwner) {
        subscribeNtpTime(lifecycleOwner) { time ->
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            val currentSeconds = calendar.get(Calendar.SECOND)
            updateTimeEveryMinute(context, lifecycleOwner, (61 - currentSeconds).toLong())
            updateTimeWatermark(context, time)
        }
    }

    @SuppressLint("CheckResult")
    private fun updateTimeEveryMinute(context: Context, lifecycleOwner: LifecycleOwner, delay: Long) {
        // Each tick fetches the time again instead of adding 60 s, so the entry follows the
        // NTP-derived clock. The subscription ends with the lifecycle owner.
        Observable.interval(delay, 60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .subscribe({
                subscribeNtpTime(lifecycleOwner) { time -> updateTimeWatermark(context, time) }
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    private fun subscribeNtpTime(lifecycleOwner: LifecycleOwner, onSuccess: (Long) -> Unit) {
        // Runs on the io scheduler because requestTime blocks for up to its 1000 timeout. The
        // result is delivered on the main thread and dropped once the owner's lifecycle ends.
        Single.create<Long> { emitter ->
            if (!ntpSynced && ntpClient.requestTime("ntp.aliyun.com", 1000)) { ntpSynced = true }
            if (ntpSynced) {
                // Current time is the NTP time at sync plus the time elapsed since sync. If the
                // sync gave 1,000,000 at elapsed 500 and elapsed is now 2,500, the result is
                // 1,002,000.
                emitter.onSuccess(ntpClient.ntpTime + SystemClock.elapsedRealtime() - ntpClient.ntpTimeReference)
            } else {
                emitter.onSuccess(DateUtil.now())
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .bindToLifecycle(lifecycleOwner)
        .subscribe({ onSuccess(it) }, { it.printStackTrace() })
    }

    /**
     * Entries are matched by key. An existing entry gets the new content and isReal but keeps its
     * name; otherwise a new entry is appended. The same list instance is posted, so observers see
     * an in-place change.
     */
    private fun upsertWatermark(key: String, name: String, content: String, isReal: Boolean?) {
        val list = getWatermarkInfos()
        var found = false
        for (info in list) {
            if (info.key == key) {
                info.content = content
                info.isReal = isReal
                found = true
                break
            }
        }
        if (!found) {
            val info = WatermarkInfo()
            info.key = key
            info.name = name
            info.content = content
            info.isReal = isReal
            list.add(info)
        }
        watermarkLiveData.postValue(list)
    }

    private fun updateAddressWatermark(context: Context, address: String) {
        val name = context.resources.getString(R.string.photo_watermark_address)
        // A null loadingState gives null, true gives false, and false gives true.
        val isReal = loadingState.value?.let { !it }
        upsertWatermark("water_mark_address", name, address, isReal)
    }

    private fun updateTimeWatermark(context: Context, time: Long) {
        val name = context.resources.getString(R.string.photo_watermark_time)
        val content = DateUtil.formatMillisWithPattern(time, DateUtil.MINUTE_DATE_FORMAT)
        // The time is flagged as real only when it came from NTP.
        upsertWatermark("water_mark_time", name, content, ntpSynced)
    }

    /**
     * Stops updates and drops the activity reference, so no location callback or retry runs after
     * the view model is cleared.
     */
    override fun onCleared() {
        stopLocationUpdates()
        locationManager = null
        activity = null
        super.onCleared()
    }

    companion object
}
