// Small stand-in for the outside library PRDownloader (com.downloader), written from its callers.
package com.downloader;

/** Why a download failed. */
public class Error {
    private final String message;
    private final Throwable cause;

    public Error(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() { return message; }
    public Throwable getCause() { return cause; }
}
