/*
 * Checked exception that carries only a caller-supplied message.
 */
package vbee.global.exception;

public class InvalidLengthException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public InvalidLengthException(String exceptionInfo){
		super(exceptionInfo);
	}
}
