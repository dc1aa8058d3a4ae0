/* Stand-in for the IM SDK's session (see com.tencent.qcloud.tim.uikit.TUIKit): who is logged in. */
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        loginUser = null;
        callBack.onSuccess();
    }
}
