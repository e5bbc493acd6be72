/*
 * State for one health measurement: its type, the client callback, the device listener built
 * around it, and an optional timeout task on the main handler. finish ends the session exactly
 * once, cancels the timeout, detaches the session from ControlCmds when it is the current
 * measurement, and reports the result.
 */
package app.ble.ring;

import com.example.blesdk.callback.data.HealthMeasurementCallback;
import com.example.blesdk.callback.data.HealthMeasurementResult;

public final class MeasurementSession {
    public final HealthMeasurementCallback callback;
    public final boolean autoStop;
    public final MeasurementCallbackHandler listenerAdapter;
    public final MeasurementDataCallback deviceCallback;
    public final int type;
    public boolean started;
    public boolean finished;
    public ReleaseTask timeoutTask;

    public MeasurementSession(int type, HealthMeasurementCallback callback, boolean autoStop) {
        this.type = type;
        this.callback = callback;
        this.autoStop = autoStop;
        MeasurementDataCallback measurementDataCallback = new MeasurementDataCallback(this);
        this.deviceCallback = measurementDataCallback;
        this.listenerAdapter = new MeasurementCallbackHandler(measurementDataCallback);
    }

    public final void finish(int code, boolean success) {
        // This guard makes finish idempotent, so a timeout and a device failure arriving together
        // produce only one onFinished.
        if (this.finished) {
            return;
        }
        this.finished = true;
        ReleaseTask releaseTask = this.timeoutTask;
        if (releaseTask != null) {
            ControlCmds.MAIN_HANDLER.removeCallbacks(releaseTask);
        }
        this.timeoutTask = null;
        MeasurementSession measurementSession = ControlCmds.currentMeasurement;
        // Only the current measurement unregisters its device callback from ResponseParser and
        // clears ControlCmds.currentMeasurement; a stale session still reports its result but
        // leaves the newer session in place.
        if (measurementSession == this) {
            if (measurementSession != null) {
                measurementSession.finished = true;
                ReleaseTask releaseTask2 = measurementSession.timeoutTask;
                if (releaseTask2 != null) {
                    ControlCmds.MAIN_HANDLER.removeCallbacks(releaseTask2);
                }
                measurementSession.timeoutTask = null;
                ResponseParser.getInstance().removeCallback(measurementSession.deviceCallback);
            }
            ControlCmds.currentMeasurement = null;
        }
        this.callback.onFinished(new HealthMeasurementResult(this.type, success, code));
    }
}
