/*
 * Base for actions on several entities at once. Subclasses supply the persistence and the
 * validator, and they implement doTransact for the write. One audit is built for the whole
 * request, and the log line and the response both carry the identifiers of every entity in the
 * collection's iteration order. listenAfterTransaction is an empty hook that runs after the write.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiablesResponseDto;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;

/**
 * An action on several identifiables; each process runs in one transaction.
 */
@Transactional
public abstract class AbstractIdentifiablesTransactionBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,V extends AbstractIdentifiableValidator<I>,R,O extends IdentifiablesResponseDto>
		extends AbstractActionBusiness<R,O> {

	protected AbstractIdentifiablesTransactionBusiness(Class<O> responseClass) {
		super(responseClass);
	}
	
	protected abstract P getPersistence();
	
	protected abstract V getValidator();
	
	@Override
	protected String getSubjectName() {
		return getPersistence().getName();
	}
	
	protected Audit audit(Collection<I> identifiables,R request) {
		return Audit.instantiate(functionality,request);
	}
	
	protected void transact(Collection<I> identifiables) {
		doTransact(identifiables);
	}
	
	protected abstract void doTransact(Collection<I> identifiables);
	
	protected void listenAfterTransaction(Collection<I> identifiables,R request) {}
	
	protected void log(Collection<I> identifiables,Audit audit) {
		// Example: identifiers a and b are logged as "<message>. identifiants=[a, b]", which is
		// the List toString format.
		log(String.format("%s. identifiants=%s",message,getIdentifiers(identifiables)),audit);
	}
	
	protected O respond(Collection<I> identifiables) {
		return responseBuilder.build(responseClass,getIdentifiers(identifiables),message);
	}
	
	List<String> getIdentifiers(Collection<I> identifiables) {
		// Keeps the iteration order; Stream.toList returns an unmodifiable list and allows null
		// elements.
		return identifiables.stream().map(AbstractIdentifiable::getIdentifier).toList();
	}
}
