// Stand-in for Qiniu's UploadManager: "uploads" by copying the file into local storage; nothing leaves the device.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Files land in {@code java.io.tmpdir}/qiniu: the call carries no Context, and on Android the
 * runtime points java.io.tmpdir at the app's own cache folder, so the copy stays with the app.
 */
public class UploadManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static File storageDir() {
        return new File(System.getProperty("java.io.tmpdir"), "qiniu");
    }

    /**
     * On a background thread: copies the file, reporting progress through options, then answers
     * on the main thread {"hash": hex SHA-1 of the bytes, "key": key, or the hash when key is null}.
     */
    public void put(final File file, final String key, String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            File dir = storageDir();
            File part = new File(dir, "upload-" + System.nanoTime() + ".part");
            try (InputStream in = new FileInputStream(file)) {
                if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                long total = Math.max(1, file.length()), done = 0;
                byte[] buf = new byte[64 * 1024];
                try (OutputStream out = new FileOutputStream(part)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                            throw new java.io.InterruptedIOException("cancelled by user");
                        }
                        out.write(buf, 0, n);
                        sha1.update(buf, 0, n);
                        done += n;
                        progress(key, options, Math.min(1.0, (double) done / total));
                    }
                }
                StringBuilder hash = new StringBuilder();
                for (byte b : sha1.digest()) hash.append(String.format("%02x", b));
                String storedKey = key != null ? key : hash.toString();
                File target = new File(dir, storedKey.replace('/', '_'));
                if (!part.renameTo(target)) {
                    target.delete();
                    if (!part.renameTo(target)) throw new java.io.IOException("cannot store " + target);
                }
                if (done == 0) progress(key, options, 1.0);
                info = new ResponseInfo(200, null);
                response = new JSONObject().put("hash", hash.toString()).put("key", storedKey);
            } catch (java.io.InterruptedIOException e) {
                info = new ResponseInfo(-2, e.getMessage());
            } catch (Exception e) {
                info = new ResponseInfo(-3, String.valueOf(e));
            } finally {
                part.delete();
            }
            final ResponseInfo result = info;
            final JSONObject body = response;
            MAIN.post(() -> handler.complete(key, result, body));
        }, "local-upload").start();
    }

    private static void progress(final String key, UploadOptions options, final double percent) {
        if (options == null || options.progressHandler == null) return;
        final UpProgressHandler p = options.progressHandler;
        MAIN.post(() -> p.progress(key, percent));
    }
}
