/* Stand-in for OkGo's download callback (see com.lzy.okgo.OkGo): writes the body to a file. */
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    /** A null folder is the app's download folder; a null name is the last part of the URL. */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = destFileDir != null ? new File(destFileDir)
                : new File(OkGo.getInstance().getContext().getExternalFilesDir(null), "download");
        dir.mkdirs();
        String name = destFileName;
        if (name == null) {
            // Only the URL is used, while OkGo first looks for a name in the Content-Disposition
            // header.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    report(progress, now - start);
                }
            }
        }
        report(progress, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void report(Progress progress, long elapsed) {
        Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
        copy.speed = progress.currentSize * 1000 / Math.max(elapsed, 1);
        HttpUtils.runOnUiThread(() -> downloadProgress(copy));
    }
}
