/*
 * Holds the latest rotation vector and the 4x4 rotation matrix derived from it; the matrix starts
 * as the identity.
 */
package com.telbenex.launcher.sensor;

import android.hardware.SensorManager;

/**
 * 设备姿态
 */
public class RotationState {

	private float[] rotationVector;
	private float[] rotationMatrix;

	public RotationState() {

		rotationMatrix = new float[16];

		rotationMatrix[0] = 1;
		rotationMatrix[5] = 1;
		rotationMatrix[10] = 1;
		rotationMatrix[15] = 1;
	}

	public synchronized float[] getRotationVector() {
		return rotationVector;
	}

	/**
	 * Keeps the given array itself and recomputes the 16-element matrix in place under the same
	 * lock.
	 */
	public synchronized void setRotationVector(float[] rotationVector) {
		this.rotationVector = rotationVector;
		SensorManager.getRotationMatrixFromVector(rotationMatrix,
				rotationVector);
	}

	public synchronized float[] getRotationMatrix() {
		return rotationMatrix;
	}

}
