/* Stand-in for the liveness licence (see com.megvii.licensemanager.Manager): never granted. */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    /** The time left on the cached licence; there is none. */
    public long checkCachedLicense() {
        return 0;
    }
}
