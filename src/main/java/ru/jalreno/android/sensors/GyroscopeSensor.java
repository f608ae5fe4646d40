package ru.jalreno.android.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.Gdx;

/**
 * A small helper class to use to read gyroscope input.
 * 
 * Usage:
 * In constructor:
 * <code>
 * 	sensor = new GyroscopeSensor(context);
 * </code>
 * To start listening:
 * <code>
 * 	sensor.start(); 
 * </code>
 * To stop listening:
 * <code>
 * 	sensor.stop(); 
 * </code>
 * To get sensor input:
 * <code>
 * 	float[] values = sensor.getValues();
 * </code>
 *
 */
public final class GyroscopeSensor implements SensorEventListener 
{
	// The current gyroscope input
	protected float[] values;

	protected SensorManager sensorManager;
	protected Sensor sensor;		
	
	/**
	 * Creates a new instance of the {@link GyroscopeSensor} and
	 * looks up the default gyroscope sensor.
	 * @param context The current context
	 */
	public GyroscopeSensor(Context context) 
	{				
		sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
		// getDefaultSensor returns null on devices without a gyroscope; start() and stop() check
		// for this and then do nothing.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		
		if(sensor == null){
			Gdx.app.log(" Sensor", " sensor has not been found!");
		}else{
			Gdx.app.log(" Sensor", " sensor has been found!" );
		}
		
		// Allocated once and overwritten in place, so an array already returned by getValues()
		// sees later readings. It stays all zeros until the first event.
		values = new float[3];
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {		
		// Events from any other sensor type are ignored.
		if( event.sensor.getType() != Sensor.TYPE_GYROSCOPE )
			return;
		
		values[0] = event.values[0];
		values[1] = event.values[1];
		values[2] = event.values[2];
	}

	
	/**
	 * Gets the current gyroscope input
	 * @return The current gyroscope input
	 */
	public final float[] getValues()
	{
		return values;
	}	
	
	/**
	 * Unregisters the gyroscope
	 */
	public final void stop() 
	{
		if (sensor != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * Registers the gyroscope again
	 */
	public final void start() 
	{
		if (sensor != null) {
			// Asks for the fastest delivery rate; each event overwrites values.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST);
		}
	}
}
