/*
 * Stand-in for the maker's emulator checker (com.global.ec.EC), written from its callers:
 * detect() looks at the build properties Android reports (fingerprint, model, hardware, product)
 * for the marks of an emulator and answers 1 for an emulator, 0 for a real device.
 */
package com.global.ec;

import android.content.Context;
import android.os.Build;

import unnamed.EmulatorResult;

public class EC {
    private static final String[] MARKS = {"generic", "goldfish", "ranchu", "emulator", "sdk_gphone",
            "google_sdk", "vbox", "genymotion"};

    public static EmulatorResult detect(Context context) {
        String props = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT
                + " " + Build.MANUFACTURER).toLowerCase();
        int emulator = 0;
        for (String mark : MARKS) {
            if (props.contains(mark)) {
                emulator = 1;
                break;
            }
        }
        EmulatorResult result = new EmulatorResult();
        result.emulatorFlag = emulator;
        return result;
    }
}
