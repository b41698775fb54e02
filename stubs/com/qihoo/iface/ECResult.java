/*
 * Stand-in for the maker's plug-in interface library (com.qihoo.iface), written from its
 * callers: the result of the emulator check, read from the checker's JSON answer
 * ({"isEmulator": 0 or 1, ...}); isEmulator is 1 on an emulator, 0 on a real device.
 */
package com.qihoo.iface;

import org.json.JSONException;
import org.json.JSONObject;

public class ECResult {
    public int isEmulator;
    public String json;

    public ECResult(String json) throws JSONException {
        this.json = json;
        this.isEmulator = new JSONObject(json).getInt("isEmulator");
    }

    public void Copy(ECResult other) {
        this.isEmulator = other.isEmulator;
        this.json = other.json;
    }
}
