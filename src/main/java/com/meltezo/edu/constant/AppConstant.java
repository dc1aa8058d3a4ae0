/*
 * Fixed client identifiers and a download folder path, plus saveLoginInfo, which copies a login
 * result's strings into DE global variables under fixed keys.
 */
package com.meltezo.edu.constant;

import com.meltezo.edu.app.MixApplication;
import com.meltezo.edu.bean.AuthLoginBeanResult;
import com.meltezo.edu.engine.DE;

public class AppConstant {
    // Placeholders, shared with the backend stand-in; the first 16 characters of the secret are the AES key.
    public static final String C2_AUTH_CLIENT_ID = "edu-admin-app";
    public static final String C2_AUTH_CLIENT_SECRET = "placeholder-client-secret";
    public static final String X_API_KEY = "placeholder-api-key";
    /**
     * Computed once when the class loads, from the application's files directory, so
     * MixApplication.getInstance() must already return the app when this class is first used.
     */
    public static final String DM_TARGET_FOLDER = MixApplication.getInstance().getFilesDir().getPath() + "/download/";

    public static class Config {
        public static final String LSH_CODE = "LSH_CODE";
    }

    public static void saveLoginInfo(AuthLoginBeanResult result) {
        if (result == null) {
            return;
        }
        save("C2_ACCESS_TOKEN", result.getAccess_token());
        save("C2_REFRESH_TOKEN", result.getRefresh_token());
        save("USER_ID", result.getUser_id());
        save("REAL_NAME", result.getReal_name());
        save("ID_NUMBER", result.getId_number());
        save("IS_FIRST_LOGIN", result.getIs_first_login());
    }

    private static void save(String key, String value) {
        // A null value skips the write, leaving whatever DE holds under that key untouched.
        if (value != null) {
            DE.setGlobalVar(key, value);
        }
    }
}
