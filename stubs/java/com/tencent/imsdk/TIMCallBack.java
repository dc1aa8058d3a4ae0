/* Stand-in for the IM SDK's callback (see com.tencent.qcloud.tim.uikit.TUIKit). */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
