/*
 * Callback through which an operation returns its single string result.
 */
package dalnetia.fulive.comm.support;

public interface ResultCallback {
    public void onResult(String sResult);
}
