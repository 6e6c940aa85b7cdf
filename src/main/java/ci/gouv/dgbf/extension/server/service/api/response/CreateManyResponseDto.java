/*
 * Response type for creating several entities, with their identifiers and a message.
 */
package ci.gouv.dgbf.extension.server.service.api.response;

public class CreateManyResponseDto extends IdentifiablesResponseDto {

}
