/*
 * Holds the one status byte of the ring's reply to a command, with a getter, a setter and a
 * toString for logging.
 */
package com.example.blesdk.bean.function;

/**
 * The ring's answer to a command.
 */
public class BaseAnswerBean {
    private byte statusCode;//0 = ok

    public byte getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(byte statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "BaseAnswerBean{" +
                "statusCode=" + statusCode +
                '}';
    }
}
