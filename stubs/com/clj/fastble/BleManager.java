// Stand-in for FastBle's BleManager (FastBle, not served; Bluetooth devices are not rebuilt): a Bluetooth LE
// manager that finds no device. A scan starts and ends with an empty result, a connection fails, nothing is
// connected, and a notification cannot be set up. Bluetooth counts as on when the adapter says so.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final int NO_DEVICE = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BleScanState scanState = BleScanState.STATE_IDLE;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(final BleScanCallback callback) {
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (scanState == BleScanState.STATE_SCANNING) {
                    scanState = BleScanState.STATE_IDLE;
                    callback.onScanFinished(new ArrayList<BleDevice>());
                }
            }
        });
    }

    public void cancelScan() {
        scanState = BleScanState.STATE_IDLE;
    }

    public BluetoothGatt connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(device, new BleException(NO_DEVICE, "No device found"));
            }
        });
        return null;
    }

    public void disconnect(BleDevice device) {
    }

    public List<BleDevice> getAllConnectedDevice() {
        return Collections.emptyList();
    }

    /** The GATT of a connected device; none is connected, so null. */
    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        return null;
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid,
                       BleNotifyCallback callback) {
        callback.onNotifyFailure(new BleException(NO_DEVICE, "No device connected"));
    }

    public boolean stopNotify(BleDevice device, String serviceUuid, String characteristicUuid) {
        return false;
    }

    /** Disconnects everything and forgets the scan: nothing to do. */
    public void destroy() {
        scanState = BleScanState.STATE_IDLE;
    }
}
