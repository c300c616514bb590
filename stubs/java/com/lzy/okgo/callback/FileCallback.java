// Stand-in for OkGo's API, written for this app from its callers; runs over the real OkHttp.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a 2xx body to destFileDir/destFileName, reporting downloadProgress on the main thread at
 * most every 100 ms and once at the end; onSuccess gives the file. Any other status, or a failure
 * part-way, is an error and leaves no file behind.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private static final long REPORT_EVERY_NANOS = 100_000_000L;
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long done = 0;
        long lastReport = System.nanoTime();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (System.nanoTime() - lastReport >= REPORT_EVERY_NANOS) {
                    lastReport = System.nanoTime();
                    report(main, new Progress(done, total));
                }
            }
        } catch (Throwable t) {
            file.delete();
            throw t;
        }
        report(main, new Progress(done, done));
        return file;
    }

    private void report(Handler main, Progress progress) {
        main.post(() -> downloadProgress(progress));
    }
}
