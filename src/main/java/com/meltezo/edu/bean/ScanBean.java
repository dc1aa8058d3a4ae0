/*
 * Wraps one uuid string, given at construction and replaceable later through setUuid.
 */
package com.meltezo.edu.bean;

public class ScanBean {
    private String uuid;

    public ScanBean(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
