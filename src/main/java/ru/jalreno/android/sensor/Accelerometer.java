package ru.jalreno.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer, as GyroscopeSensor reads the gyroscope: start(), stop(), and
 * getValues() for the latest reading (x, y, z), all zeros until the first event.
 */
public final class Accelerometer implements SensorEventListener
{
	/**
	 * getValues returns this same array, and each event overwrites it in place, so copy it to keep
	 * a reading.
	 */
	private final float[] values = new float[3];
	private final SensorManager sensorManager;
	// null on devices without an accelerometer; start() and stop() then do nothing
	private final Sensor sensor;

	public Accelerometer(Context context)
	{
		sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Events of other sensor types leave the reading as it was.
		if( event.sensor.getType() != Sensor.TYPE_ACCELEROMETER )
			return;
		System.arraycopy(event.values, 0, values, 0, 3);
	}

	public final float[] getValues()
	{
		return values;
	}

	public final void stop()
	{
		if (sensor != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public final void start()
	{
		if (sensor != null) {
			// Readings arrive at the SENSOR_DELAY_GAME rate until stop().
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
}
