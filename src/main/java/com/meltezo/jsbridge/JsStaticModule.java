package com.meltezo.jsbridge;

/**
 * A module whose methods a page calls without a module name.
 */
public abstract class JsStaticModule extends AbsJsModule {
    @Override
    public final String getModuleName() {
        return "";
    }
}
