package com.obsato.tonight.util;

import android.os.Build;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PhoneUtil {

    /**
     * Device id sent as the common "devi" parameter: MD5 hex of ANDROID_ID (when the application
     * context is already set) and the build's brand, model and device, so it stays the same
     * across launches on one device.
     */
    public static String generateDevi() {
        String androidId = "";
        if (GlobalContext.context != null) {
            String id = Settings.Secure.getString(GlobalContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                androidId = id;
            }
        }
        String source = androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(source.hashCode());
        }
    }
}
