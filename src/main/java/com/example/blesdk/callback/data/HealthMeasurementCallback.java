package com.example.blesdk.callback.data;

/**
 * 健康实时测量回调：started once the ring accepts, then each value of the measured type, then the
 * end.
 */
public interface HealthMeasurementCallback {
    void onStarted();

    void onData(HealthRealtimeValue value);

    void onFinished(HealthMeasurementResult result);
}
