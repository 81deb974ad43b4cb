// Small stand-in for the outside library PRDownloader (com.downloader), written from its callers.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
