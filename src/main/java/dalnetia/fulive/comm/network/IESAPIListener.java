/*
 * Callback that delivers a network result as an integer result, an extras string and the
 * REQUEST_TAG naming the request.
 */
package dalnetia.fulive.comm.network;

public interface IESAPIListener {

    /**
     * 网络数据返回回调接口
     */
    void onResult(int result, String extras, HttpRequestTag.REQUEST_TAG tag);
}
