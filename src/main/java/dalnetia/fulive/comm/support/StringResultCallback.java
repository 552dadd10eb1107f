/*
 * Callback that receives a single string result.
 */
package dalnetia.fulive.comm.support;

public interface StringResultCallback {
	public void onResult(String s);
}
