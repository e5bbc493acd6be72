package com.example.blesdk.blering;

/**
 * A reply that carries only a status (the device answer), no data.
 */
public interface BaseAnswerCallback extends BaseDataCallback<Object> {
}
