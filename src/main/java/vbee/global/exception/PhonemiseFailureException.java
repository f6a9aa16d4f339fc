/*
 * Unchecked exception with a message, thrown here when words or syllables have no dictionary
 * entry.
 */
package vbee.global.exception;

public class PhonemiseFailureException extends RuntimeException {

	private static final long	serialVersionUID	= 3359843628494229607L;

	public PhonemiseFailureException(String exceptionInfo){
		super(exceptionInfo);
	}
}
