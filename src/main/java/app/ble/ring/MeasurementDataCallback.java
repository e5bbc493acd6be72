/*
 * Device-side listener for one MeasurementSession that turns SDK events into calls on the
 * session's callback: a failure ends the session, the first success reports the start, and
 * realtime values of the session's type are passed on. Result and success events are ignored once
 * the session is finished or when autoStop is off.
 */
package app.ble.ring;

import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.data.HealthRealtimeValue;

public final class MeasurementDataCallback implements DeviceDataCallback {
    public final MeasurementSession measurement;

    public MeasurementDataCallback(MeasurementSession measurement) {
        this.measurement = measurement;
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onFail(int i) {
        // Finishes with the device error code and success false; finish ignores repeated calls.
        this.measurement.finish(i, false);
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onResult(Object obj) {
        MeasurementSession measurementSession = this.measurement;
        if (!measurementSession.finished && measurementSession.autoStop && (obj instanceof HealthRealtimeValue)) {
            HealthRealtimeValue healthRealtimeValue = (HealthRealtimeValue) obj;
            if (healthRealtimeValue.getDataType() == measurementSession.type) {
                measurementSession.callback.onData(healthRealtimeValue);
            }
        }
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onSuccess() {
        MeasurementSession measurementSession = this.measurement;
        // The started flag makes onStarted fire at most once per session.
        if (!measurementSession.finished && measurementSession.autoStop && !measurementSession.started) {
            measurementSession.started = true;
            measurementSession.callback.onStarted();
        }
    }
}
