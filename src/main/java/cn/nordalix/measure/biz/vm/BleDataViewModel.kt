/*
 * Turns notifications from the connected BLE device into parsed measurement strings published
 * through resultLiveData. subscribeCharacteristics and stopCharacteristics select characteristics
 * the same way: they read the service UUIDs advertised in the device's scan record, keep only the
 * GATT services whose UUID is in that list, and act on every characteristic of each kept service.
 * Subscribing sends the service/characteristic pairs through an Rx chain that spaces them out, and
 * each pair gets a notify callback. All those callbacks share lastTime and lastData to drop
 * repeated readings.
 */
package cn.nordalix.measure.biz.vm

import android.annotation.TargetApi
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.measure.numberparse.NumberParser
import cn.nordalix.publicui.util.BleHelper
import cn.nordalix.publicui.util.ScanRecordParser
import cn.nordalix.util.common.ListUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import common.base.util.log.Logger

class BleDataViewModel : ViewModel() {

    /**
     * Time in ms of the last accepted notification, shared by every characteristic callback, so a
     * reading from any characteristic is compared against it.
     */
    private var lastTime: Long = 0
    private var lastData = ""
    /**
     * Receives each non-empty parsed measurement, set with postValue from the notify callback.
     */
    val resultLiveData = MutableLiveData<String>()

    /**
     * 使用异步的方式去订阅
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun subscribeCharacteristics() {
        // Nothing is subscribed when no device is connected.
        val bleDevice = BleHelper.getConnectedDevice()
        if (bleDevice != null) {
            val bleScanRecord = ScanRecordParser.parseFromBytes(bleDevice.scanRecord)
            val uuidList = bleScanRecord.serviceUuids
            // Stays null when the scan record lists no service UUIDs.
            val uuidStrList = uuidList?.map {
                it.toString()
            }
            if (!ListUtils.isEmpty(uuidStrList)) {
                val bleGatt = BleManager.getInstance().getBluetoothGatt(bleDevice)
                val pairList = arrayListOf<Pair<String, String>>()
                if (bleGatt != null) {
                    val gattServices = bleGatt.services
                    if (gattServices != null) {
                        for (service in gattServices) {
                            // Only services advertised in the scan record are used, and every
                            // characteristic of such a service is added whatever its properties.
                            if (uuidStrList!!.contains(service.uuid.toString())) {
                                for (characteristic in service.characteristics) {
                                    pairList.add(Pair(service.uuid.toString(), characteristic.uuid.toString()))
                                }
                            }
                        }
                    }
                }
                if (pairList.isNotEmpty()) {
                    // withIndex tags each pair so PairDelayer can leave the first one undelayed.
                    // concatMap keeps pairs in order and waits for each delayed inner Observable,
                    // so with three pairs notify is requested at about 0, 200 and 400 ms.
                    Observable.fromIterable(pairList.withIndex())
                            .subscribeOn(Schedulers.io())
                            .concatMap(PairDelayer())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnNext(NotifySubscriber(bleDevice))
                            .subscribe(
                                    NoOpConsumer(),
                                    ErrorPrinter()
                            )
                }
            }
        }
    }

    /**
     * Uses the same selection as subscribeCharacteristics so the same characteristics are
     * unsubscribed, but calls stopNotify for all of them at once, with no delay between calls.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun stopCharacteristics() {
        val bleDevice = BleHelper.getConnectedDevice()
        if (bleDevice != null) {
            val bleScanRecord = ScanRecordParser.parseFromBytes(bleDevice.scanRecord)
            val uuidList = bleScanRecord.serviceUuids
            val uuidStrList = uuidList?.map {
                it.toString()
            }
            if (!ListUtils.isEmpty(uuidStrList)) {
                val bleGatt = BleManager.getInstance().getBluetoothGatt(bleDevice)
                if (bleGatt != null) {
                    val gattServices = bleGatt.services
                    if (gattServices != null) {
                        for (service in gattServices) {
                            if (uuidStrList!!.contains(service.uuid.toString())) {
                                for (characteristic in service.characteristics) {
                                    BleManager.getInstance().stopNotify(bleDevice, service.uuid.toString(), characteristic.uuid.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 除第一个外，会延迟200毫秒来发射数据
     */
    class PairDelayer : Function<IndexedValue<Pair<String, String>>, Observable<Pair<String, String>>> {
        override fun apply(it: IndexedValue<Pair<String, String>>): Observable<Pair<String, String>> {
            // Index 0 passes through at once, and every later pair is delayed by 200 ms on
            // RxJava's default computation scheduler for delay.
            return if (it.index == 0) {
                Observable.just(it.value)
            } else {
                Observable.just(it.value).delay(200, TimeUnit.MILLISECONDS)
            }

        }
    }

    class NoOpConsumer : Consumer<Pair<String, String>> {
        override fun accept(value: Pair<String, String>) = Unit
    }

    class ErrorPrinter : Consumer<Throwable> {
        override fun accept(error: Throwable) = error.printStackTrace()
    }

    /**
     * Inner class so the callback can read and update the view model's lastTime, lastData and
     * resultLiveData.
     */
    inner class NotifySubscriber(private val device: BleDevice): Consumer<Pair<String, String>> {
        override fun accept(pair: Pair<String, String>) {
            val serviceUuid = pair.first
            val characteristicUuid = pair.second
            BleManager.getInstance().notify(
                    device,
                    serviceUuid,
                    characteristicUuid,
                    object : BleNotifyCallback() {

                        override fun onNotifySuccess() {
                            Logger.info("$characteristicUuid onNotifySuccess")
                        }

                        override fun onNotifyFailure(exception: BleException) {
                            Logger.error("$characteristicUuid onNotifyFailure = ${exception.toString()}")
                        }

                        override fun onCharacteristicChanged(data: ByteArray) {
                            // Bytes are decoded with the platform default charset.
                            val currentData = String(data)
                            val currentTime = System.currentTimeMillis()
                            Logger.info("onCharacteristicChanged = $currentData")
                            if (currentTime - lastTime < 1000 && currentData == lastData) { // 如果小于1秒，而且等于上一次，则跳过不处理
                                return
                            }
                            // Only accepted data moves the window. With "12.5" at 1000 ms, an
                            // equal reading at 1500 ms is dropped without updating lastTime, so
                            // the next equal reading at 2100 ms passes because 2100 - 1000 >=
                            // 1000. A different string passes at once.
                            lastTime = currentTime
                            lastData = currentData

                            // The string just stored is parsed. An empty or null result is not
                            // posted, though lastData and lastTime were already updated.
                            val realInputData = NumberParser.parseMeasureValue(lastData)
                            if (!TextUtils.isEmpty(realInputData)) {
                                // postValue can be called from any thread, and LiveData delivers
                                // the value on the main thread. If several values are posted
                                // before delivery, only the last reaches observers.
                                resultLiveData.postValue(realInputData)
                                Logger.info("realInputData = $realInputData")
                            }
                        }

                    })
        }
    }

    companion object {

    }

}
