/*
 * Limits how often each request tag may go to the network by keeping, per tag, the time of the
 * last allowed request. The map is created only inside getInstance, so every other method needs
 * getInstance to have been called first. clearTag and clearAll reset the window so the next
 * tryRequest passes.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;

import java.util.HashMap;

public class RequestThrottle {
    private static RequestThrottle instance;
    private static HashMap requestTimes;

    public static RequestThrottle getInstance() {
        if (instance == null) {
            instance = new RequestThrottle();
            requestTimes = new HashMap<REQUEST_TAG, Long>();
        }
        return instance;
    }


    /**
     * Takes the tag's ordinal rather than the enum. Negative or out-of-range values are ignored.
     */
    public void clearTag(int requestTag) {
        if (requestTag < REQUEST_TAG.values().length && requestTag >= 0) {
            requestTimes.remove(REQUEST_TAG.values()[requestTag]);
        }
    }

    public boolean tryRequest(REQUEST_TAG requestTag) {
        Long lastRequest = (Long) requestTimes.get(requestTag);
        // 同一请求十分钟内只放行一次
        if (lastRequest == null || System.currentTimeMillis() - lastRequest >= 600000L) {
            // 通过！
            requestTimes.put(requestTag, System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    public void clearAll() {
        if (requestTimes!=null) {
            requestTimes.clear();
        }
    }


    /**
     * Records the current time without checking the window, so the next tryRequest for this tag is
     * blocked for ten minutes.
     */
    public void markRequested(REQUEST_TAG pmore) {
        requestTimes.put(pmore, System.currentTimeMillis());
    }
}
