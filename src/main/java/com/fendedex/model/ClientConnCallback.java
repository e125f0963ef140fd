package com.fendedex.model;

public interface ClientConnCallback {
    void readCallback(byte[] data);
    void connectCallback(boolean success);
}
