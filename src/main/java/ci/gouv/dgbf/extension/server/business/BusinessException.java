/*
 * Unchecked exception that only wraps an underlying cause.
 */
package ci.gouv.dgbf.extension.server.business;

public class BusinessException extends RuntimeException {

	public BusinessException(Throwable cause) {
		super(cause);
	}

}
