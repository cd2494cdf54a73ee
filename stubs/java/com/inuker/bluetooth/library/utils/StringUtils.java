package com.inuker.bluetooth.library.utils;

/** Stand-in for BluetoothKit's string helper. */
public class StringUtils {
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }
}
