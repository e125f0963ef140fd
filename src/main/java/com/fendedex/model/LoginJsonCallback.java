/*
 * Turns a Bundle result into a JSON string before handing it to the subclass's string callback.
 */
package com.fendedex.model;

import android.os.Bundle;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Set;

public abstract class LoginJsonCallback implements ResultCallback<Bundle> {
    @Override
    public void callback(boolean success, Bundle data) {
        JsonObject json = new JsonObject();
        if(data != null) {
            Set<String> keys = data.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = data.getString(key);
                json.addProperty(key, value);
            }
        }
        callback(success,json.toString());
    }

    public abstract void callback(boolean success, String data) ;
}
