/*
 * A Realm-storable app record: two string identifiers, an integer type, an integer version code
 * and a version URL. The accessors only read and write the fields, with no checks, so nulls and
 * any int value pass through; WorkBenchGroupBean holds lists of these.
 */
package com.meltezo.edu.bean;

import io.realm.RealmModel;

public class AppBean implements RealmModel {
    private String id;
    private String uniqueId;
    private int type;
    private int versionCode;
    private String versionUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
