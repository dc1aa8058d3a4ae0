package com.meltezo.edu.im.signature;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM user signature: HMAC-SHA256 over the app id, user, time and expiry, then zlib-compressed
 * JSON in base64url with '*', '-' and '_' for '+', '/' and '='. Placeholder app id and key.
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 1400000000;
    public static final int EXPIRETIME = 604800;
    public static final String SECRETKEY = "placeholder-im-secret-key";

    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        try {
            JSONObject sig = new JSONObject();
            sig.put("TLS.ver", "2.0");
            sig.put("TLS.identifier", userId);
            sig.put("TLS.sdkappid", SDKAPPID);
            sig.put("TLS.expire", EXPIRETIME);
            sig.put("TLS.time", time);
            sig.put("TLS.sig", hmacsha256(userId, SDKAPPID, time, EXPIRETIME));
            Deflater deflater = new Deflater();
            deflater.setInput(sig.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            byte[] buffer = new byte[2048];
            int length = deflater.deflate(buffer);
            deflater.end();
            return Base64.encodeToString(buffer, 0, length, Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hmacsha256(String identifier, long sdkappid, long time, long expire) throws Exception {
        String content = "TLS.identifier:" + identifier + "\nTLS.sdkappid:" + sdkappid
                + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
