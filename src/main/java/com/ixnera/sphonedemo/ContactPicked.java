/*
 * Package-private callback: take a number, name and photo, or open the dialer.
 */
package com.ixnera.sphonedemo;

import android.net.Uri;

interface ContactPicked {
    public abstract void setAddresGoToDialerAndCall(String number, String name, Uri photo);
    public abstract void goToDialer();
}
