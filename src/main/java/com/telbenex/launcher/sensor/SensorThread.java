/*
 * Runs on its own looper thread. Once the looper is ready, it registers the owner's listener for
 * accelerometer and rotation-vector events at the fastest rate, with callbacks delivered through a
 * handler on this thread.
 */
package com.telbenex.launcher.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class SensorThread extends HandlerThread {

	final RotationSensor owner;

	SensorThread(RotationSensor sensor, String name) {
		super(name);
		this.owner = sensor;
	}

	@Override
	protected void onLooperPrepared() {

		// Passing this handler makes the callbacks arrive on this thread instead of the main
		// thread.
		Handler handler = new Handler(Looper.myLooper());

		// register accelerometer
		Sensor accelerometer = owner.sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		owner.sensorManager.registerListener(owner.listener, accelerometer,
				SensorManager.SENSOR_DELAY_FASTEST, handler);

		if (owner.getGameRotationSensor() == null) {
			owner.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		}

		Sensor rotationVector = owner.sensorManager
				.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

		// register rotation vector
		owner.sensorManager.registerListener(owner.listener, rotationVector,
				SensorManager.SENSOR_DELAY_FASTEST, handler);

	}

}
