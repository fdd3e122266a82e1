/*
 * Returns the ANDROID_ID secure setting, read through the given Context's content resolver, as a
 * string.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
