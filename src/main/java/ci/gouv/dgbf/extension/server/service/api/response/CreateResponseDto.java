/*
 * Response type for creating one entity, with its identifier and a message.
 */
package ci.gouv.dgbf.extension.server.service.api.response;

public class CreateResponseDto extends IdentifiableResponseDto {

}
