/*
 * Updates one existing entity. It adds code and name checks to the inherited validation, copies
 * code and name from the request onto the loaded entity in prepare, persists it with update, and
 * labels the action "Mise à jour".
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.segregation.CodableByString;
import ci.gouv.dgbf.extension.core.segregation.HasName;
import ci.gouv.dgbf.extension.core.segregation.NamableByString;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;

public abstract class AbstractIdentifiableUpdateBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,V extends AbstractIdentifiableValidator<I>,R> 
	extends AbstractIdentifiableTransactionOnExistingBusiness<I,P,V,R> {

	@Override
	protected Audit audit(I identifiable, R request) {
		return super.audit(identifiable, request).whatIsUpdate();
	}
	
	/* Validation */
	
	@Override
	protected void validate(R request, StringList messages,I instance) {
		super.validate(request, messages, instance);
		
		// The code is checked only when it is not generated, but the name is checked whenever the
		// request is NamableByString, with no generated flag as there is in creation.
		if(isCodeGenerated() == Boolean.FALSE && request instanceof CodableByString codable) {
			if(getValidator() instanceof CodableValidator codableValidator) {
				validateCode(instance,codable,codableValidator,messages);	
			}
		}
		
		if(request instanceof NamableByString namable) {
			if(getValidator() instanceof NamableValidator namableValidator) {
				namableValidator.validateName(namable.getName(),messages);	
			}	
		}
	}
	
	protected boolean isCodeGenerated() {
		return Boolean.FALSE;
	}
	
	protected void validateCode(I instance,CodableByString codable,CodableValidator validator,StringList messages) {
		// Both the requested code and the stored one go to the validator; the stored one stays
		// null when the entity has no code.
		String actualCode = null;
		if(instance instanceof CodableByString codableByString)
			actualCode = codableByString.getCode();
		validator.validateCode(codable.getCode(),actualCode,messages);
	}
	
	@Override
	protected void prepare(I identifiable, R request) {
		super.prepare(identifiable, request);
		if(identifiable instanceof CodableByString codableIdentifiable && request instanceof CodableByString codableRequest)
			codableIdentifiable.setCode(codableRequest.getCode());
		// As in creation, a HasName name wins over a NamableByString one.
		if(identifiable instanceof HasName namableIdentifiable && request instanceof HasName namableRequest)
			namableIdentifiable.setName(namableRequest.getName());
		else if(identifiable instanceof NamableByString namableByStringIdentifiable && request instanceof NamableByString namableByStringRequest)
			namableByStringIdentifiable.setName(namableByStringRequest.getName());
	}
	
	@Override
	protected void doTransact(I identifiable) {
		getPersistence().update(identifiable);
	}

	@Override
	protected String getActionName() {
		return "Mise à jour";
	}
	
	@Override
	protected String getActionDone() {
		return "mis";
	}
	
	@Override
	protected String conjugateActionDone() {
		// The gender ending is added to "mis" before " à jour", giving "mis à jour" or "mise à
		// jour".
		return super.conjugateActionDone() + " à jour";
	}
}
