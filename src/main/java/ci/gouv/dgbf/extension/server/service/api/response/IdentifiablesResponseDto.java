/*
 * Response carrying a list of entity identifiers and a message, with Lombok accessors.
 */
package ci.gouv.dgbf.extension.server.service.api.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class IdentifiablesResponseDto {

	protected List<String> identifiers;
	protected String message;
}
