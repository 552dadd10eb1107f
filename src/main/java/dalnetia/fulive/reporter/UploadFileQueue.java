/*
 * Hands out queued upload descriptions in order; the list and cursor are static, so every instance
 * shares one queue.
 */
package dalnetia.fulive.reporter;

import dalnetia.fulive.manager.bean.UploadFileToCSInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UploadFileQueue {

    private static List<UploadFileToCSInfoBean> pendingFiles;
    private static int currentIndex;

    static {
        pendingFiles = new ArrayList<>();
        currentIndex = 0;
    }

    public void clear() {
        if (null != pendingFiles) {
            pendingFiles.clear();
        }
        currentIndex = 0;
    }

    public void add(UploadFileToCSInfoBean info) {
        pendingFiles.add(info);
    }

    public int getCurrentIndex() {
        // Returns the index of the entry last returned by next, or 0 before any: after two next
        // calls the cursor is 2 and this returns 1.
        return currentIndex == 0 ? 0 : currentIndex - 1;
    }

    public UploadFileToCSInfoBean next() {
        UploadFileToCSInfoBean bean = null;
        // Past the end, next returns null and the cursor stays put.
        if (currentIndex < pendingFiles.size()) {
            bean = pendingFiles.get(currentIndex);
            currentIndex++;
        }
        return bean;
    }
}
