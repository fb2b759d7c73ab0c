// Stand-in for the download library's DownloadCallback (cn.download.library), which no registry
// serves. Every callback runs on the main thread.
package cn.download.library.callback;

import java.io.File;

public class DownloadCallback {

    public void onStart() {
    }

    /** The server answered; fileLength is -1 when it did not say. */
    public void onConnected(String url, String filePath, int fileLength) {
    }

    /** Bytes written so far. */
    public void onProgress(int progress) {
    }

    public void onFinish(File file) {
    }

    /** The server refused (HTTP code and message), or the transfer broke off (code 138). */
    public void onError(int responseCode, String msg) {
    }

    /** No answer from the server (code -1). */
    public void onFailure(int responseCode) {
    }
}
