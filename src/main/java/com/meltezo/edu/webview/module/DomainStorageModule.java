/*
 * JS bridge module, reported as "domainStorage", through which a page reads and writes values with
 * DE.getGlobalVar and DE.setGlobalVar and copies user details into the UserInfoSingle singleton.
 * Each bridge method reads string fields from the JsBridgeMap it receives, parses the "params"
 * string as JSON and, where a callback is supplied, answers through it. Malformed JSON is caught
 * and printed, which skips the callback.
 */
package com.meltezo.edu.webview.module;

import android.text.TextUtils;

import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.jsbridge.AbsJsModule;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMap;
import com.meltezo.jsbridge.JsBridgeMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainStorageModule extends AbsJsModule {

    @Override
    public String getModuleName() {
        return "domainStorage";
    }

    /**
     * 设置临时缓存变量
     *
     * @param bridgeMap name为KEY, params为值 setTempItem('name',params)
     */
    @JsBridgeMethod
    public void setTempItem(JsBridgeMap bridgeMap) {
        String name = bridgeMap.getString("name");

        // Only the "USER_INFO" name is handled; any other name is accepted and does nothing.
        switch (name) {
            case "USER_INFO": {
                saveTempUserInfo(bridgeMap);
            }
            break;
        }
    }

    /**
     * @param bridgeMap 读取全局变量, params中的arr为要读取的键列表, 结果以JSON回传给onSuccess
     *
     */
    @JsBridgeMethod
    public void getSPContent(JsBridgeMap bridgeMap) {
        String nodeName = bridgeMap.getString("name");
        String params = bridgeMap.getString("params");
        JsBridgeCallback onSuccess = bridgeMap.getCallback("onSuccess");

        // Empty params end the call without invoking onSuccess.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Expects params such as {"arr":["PHONE","USER_ID"]}; a missing "arr" throws
                // JSONException, so onSuccess is not called.
                JSONArray jsonArray = jsonObject.getJSONArray("arr");
                Map<String, Object> tempMap = new HashMap<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.optString(i);
                    // Keys go into a HashMap, so a key listed twice yields one entry, and the key
                    // order in the returned JSON is not tied to the order in arr.
                    tempMap.put(key, DE.getGlobalVar(key));
                }

                if (onSuccess != null) {
                    // The whole map is serialized by ConvertUtil.toJson and passed to onSuccess as
                    // one string.
                    onSuccess.apply(ConvertUtil.toJson(tempMap));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存参数
     *
     * @param bridgeMap 将params中的每个键值对保存为全局变量
     */
    @JsBridgeMethod
    public void setSPContent(JsBridgeMap bridgeMap) {
        String nodeName = bridgeMap.getString("name");
        String params = bridgeMap.getString("params");
        JsBridgeCallback callback = bridgeMap.getCallback("onSuccess");

        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);

                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String nextKey = keys.next();
                    // optString turns every value into text before it is stored, so
                    // {"A":1,"B":{"x":2}} stores "1" and {"x":2} as strings.
                    DE.setGlobalVar(nextKey, jsonObject.optString(nextKey));
                }

                if (callback != null) {
                    // Success is reported only after every key has been stored.
                    callback.apply("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存临时用户信息
     */
    private void saveTempUserInfo(JsBridgeMap bridgeMap) {
        // Each field is copied only when present in params, so absent fields keep their earlier
        // values in both the singleton and the global variables.
        try {
            String params = bridgeMap.getString("params");
            JSONObject jsonObject = new JSONObject(params);

            if (jsonObject.has("account")) {
                String account = jsonObject.optString("account");
                UserInfoSingle.getInstance().setAccount(account);
                DE.setGlobalVar("ACCOUNT", account);
            }
            if (jsonObject.has("phone")) {
                String phone = jsonObject.optString("phone");
                // An empty phone is ignored even when the key is present, unlike the other fields,
                // which are stored even when empty.
                if (!TextUtils.isEmpty(phone)) {
                    UserInfoSingle.getInstance().setPhone(phone);
                    DE.setGlobalVar("PHONE", phone);
                }
            }
            if (jsonObject.has("bmxxId")) {
                String bmxxId = jsonObject.optString("bmxxId");
                UserInfoSingle.getInstance().setBmxxId(bmxxId);
                DE.setGlobalVar("BMXX_ID", bmxxId);
            }
            if (jsonObject.has("realName")) {
                String realName = jsonObject.optString("realName");
                UserInfoSingle.getInstance().setRealName(realName);
                DE.setGlobalVar("REAL_NAME", realName);
            }
            if (jsonObject.has("idCardNumber")) {
                // idCardNumber, sfxmdm and ywlxdm go only to the singleton; no global variable is
                // set for them.
                UserInfoSingle.getInstance().setIdCardNumber(jsonObject.optString("idCardNumber"));
            }
            if (jsonObject.has("sfxmdm")) {
                UserInfoSingle.getInstance().setSfxmdm(jsonObject.optString("sfxmdm"));
            }
            if (jsonObject.has("ywlxdm")) {
                UserInfoSingle.getInstance().setYwlxdm(jsonObject.optString("ywlxdm"));
            }
            if (jsonObject.has("userId")) {
                String userId = jsonObject.optString("userId");
                UserInfoSingle.getInstance().setUserId(userId);
                DE.setGlobalVar("USER_ID", userId);
            }
            if (jsonObject.has("ksCode")) {
                String ksCode = jsonObject.optString("ksCode");
                UserInfoSingle.getInstance().setKsCode(ksCode);
                DE.setGlobalVar("KS_CODE", ksCode);
            }
            if (jsonObject.has("lshCode")) {
                String lshCode = jsonObject.optString("lshCode");
                UserInfoSingle.getInstance().setLshCode(lshCode);
                // Unlike the literal keys above, this global variable is keyed by
                // AppConstant.Config.LSH_CODE.
                DE.setGlobalVar(AppConstant.Config.LSH_CODE, lshCode);
            }
        } catch (Exception e) {
            // Catching Exception covers malformed or absent params; fields processed before the
            // failure stay saved.
            e.printStackTrace();
        }
    }
}
