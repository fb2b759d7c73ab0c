// Stand-in for the download library's DownloadManager (cn.download.library), which no registry
// serves: downloads a URL into dir/name over HttpURLConnection on a background thread and reports
// to the callback on the main thread.
package cn.download.library.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.download.library.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final int ERROR_NO_ANSWER = -1;
    // The transfer broke off after the server answered; worth trying again.
    private static final int ERROR_INTERRUPTED = 138;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static DownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();
    private volatile boolean debug;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Starts downloading url into dir/name, replacing a running download of the same url. */
    public void download(String url, String dir, String name, Map<String, String> headers, DownloadCallback callback) {
        cancel(url);
        Task task = new Task(url, new File(dir, name), headers, callback);
        synchronized (tasks) {
            tasks.put(url, task);
        }
        task.start();
    }

    /** Stops the download of url; its callback gets nothing more. */
    public void cancel(String url) {
        Task task;
        synchronized (tasks) {
            task = tasks.remove(url);
        }
        if (task != null) task.cancel();
    }

    private class Task extends Thread {

        private final String url;
        private final File file;
        private final Map<String, String> headers;
        private final DownloadCallback callback;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Task(String url, File file, Map<String, String> headers, DownloadCallback callback) {
            this.url = url;
            this.file = file;
            this.headers = headers;
            this.callback = callback;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }

        @Override
        public void run() {
            post(callback::onStart);
            File part = new File(file.getPath() + ".part");
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int code;
                try {
                    code = connection.getResponseCode();
                } catch (IOException e) {
                    log("no answer from " + url + ": " + e);
                    post(() -> callback.onFailure(ERROR_NO_ANSWER));
                    return;
                }
                if (code < 200 || code >= 300) {
                    String message = connection.getResponseMessage();
                    log("HTTP " + code + " for " + url);
                    post(() -> callback.onError(code, message));
                    return;
                }
                int length = connection.getContentLength();
                post(() -> callback.onConnected(url, file.getAbsolutePath(), length));
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
                int done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long lastReport = 0;
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            int progress = done;
                            post(() -> callback.onProgress(progress));
                        }
                    }
                }
                if (cancelled) return;
                if (length >= 0 && done < length) throw new IOException("got " + done + " of " + length + " bytes");
                int total = done;
                post(() -> callback.onProgress(total));
                if (file.exists() && !file.delete() || !part.renameTo(file)) throw new IOException("cannot write " + file);
                log("downloaded " + url + " to " + file);
                post(() -> callback.onFinish(file));
            } catch (IOException e) {
                log("download of " + url + " broke off: " + e);
                post(() -> callback.onError(ERROR_INTERRUPTED, e.toString()));
            } finally {
                if (connection != null) connection.disconnect();
                if (part.exists()) part.delete();
                synchronized (tasks) {
                    if (tasks.get(url) == this) tasks.remove(url);
                }
            }
        }

        private void post(Runnable r) {
            handler.post(() -> {
                if (!cancelled) r.run();
            });
        }

        private void log(String message) {
            if (debug) Log.d(TAG, message);
        }
    }
}
