/*
 * Holds one flag telling whether a checked token is active.
 */
package com.meltezo.edu.bean;

public class CheckTokenBean {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
