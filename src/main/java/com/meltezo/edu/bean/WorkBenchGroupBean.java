/*
 * One group of AppBean entries inside a WorkBenchBean; null until setApps is called.
 */
package com.meltezo.edu.bean;

import java.util.List;

public class WorkBenchGroupBean {
    private List<AppBean> apps;

    public List<AppBean> getApps() {
        return apps;
    }

    public void setApps(List<AppBean> apps) {
        this.apps = apps;
    }
}
