/*
 * Combines accelerometer and magnetometer readings into a compass azimuth in degrees. The
 * constructor registers this object for both sensors at UI rate. Each onSensorChanged smooths the
 * incoming vector and recomputes the azimuth once a rotation matrix can be formed. It then
 * corrects the azimuth by the declination from setDeclination and passes it to the current
 * callback. Event handling and callback replacement share the same lock.
 */
package cn.nordalix.photo.helper.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationListener implements SensorEventListener {

    public interface AzimuthCallback {
        void onAzimuthChanged(float azimuth);
    }

    private SensorManager sensorManager;
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];
    private float azimuth;//手机竖屏时朝向，0-360
    private float declination;//磁偏角，对方位角的修正值
    private AzimuthCallback callback;

    public OrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void setCallback(AzimuthCallback callback) {
        synchronized (this) {
            this.callback = callback;
        }
    }

    public void setDeclination(float declination) {
        this.declination = declination;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Each reading moves the stored vector only 3% toward itself: from 0, a reading of 9.8
            // gives 0.294.
            final float alpha = 0.97f; //灵敏度, 数字小的灵敏
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];
            }

            // getRotationMatrix returns false while the smoothed vectors cannot form a matrix,
            // e.g. while the magnetic vector is still zero just after start, and no callback is
            // made then.
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
                float[] r = new float[3];
                SensorManager.getOrientation(rotationMatrix, r);
                azimuth = (float) Math.toDegrees(r[0]);
                // getOrientation gives radians in -π..π, so degrees fall in -180..180; adding 360
                // before the modulo keeps the result in 0..360, e.g. -90 with declination 5 gives
                // 275.
                azimuth = (azimuth + declination + 360) % 360;
                if (callback != null) {
                    callback.onAzimuthChanged(azimuth);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
