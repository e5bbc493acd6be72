package com.example.blesdk.rwbaselibrary;

import android.os.Message;

/**
 * Gets the messages of a main-thread Handler that holds it.
 */
public interface HandlerCallback {
    void onMessage(Message message);
}
