// Stand-in for the Qiniu Android SDK (com.qiniu.android), not the vendor's library, holding only the members this app calls.
package com.qiniu.android.http;

import java.util.Locale;

/**
 * The outcome of one upload: the HTTP status, or one of the negative codes below when no
 * answer came; error is null on success.
 */
public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidArgument = -4;

    public final int statusCode;
    public final String error;
    public final String host;
    /** Seconds the upload took. */
    public final double duration;

    public ResponseInfo(int statusCode, String error, String host, double duration) {
        this.statusCode = statusCode;
        this.error = error;
        this.host = host;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "{ResponseInfo: status:%d, host:%s, duration:%.3f s, error:%s}",
                statusCode, host, duration, error);
    }
}
