/*
 * Tests for the rotation sensor wrapper. A fresh RotationState starts with the 4x4 identity
 * matrix. When several sensors are registered, the wrapper must pick the game rotation vector.
 * After start, rotation vector events must turn the stored matrix, and stop must unregister the
 * listener. Registration happens off the test thread, so the test polls until the listener appears
 * before it sends events.
 */
package com.telbenex.launcher.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.telbenex.launcher.theme.LauncherHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RotationSensorTest {

    /**
     * A 4x4 identity in row-major order.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    @Test
    public void firstMatrixIsTheIdentity() {
        assertArrayEquals(IDENTITY, new RotationState().getRotationMatrix(), 0f);
    }

    @Test
    public void gameRotationSensorIsTheGameRotationVector() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The uncalibrated gyroscope is added first, so the check shows that the sensor is chosen
        // by type, not by the order of registration.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE_UNCALIBRATED));
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
        assertEquals(Sensor.TYPE_GAME_ROTATION_VECTOR,
                new RotationSensor(manager).getGameRotationSensor().getType());
    }

    @Test
    public void rotationVectorEventsTurnTheMatrixUntilStopped() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(manager).addSensor(rotationVector);
        RotationSensor sensor = new RotationSensor(manager);
        sensor.start();
        SensorListener listener = (SensorListener) sensor.listener;
        // start registers the listener on another thread, so the main looper is polled until the
        // manager reports it.
        LauncherHost.waitFor(() -> shadowOf(manager).hasListener(listener, rotationVector));

        // Values (0, 0, √0.5) with scalar √0.5 form a unit quaternion for a 90° turn about z,
        // since sin 45° = cos 45° = √0.5.
        float half = (float) Math.sqrt(0.5);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotationVector, new float[] {0, 0, half, half}).build());
        // A 90° turn about z gives the rows (cos −sin 0), (sin cos 0), which is (0 −1 0), (1 0 0),
        // padded to 4x4.
        float[] quarterTurn = {0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        // A tolerance of 1e-6 allows for float rounding of √0.5.
        assertArrayEquals(quarterTurn, sensor.getRotation().getRotationMatrix(), 1e-6f);

        sensor.stop();
        // stop must remove the listener from every sensor, not only the rotation vector.
        assertFalse(shadowOf(manager).hasListener(listener));
    }
}
