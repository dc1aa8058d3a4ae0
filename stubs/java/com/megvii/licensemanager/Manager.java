/*
 * Stand-in for the liveness licence manager (com.megvii.licensemanager): a licence server that
 * can't be had here, so it always refuses; no licence is ever granted.
 */
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {
    private LivenessLicenseManager licenseManager;

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** The licence server refuses: nothing is granted. */
    public String takeLicenseFromNetwork(String uuid) {
        return null;
    }
}
