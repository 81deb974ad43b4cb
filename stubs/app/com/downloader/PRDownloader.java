// Small stand-in for the outside library PRDownloader (com.downloader), written from its callers.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Copies a URL's bytes into dirPath/fileName on a worker thread; reports on the main thread. */
public class PRDownloader {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, new File(dirPath, fileName));
    }

    /** Stops the copy; a cancelled download reports nothing. */
    public static void cancel(int id) {
        DownloadRequest r = running.remove(id);
        if (r != null && r.in != null) {
            try { r.in.close(); } catch (Exception ignored) { }
        }
    }

    public static class DownloadRequest {
        private final String url;
        private final File file;
        private volatile InputStream in;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest build() {
            return this;
        }

        /**
         * Starts at once without any initialize call, on a new thread per download, and reports
         * only completion or error; PRDownloader itself needs initializing with a context first
         * and also offers progress, pause and resume.
         */
        public int start(OnDownloadListener listener) {
            int id = ids.incrementAndGet();
            running.put(id, this);
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Error error = null;
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    in = new URL(url).openStream();
                    byte[] buf = new byte[8192];
                    for (int n; running.containsKey(id) && (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    in.close();
                } catch (Exception e) {
                    error = new Error(String.valueOf(e.getMessage()), e);
                }
                if (running.remove(id) == null) return; // cancelled
                Error result = error;
                main.post(() -> {
                    if (result == null) listener.onDownloadComplete();
                    else listener.onError(result);
                });
            }, "download-" + id).start();
            return id;
        }
    }
}
