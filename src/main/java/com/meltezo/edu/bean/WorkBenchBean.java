/*
 * A Realm-storable workbench record: an id and a list of WorkBenchGroupBean, each of which holds
 * AppBean entries; the list is null until set.
 */
package com.meltezo.edu.bean;

import io.realm.RealmModel;

import java.util.List;

public class WorkBenchBean implements RealmModel {
    private String id;
    private List<WorkBenchGroupBean> groups;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<WorkBenchGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<WorkBenchGroupBean> groups) {
        this.groups = groups;
    }
}
