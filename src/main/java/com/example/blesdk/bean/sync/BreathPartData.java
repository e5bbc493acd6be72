package com.example.blesdk.bean.sync;

/**
 * Breathing part of a health sync, data type 5 in HealthDataSyncBean. The parser never fills it.
 */
public class BreathPartData {

    @Override
    public String toString() {
        return "BreathPartData{}";
    }
}
