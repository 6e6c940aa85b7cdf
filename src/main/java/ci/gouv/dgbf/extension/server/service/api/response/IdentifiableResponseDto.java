/*
 * Response carrying one entity identifier and a message, with Lombok accessors.
 */
package ci.gouv.dgbf.extension.server.service.api.response;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class IdentifiableResponseDto {

	protected String identifier;
	protected String message;
}
