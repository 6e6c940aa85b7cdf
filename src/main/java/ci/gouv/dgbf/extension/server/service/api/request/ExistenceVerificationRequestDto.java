/*
 * Filter request type for asking whether a matching entity exists.
 */
package ci.gouv.dgbf.extension.server.service.api.request;

public class ExistenceVerificationRequestDto extends ByFilterRequestDto {

}
