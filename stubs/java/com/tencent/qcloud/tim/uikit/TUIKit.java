/*
 * Stand-in for Tencent's IM UI kit (com.tencent.qcloud.tim.uikit), a sign-in service that can't be
 * reached here: the login succeeds when the user signature checks against the user with the key
 * of GenerateTestUserSig.
 */
package com.tencent.qcloud.tim.uikit;

import android.util.Base64;

import com.meltezo.edu.im.signature.GenerateTestUserSig;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

public class TUIKit {
    /**
     * The real kit has the IM service check the signature over the network. This stub decodes and
     * checks it locally against GenerateTestUserSig's app id, key and expiry.
     */
    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        try {
            byte[] compressed = Base64.decode(userSig.replace('*', '+').replace('-', '/').replace('_', '='), Base64.DEFAULT);
            Inflater inflater = new Inflater();
            inflater.setInput(compressed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                out.write(buffer, 0, inflater.inflate(buffer));
            }
            inflater.end();
            JSONObject sig = new JSONObject(out.toString("UTF-8"));
            long time = sig.getLong("TLS.time");
            long expire = sig.getLong("TLS.expire");
            boolean valid = userId.equals(sig.getString("TLS.identifier"))
                    && sig.getLong("TLS.sdkappid") == GenerateTestUserSig.SDKAPPID
                    && time + expire > System.currentTimeMillis() / 1000
                    && sig.getString("TLS.sig").equals(GenerateTestUserSig.hmacsha256(userId, GenerateTestUserSig.SDKAPPID, time, expire));
            if (valid) {
                TIMManager.getInstance().setLoginUser(userId);
                callBack.onSuccess(null);
            } else {
                callBack.onError("TUIKit", 70001, "userSig invalid");
            }
        } catch (Exception e) {
            callBack.onError("TUIKit", 70003, "userSig invalid: " + e.getMessage());
        }
    }
}
