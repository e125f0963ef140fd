/*
 * A Gson-mapped pair of a success flag and a data string; the SerializedName annotations keep the
 * JSON keys "success" and "data" even if the fields are renamed.
 */
package com.fendedex.model;

import com.google.gson.annotations.SerializedName;

public class EventData {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private String data;

    public EventData(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
