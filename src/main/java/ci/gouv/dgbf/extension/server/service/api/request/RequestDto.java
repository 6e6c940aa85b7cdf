package ci.gouv.dgbf.extension.server.service.api.request;

import lombok.Getter;
import lombok.Setter;

/**
 * Who sends the request, and from which session; the audit reads both.
 */
@Getter @Setter
public class RequestDto {

	/**
	 * Both may be null; the audit copies them as given.
	 */
	protected String who;
	protected String session;
}
