/*
 * Builds every endpoint URL from two base hosts chosen by Builder's environment state.
 * getEnvironment() gives the application API host; getPlatformEnvironment() gives the host for
 * OAuth2 login, QR code, refresh and introspection. The constants are static final values computed
 * during class initialization, so changing the environment after Urls is first used does not
 * change them; getWebLinkIp() is instead evaluated on each call. getHeader() builds the common
 * headers HttpHelper adds to requests, reading the stored access token each time.
 */
package com.meltezo.edu.net;

import android.text.TextUtils;

import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.utils.Builder;
import com.lzy.okgo.model.HttpHeaders;
import com.socks.library.KLog;

public class Urls {
    //正式服务器地址
    public static final String WEB_LINK_IP = "https://auth.example";
    /**
     * The application base from getEnvironment() plus "/app/v1"; DOMAIN below is the bare base
     * that the other paths extend.
     */
    public static final String API_URL = getEnvironment() + "/app/v1";
    public static final String DOMAIN = getEnvironment();

    /*********************************工作台相关接口**************************************/
    public static final String GET_WORK_BENCHES = API_URL + "/workbenchs";           //获取工作台卡片
    public static final String VerifaceBmxx = DOMAIN + "/gaokao_anon/v1/system/veriface/verifaceBmxx";
    public static final String VerifyFacePolice = DOMAIN + "/gaokao_anon/v1/system/veriface/verifacePolice";
    //1.用户登陆登陆接口
    public static final String Api_Login =getPlatformEnvironment()+ "/oauth2/applogin";
    public static final String appLogin = DOMAIN + "/gaokao_anon/v1/system/login/appLogin";
    /**
     * Appending "" leaves the platform base unchanged; HttpHelper uses it as the prefix that
     * decides which requests get the C2AT cookie.
     */
    public static final String Api_Platform =getPlatformEnvironment()+ "";
    public static final String UploadFile = DOMAIN + "/gaokao_anon/v1/system/resourceRecord/upload";
    public static final String queryBmxxById = DOMAIN + "/gaokao/v1/baoming/bmxx/queryBmxxById";
    public static final String BmxxBindPhoto = DOMAIN + "/gaokao_anon/v1/baoming/bmxx/bmxxBindPhoto";
    public static final String YhxxBindPhoto = DOMAIN + "/gaokao_anon/v1/baoming/bmxx/yhxxBindPhoto";
    public static final String VerifaceYhxx = DOMAIN + "/gaokao_anon/v1/system/veriface/verifaceYhxx";
    public static final String VersionCheck = DOMAIN + "/gaokao_anon/v1/system/app/versionCheck";
    public static final String UpdateQRCode = DOMAIN + "/gaokao_anon/v1/system/login/updateQRCode";
    //二次人脸识别
    public static final String VerifaceCutCheckPic = DOMAIN + "/gaokao/v1/system/cutcheckpic/verifaceCutCheckPic";
    //手动上传人脸照片
    public static final String PromptlyUploadPic = DOMAIN + "/gaokao/v1/system/cutcheckpic/promptlyUploadPic";

    /**
     * Both token endpoints sit on the platform host and are called by HttpHelper's refreshToken
     * and checkToken.
     */
    public static final String RefreshToken = getPlatformEnvironment()+ "/oauth2/refresh_token";
    public static final String CheckToken = getPlatformEnvironment()+ "/oauth2/introspect";


    /**
     * 获取当前的环境 Builder.EnvironmentState.PRE为预发布环境，
     */
    private static String getEnvironment() {
        // Any state other than PRE, TEST or SERVER falls through to the production host.
        if (Builder.getEnvironment() == Builder.EnvironmentState.PRE) {
            return "http://172.16.87.48:8080";
        } else if (Builder.getEnvironment() == Builder.EnvironmentState.TEST) {
            return "http://172.18.132.128:32685";
        } else if (Builder.getEnvironment() == Builder.EnvironmentState.SERVER) {
            // In the SERVER state this and getPlatformEnvironment() both return
            // Builder.getServerUrl(), so API and auth calls go to one host.
            return Builder.getServerUrl();
        } else {
            return "https://api.example";
        }
    }

    /**
     * 获取当前的环境 Builder.EnvironmentState.PRE为预发布环境，
     */
    private static String getPlatformEnvironment() {
        // Same branch order as getEnvironment(), with different hosts for the PRE, TEST and
        // default cases.
        if (Builder.getEnvironment() == Builder.EnvironmentState.PRE) {
            return "http://172.17.81.71:30781";
        } else if (Builder.getEnvironment() == Builder.EnvironmentState.TEST) {
            return "http://172.18.132.128:32260";
        } else if (Builder.getEnvironment() == Builder.EnvironmentState.SERVER) {
            return Builder.getServerUrl();
        } else {
            return "https://auth.example";
        }
    }

    /**
     * 获取当前的环境 Builder.EnvironmentState.PRE为预发布环境，
     */
    public static String getWebLinkIp() {
        // Public and recomputed on every call, so it reflects Builder's state at call time.
        if (Builder.getEnvironment() == Builder.EnvironmentState.PRE) {
            return "http://172.16.87.48:8080";
        } else if (Builder.getEnvironment() == Builder.EnvironmentState.TEST) {
            return "http://172.18.132.128:32685";
        } else if (Builder.getEnvironment() == Builder.EnvironmentState.SERVER) {
            return Builder.getServerUrl();
        } else {
            return "https://web.example";
        }
    }

    public static HttpHeaders getHeader(){
        HttpHeaders headers = new HttpHeaders();
        headers.put("Connection", "keep-alive");
        headers.put("platform", "android");
        headers.put("clientId", AppConstant.C2_AUTH_CLIENT_ID);
        headers.put("packageType", "admin");
        headers.put("accept", "application/json");
        headers.put("Content-Type", "application/json");
        // The app code and version are fixed strings here, not read from the installed package.
        headers.put("appCode", "51");
        headers.put("appVersion", "1.5.1");
        // Read on every call, so each request carries the token stored at the moment its headers
        // are built.
        String accessToken = DE.getGlobalVar("C2_ACCESS_TOKEN");
        // Logging sits in its own try block so a logging failure cannot stop the headers from
        // being built.
        try {
            // only log whether a token is present, never the token itself
            KLog.e("getHeader_accessToken:", TextUtils.isEmpty(accessToken) ? "none" : "***");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one credential header is set: the API key when the token is null or empty,
        // otherwise a Bearer Authorization header.
        if (TextUtils.isEmpty(accessToken)) {
            headers.put("X-API-KEY", AppConstant.X_API_KEY);
        } else {
            headers.put("Authorization",
                    "Bearer " + accessToken);
        }
        return headers;

    }

}
