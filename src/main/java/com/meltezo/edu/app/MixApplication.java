/*
 * Sets up process-wide services when the application starts: logging, the OkGo HTTP client, the
 * server environment when a server URL exists, and the JS bridge modules.
 */
package com.meltezo.edu.app;

import com.lzy.okgo.OkGo;
import com.meltezo.edu.utils.Builder;
import com.meltezo.edu.webview.module.DomainStorageModule;
import com.meltezo.edu.webview.module.ListenerModule;
import com.meltezo.edu.webview.module.NavigationModule;
import com.meltezo.edu.webview.module.PermissionModule;
import com.meltezo.edu.webview.module.StaticModule;
import com.meltezo.edu.webview.module.SystemModule;
import com.meltezo.edu.webview.module.UtilModule;
import com.meltezo.frame.base.BaseApplication;
import com.meltezo.jsbridge.JsBridge;
import com.socks.library.KLog;

public class MixApplication extends BaseApplication {

    public static MixApplication getInstance() {
        // Casts the base class's instance; it throws ClassCastException if that instance is some
        // other Application type.
        return (MixApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        // The base class's setup runs before any library below is initialised.
        super.onCreate();
        KLog.init(true);
        OkGo.getInstance().init(this);
        // With no server URL, the environment stays at whatever Builder defaults to.
        if (Builder.getServerUrl() != null) {
            Builder.setEnvironment(Builder.EnvironmentState.SERVER);
        }
        JsBridge.register(ListenerModule.class, DomainStorageModule.class, NavigationModule.class,
                PermissionModule.class, SystemModule.class, UtilModule.class, StaticModule.class);
    }
}
