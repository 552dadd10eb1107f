// Stand-in for the Qiniu Android SDK (com.qiniu.android), not the vendor's library, holding only the members this app calls.
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {

    /** Extra form fields sent with the file; may be null. */
    final Map<String, String> params;
    /** Content type of the file part; null gives application/octet-stream. */
    final String mimeType;
    /** When true a "crc32" field with the file's CRC32 is sent too. */
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
