/*
 * Base callback whose onLoadDate does nothing, so subclasses override it only as needed.
 */
package com.bit.lib.util.nonet;

public class OnNoNetCash {
    public void onLoadDate(boolean isNet){};
}
