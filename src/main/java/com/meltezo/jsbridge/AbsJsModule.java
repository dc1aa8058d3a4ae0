/*
 * Base of each bridge module: JsBridge keys it by getModuleName and sets mContext through
 * setModuleParam.
 */
package com.meltezo.jsbridge;

import android.content.Context;

public abstract class AbsJsModule {
    protected Context mContext;

    public abstract String getModuleName();

    public Context getContext() {
        return mContext;
    }
}
