// Stand-in for the Qiniu Android SDK (com.qiniu.android), not the vendor's library, holding only the members this app calls.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    /** Called on the main thread; percent is the part sent, from 0 to 1. */
    void progress(String key, double percent);
}
