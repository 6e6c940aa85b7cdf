/*
 * Creates response DTOs through their no-argument constructors and fills in the message plus
 * either one identifier or a list of identifiers.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.ClassHelper;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiableResponseDto;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiablesResponseDto;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.List;

@ApplicationScoped
public class ResponseBuilder {

	@Inject ClassHelper classHelper;
	
	public <O extends IdentifiableResponseDto> O build(Class<O> responseClass,String identifier,String message) {
		// Null types and arguments select the no-argument constructor; a class without an
		// accessible one fails with IllegalStateException.
		O response = classHelper.instantiate(responseClass,null,null);
		response.setIdentifier(identifier);
		response.setMessage(message);
		return response;
	}
	
	public <O extends IdentifiablesResponseDto> O build(Class<O> responseClass,List<String> identifiers,String message) {
		O response = classHelper.instantiate(responseClass,null,null);
		response.setIdentifiers(identifiers);
		response.setMessage(message);
		return response;
	}
}
