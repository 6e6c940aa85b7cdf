/*
 * Checks section input and adds each problem to a message list instead of throwing. The code check
 * also uses the injected query to look for a duplicate code among stored sections.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableValidator;
import ci.gouv.dgbf.extension.server.business.CodableValidator;
import ci.gouv.dgbf.extension.server.business.NamableValidator;
import ci.gouv.dgbf.extension.server.persistence.query.DynamicQueryParameters;
import ci.gouv.dgbf.extension.server.service.api.request.FilterDto;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import lombok.Getter;

@ApplicationScoped
public class SectionValidator extends AbstractIdentifiableValidator<Section> implements CodableValidator,NamableValidator {

	@Inject @Getter SectionPersistence persistence;
	@Inject SectionQuery query;
	
	@Override
	public void validateCode(String code,StringList messages) {
		// With a null actual code, `code.equals(actualCode)` is false, so every non-blank code is
		// checked for duplicates.
		validateCode(code,null,messages);
	}
	
	/**
	 * An unchanged code is not looked up again.
	 */
	@Override
	public void validateCode(String code,String actualCode,StringList messages) {
		// Stops when the code is blank, after addIfBlank records "obligatoire", or when the code
		// equals the current one.
		if(messages.addIfBlank(code,"Code section est obligatoire") || code.equals(actualCode))
			return;
		// Counts stored sections whose code equals the given one. In the test, updating U1 to U2
		// while U2 exists finds one row and records "déjà utilisé".
		DynamicQueryParameters<Section> parameters = new DynamicQueryParameters<>();
		parameters.setFilter(new FilterDto());
		parameters.getFilter().put("code",code);
		messages.addIfTrue(query.count(parameters) > 0,String.format("Code section %s est déjà utilisé",code));
	}
	
	@Override
	public void validateName(String name,StringList messages) {
		messages.addIfBlank(name,"Libellé section est obligatoire");
	}
}
