package app.ble.ring;

import com.example.blesdk.callback.data.HealthMeasurementCallback;
import com.example.blesdk.callback.data.HealthMeasurementResult;

public final class MeasurementSession {
    public final HealthMeasurementCallback callback;
    public final boolean autoStop;
    public final MeasurementCommand listenerAdapter;
    public final MeasurementDataCallback deviceCallback;
    public final int type;
    public boolean started;
    public boolean finished;
    public ReleaseTask timeoutTask;

    public MeasurementSession(int i, HealthMeasurementCallback healthMeasurementCallback, boolean z) {
        this.type = i;
        this.callback = healthMeasurementCallback;
        this.autoStop = z;
        MeasurementDataCallback measurementDataCallback = new MeasurementDataCallback(this);
        this.deviceCallback = measurementDataCallback;
        this.listenerAdapter = new MeasurementCommand(measurementDataCallback);
    }

    public final void finish(int i, boolean z) {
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
        this.callback.onFinished(new HealthMeasurementResult(this.type, z, i));
    }
}
