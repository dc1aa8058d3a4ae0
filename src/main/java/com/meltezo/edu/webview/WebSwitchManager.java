/*
 * Web debug switch that is fixed off: isDebugEnable returns false.
 */
package com.meltezo.edu.webview;

class WebSwitchManager {
    public static boolean isDebugEnable() {
        return false;
    }
}
