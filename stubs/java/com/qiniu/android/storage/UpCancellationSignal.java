// Stand-in for the Qiniu Android SDK (com.qiniu.android), not the vendor's library, holding only the members this app calls.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
