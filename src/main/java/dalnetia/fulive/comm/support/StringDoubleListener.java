/*
 * Callback that delivers one string and one double value together.
 */
package dalnetia.fulive.comm.support;

public interface StringDoubleListener {
	void onValue(String value, double value2);
}
