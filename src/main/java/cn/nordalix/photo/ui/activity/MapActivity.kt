/*
 * Shows a photo's GPS position on an AMap 2D map and also tracks the device's own position. start
 * puts latitude, longitude and address into an Intent. onCreate builds the views, fills the
 * coordinate and address labels, then calls setupMap, which adds a fixed marker at the photo
 * point, aims the camera and starts a location client. Each fix from that client stores the device
 * position and moves a second marker, and the locate button re-centres the camera on the last
 * stored fix. onPause, onPostResume and onDestroy pass the lifecycle on to the MapView, and
 * onDestroy also stops the location client.
 */
package cn.nordalix.photo.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.nordalix.photo.R
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.statusbar.StatusBarHelper

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions

import common.base.constant.ParcelValues
import common.base.util.log.Logger

class MapActivity : BaseActivity() {
    private var tvAddress: TextView? = null
    private var tvCopy: TextView? = null
    private var mapView: MapView? = null
    private var ivLocate: ImageView? = null
    private var aMap: AMap? = null
    /**
     * Holds only the device-position marker; the photo marker added in setupMap is not kept, so
     * placeMarker never removes it.
     */
    private var marker: Marker? = null
    /**
     * Device position from the latest successful fix; it stays null until the first fix, and the
     * locate button does nothing until then.
     */
    private var location: LatLng? = null
    private var aMapClient: AMapLocationClient? = null
    /**
     * Device coordinates that last moved the marker. They start at 0.0, so the first fix places a
     * marker unless it is exactly 0.0, 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var flBack: FrameLayout? = null
    private var tvLocation: TextView? = null

    /**
     * Needs aMap from setupMap and a non-null location. It removes the previous marker first, so
     * at most one device marker is shown.
     */
    private fun placeMarker() {
        marker?.remove()
        marker = aMap!!.addMarker(
            MarkerOptions().position(location)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.photo_current_location))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_map)
        initViews(savedInstanceState)
    }

    override fun onDestroy() {
        // aMapClient and mapView are assigned during onCreate, so the non-null assertions hold
        // once onCreate has finished.
        aMapClient!!.stopLocation()
        aMapClient!!.onDestroy()
        mapView!!.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        mapView!!.onResume()
    }

    private fun initViews(savedInstanceState: Bundle?) {
        //获取intent
        val latitude = intent.getDoubleExtra("LATITUDE", 0.0)
        val longitude = intent.getDoubleExtra(ParcelValues.Extras.LONGITUDE, 0.0)
        val address = intent.getStringExtra("ADDRESS")
        StatusBarHelper.setTranslucentStatus(this)

        tvLocation = findViewById(R.id.tv_location)
        mapView = findViewById(R.id.mapview)
        tvCopy = findViewById(R.id.tv_copy)
        ivLocate = findViewById(R.id.iv_locate)
        flBack = findViewById(R.id.cv_back)
        flBack!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // For example, 31.2 and 121.5 give "31.2,121.5", and the copy button copies exactly this
        // text.
        tvLocation!!.text = latitude.toString() + "," + longitude.toString()
        tvAddress = findViewById(R.id.tv_address)

        //地址不为空显示地址否则不显示
        if (!TextUtils.isEmpty(address)) {
            tvAddress!!.text = address
        } else {
            tvAddress!!.visibility = View.GONE
        }

        //复制到剪切板
        tvCopy!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val cmb =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(
                    ClipData.newPlainText(
                        null,
                        tvLocation!!.text.toString()
                    )
                )
                ToastUtil.showToast(
                    this@MapActivity, R.string.photo_gps_clipboard
                )
            }
        })
        // The MapView must get onCreate before setupMap reads its map.
        mapView!!.onCreate(savedInstanceState)
        setupMap(LatLng(latitude, longitude))
    }

    fun setupMap(point: LatLng) {
        aMap = mapView!!.map
        val uiSettings = aMap!!.uiSettings
        uiSettings.isZoomControlsEnabled = false
        aMap!!.addMarker(
            MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.photo_icon_amap_marker))
        )
        // Target point, zoom 16, tilt 30 degrees, bearing 0.
        val cu = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                point, 16f, 30f, 0f
            )
        )
        aMap!!.moveCamera(cu)
        aMapClient = AMapLocationClient(applicationContext)
        aMapClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                if (aMapLocation != null) {
                    if (aMapLocation.errorCode == 0) {
                        val newLongitude = aMapLocation.longitude
                        val newLatitude = aMapLocation.latitude
                        this@MapActivity.location = LatLng(newLatitude, newLongitude)
                        // location is refreshed on every successful fix, but the marker is redrawn
                        // only when the coordinates differ from the last ones drawn.
                        if (newLongitude != longitude || newLatitude != latitude) {
                            latitude = newLatitude
                            longitude = newLongitude
                            placeMarker()
                        }
                    } else {
                        Logger.debug("定位失败")
                    }
                }
            }
        })
        aMapClient!!.startLocation()
        ivLocate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap before any successful fix is ignored.
                if (location == null) return
                placeMarker()
                // Centre on the current device position
                val cu = CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        location, 16f, 30f, 0f
                    )
                )
                aMap!!.moveCamera(cu)
            }
        })
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        /**
         * The address must be non-null here, but on the receiving side a null or empty value only
         * hides the address row.
         */
        fun start(context: Context, latitude: Double, longitude: Double, address: String) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra("LATITUDE", latitude)
            intent.putExtra(ParcelValues.Extras.LONGITUDE, longitude)
            intent.putExtra("ADDRESS", address)
            context.startActivity(intent)
        }
    }
}
