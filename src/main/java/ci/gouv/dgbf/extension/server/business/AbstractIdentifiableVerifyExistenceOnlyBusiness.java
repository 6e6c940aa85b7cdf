/*
 * Runs an existence check as a fixed sequence: validate the request, call listenAfterValidate,
 * open a read audit, run the subclass check, log the outcome at FINE with that audit, then return
 * it through respond. Subclasses supply the check and the persistence, and may add request rules
 * by overriding validate with a message list.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;

import java.util.logging.Level;

/**
 * 
 * @param <R> request
 */
public abstract class AbstractIdentifiableVerifyExistenceOnlyBusiness<R,I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>>
		extends AbstractActionBusiness<R,Boolean> {

	protected AbstractIdentifiableVerifyExistenceOnlyBusiness() {
		super(Boolean.class);
	}

	@Override
	public Boolean process(R request) {
		validate(request);
		listenAfterValidate(request);
		Audit audit = audit(request);
		
		boolean exists = doVerifyExistence(request);
		log(exists,audit);
		return respond(exists);
	}

	/**
	 * Hands the request to requestValidator with a callback, so subclass rules from the overload
	 * below collect into the same message list.
	 */
	void validate(R request) {
		requestValidator.validate(getClass(), request, messages -> {
			validate(request,messages);
		});
	}

	protected void validate(R request,StringList messages) {

	}
	
	protected abstract boolean doVerifyExistence(R request);
	
	protected boolean respond(boolean exists) {
		return exists;
	}

	protected Audit audit(R request) {
		Audit audit = Audit.instantiate(functionality, request);
		audit.whatIsRead();
		return audit;
	}
	
	void log(boolean exists, Audit audit) {
		String computedMessage = String.format("%s. existe=%s", message,exists);
		log(computedMessage, audit, Level.FINE);
	}
	
	protected abstract P getPersistence();
}
