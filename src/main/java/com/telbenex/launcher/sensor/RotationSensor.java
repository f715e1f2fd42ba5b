/*
 * Manages the orientation sensor lifecycle: start creates the listener and a dedicated looper
 * thread that registers it, and stop unregisters it and quits that thread. Rotation-vector events
 * update the RotationState returned by getRotation.
 */
package com.telbenex.launcher.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

public class RotationSensor {

	private boolean started;
	private Looper looper;
	SensorManager sensorManager;
	SensorEventListener listener;

	RotationState rotation;

	public RotationSensor(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
		this.rotation = new RotationState();
	}

	/**
	 * Null on HTC devices or below API level 18; otherwise the default game rotation sensor, which
	 * is itself null when the device lacks one.
	 */
	final Sensor getGameRotationSensor() {
		if (Build.MANUFACTURER.equals("HTC")) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= 18) {
			return sensorManager
					.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
		} else {
			return null;
		}
	}

	public void start() {

		if (!started) {

			// The listener must exist before the thread starts, because onLooperPrepared registers
			// it.
			listener = new SensorListener(this);

			HandlerThread thread = new SensorThread(this, "sensor");
			thread.start();
			looper = thread.getLooper();

			started = true;
		}
	}

	public RotationState getRotation() {
		return rotation;
	}

	public void stop() {

		if (started) {

			sensorManager.unregisterListener(listener);
			listener = null;
			looper.quit();
			looper = null;
			started = false;

		}
	}

}
