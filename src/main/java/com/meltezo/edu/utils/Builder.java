package com.meltezo.edu.utils;

public class Builder {

    public enum EnvironmentState {
        /**正式*/
        ONLINE,
        /**测试*/
        PRE,
        /**内网预发布 */
        TEST,
        /**正式 , h5 地址 */
        ONLINEH5,
        /**测试 , h5 地址*/
        PREH5,
        /**内网预发布 , h5 地址*/
        TESTH5,
        /**自定义地址*/
        SERVER,

    }

    // 需要测试环境配置地址务必修改修改此处
    private static EnvironmentState mStateEnv = EnvironmentState.ONLINE;
    private static EnvironmentState mStateEnvH5 = EnvironmentState.ONLINEH5;

    public static EnvironmentState getEnvironment(){
        if(!isChangeEnvironmentState()) {
            return EnvironmentState.ONLINE;
        }
        //上线时此处一定改为正式环境
        return mStateEnv;
    }

    public static void setEnvironment(EnvironmentState environmentState){
        mStateEnv = environmentState;
        if(environmentState != EnvironmentState.ONLINE && environmentState != EnvironmentState.PRE){
            mStateEnv = EnvironmentState.SERVER;
        }
    }

    /** 自定义地址: the server given by the system property "meltezo.server", or null. */
    public static String getServerUrl(){
        return System.getProperty("meltezo.server");
    }

    public static boolean isChangeEnvironmentState(){
        return true;
    }
}
