/*
 * Receives sensor events and forwards only rotation-vector readings into the owning sensor's
 * RotationState.
 */
package com.telbenex.launcher.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorListener implements SensorEventListener {

	final RotationSensor owner;

	SensorListener(RotationSensor sensor) {
		this.owner = sensor;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Accelerometer and gyroscope events are matched but change nothing, and other types fall
		// through the switch untouched.
		int type = event.sensor.getType();

		switch (type) {
		case Sensor.TYPE_ACCELEROMETER:
			break;
		case Sensor.TYPE_GYROSCOPE:
			break;
		case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
			break;
		case Sensor.TYPE_ROTATION_VECTOR:
			owner.rotation.setRotationVector(event.values);
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
