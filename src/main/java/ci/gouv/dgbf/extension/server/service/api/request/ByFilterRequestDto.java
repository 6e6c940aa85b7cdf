/*
 * Request that carries a filter mapping field names to values.
 */
package ci.gouv.dgbf.extension.server.service.api.request;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class ByFilterRequestDto extends RequestDto {

	protected FilterDto filter;
}
