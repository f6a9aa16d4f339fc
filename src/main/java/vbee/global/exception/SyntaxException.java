/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package vbee.global.exception;

public class SyntaxException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public SyntaxException(String exceptionInfo){
		super(exceptionInfo);
	}
}
