package com.example.blesdk.blering;

/**
 * Root of every SDK callback: the type that subscribe and dispose take. T is what the reply
 * delivers.
 */
public interface BaseDataCallback<T> {
}
