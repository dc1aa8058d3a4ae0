/*
 * Serializable settings for a web page screen: a title, a navigation-bar colour kept as text, and
 * a flag to hide that bar. navHidden defaults to false, and title and colour default to null.
 */
package com.meltezo.edu.bean;

import java.io.Serializable;

public class WebViewParams implements Serializable {
    public static final String SIMPLE_NAME = "webViewParams";

    private String title;
    private String navBgColor;
    private boolean navHidden;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavBgColor() {
        return navBgColor;
    }

    public void setNavBgColor(String navBgColor) {
        this.navBgColor = navBgColor;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public void setNavHidden(boolean navHidden) {
        this.navHidden = navHidden;
    }
}
