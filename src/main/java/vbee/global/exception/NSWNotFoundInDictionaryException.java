/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package vbee.global.exception;

public class NSWNotFoundInDictionaryException extends RuntimeException {

	private static final long	serialVersionUID	= 1L;

	public NSWNotFoundInDictionaryException(String exceptionInfo) {
		super(exceptionInfo);
	}
}
