package dalnetia.fulive.comm.support;

import org.json.JSONObject;

/**
 * json result
 * @ClassName: JsonResultListener
 */
public interface JsonResultListener {
    /**
     * result
     * @param tag
     * @param func
     * @param response result
     */
    void onResult(String tag, String func, JSONObject response);
}
