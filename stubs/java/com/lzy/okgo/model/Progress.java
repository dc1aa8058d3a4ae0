/* Stand-in for OkGo's transfer progress (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    /** Bytes a second. */
    public long speed;
    public float fraction;
}
