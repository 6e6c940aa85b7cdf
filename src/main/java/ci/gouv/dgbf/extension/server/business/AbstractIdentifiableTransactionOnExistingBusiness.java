/*
 * Runs an action on an entity that is already stored. process first validates the request and
 * loads the entity by the identifier the request carries. It then audits, prepares, writes, runs
 * the after-write hook, logs and responds, in that fixed order. Loading happens inside the request
 * validator's callback, so any message collected there raises an exception before prepare or the
 * write runs.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.segregation.IdentifiableByString;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiableResponseDto;

/**
 * An action on one stored identifiable, found by the request's identifier.
 */
public abstract class AbstractIdentifiableTransactionOnExistingBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,V extends AbstractIdentifiableValidator<I>,R>
		extends AbstractIdentifiableTransactionBusiness<I,P,V,R,IdentifiableResponseDto> {

	protected AbstractIdentifiableTransactionOnExistingBusiness() {
		super(IdentifiableResponseDto.class);
	}
	
	@Override
	public IdentifiableResponseDto process(R request) {
		I identifiable = validate(request);
		Audit audit = audit(identifiable,request);
		prepare(identifiable,request);
		transact(identifiable);
		listenAfterTransaction(identifiable,request);
		log(identifiable,audit);
		return respond(identifiable);
	}
	
	/* Validate */
	
	@SuppressWarnings("unchecked")
	I validate(R request) {
		// holds the instance found inside the validator callback
		Object[] array = { null };
		// A lambda cannot assign a local variable, so a one-element array carries the result out.
		requestValidator.validate(getClass(),request,messages -> {
			// A null request has already received its message from the request validator, so
			// returning here skips the lookup and the process still throws.
			if(request == null)
				return;
			// A request that does not implement IdentifiableByString passes a null identifier to
			// the lookup.
			I instance = getValidator().validateInstanceByIdentifier(request instanceof IdentifiableByString identifiable ? identifiable.getIdentifier() : null,messages);
			// Subclass checks run only when the instance was found.
			if(instance != null)
				validate(request,messages,instance);
			array[0] = instance;
		});
		return (I) array[0];
	}
	
	/**
	 * Hook for subclass checks against the loaded instance; adding a message rejects the request.
	 */
	protected void validate(R request,StringList messages,I instance) {}
	
	/* Prepare */
	
	protected void prepare(I identifiable,R request) {}
}
