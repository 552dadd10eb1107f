/*
 * Checked exception that carries an integer error code instead of a message.
 */
package dalnetia.fulive.comm.support;

public class ErrorCodeException extends Exception {
	private int errorCode;
	public ErrorCodeException(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}


}
