/*
 * Base for actions on a single entity. Subclasses supply the persistence and the validator, and
 * they implement doTransact for the write itself. The steps here build the audit from the request,
 * log the action with the entity's identifier and build a response carrying that identifier.
 * listenAfterTransaction is an empty hook that runs after the write, and the subject name used in
 * messages comes from the persistence.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiableResponseDto;

import jakarta.transaction.Transactional;

/**
 * An action on one identifiable; each process runs in one transaction.
 */
@Transactional
public abstract class AbstractIdentifiableTransactionBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,V extends AbstractIdentifiableValidator<I>,R,O extends IdentifiableResponseDto>
		extends AbstractActionBusiness<R,O> {

	protected AbstractIdentifiableTransactionBusiness(Class<O> responseClass) {
		super(responseClass);
	}
	
	protected abstract P getPersistence();
	
	protected abstract V getValidator();
	
	@Override
	protected String getSubjectName() {
		return getPersistence().getName();
	}
	
	/**
	 * The audit takes who and session from the request when it is a RequestDto; otherwise it
	 * carries only the functionality.
	 */
	protected Audit audit(I identifiable,R request) {
		return Audit.instantiate(functionality,request);
	}
	
	protected void transact(I identifiable) {
		doTransact(identifiable);
	}
	
	protected abstract void doTransact(I identifiable);
	
	protected void listenAfterTransaction(I identifiable,R request) {}
	
	protected void log(I identifiable,Audit audit) {
		// Example: a message "Section créée" and identifier abc give "Section créée.
		// identifiant=abc".
		log(String.format("%s. identifiant=%s",message,identifiable.getIdentifier()),audit);
	}
	
	protected O respond(I identifiable) {
		// The response class is created through its no-argument constructor, so each response type
		// must have one.
		return responseBuilder.build(responseClass,identifiable.getIdentifier(),message);
	}
}
