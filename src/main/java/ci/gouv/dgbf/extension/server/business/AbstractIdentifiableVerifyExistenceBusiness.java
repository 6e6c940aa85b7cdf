/*
 * Answers an existence check by counting, through a dynamic query, the entities that match the
 * request's filter, and reports true when at least one matches. The counting query comes from the
 * subclass through getDynamicQuery. The label used for auditing and logging comes from the
 * persistence after injection.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.query.AbstractDynamicQuery;
import ci.gouv.dgbf.extension.server.persistence.query.DynamicQueryParameters;
import ci.gouv.dgbf.extension.server.service.api.request.ExistenceVerificationRequestDto;

import jakarta.annotation.PostConstruct;

public abstract class AbstractIdentifiableVerifyExistenceBusiness<I extends AbstractIdentifiable, P extends AbstractIdentifiablePersistence<I>, Q extends AbstractDynamicQuery<I>>
		extends AbstractIdentifiableVerifyExistenceOnlyBusiness<ExistenceVerificationRequestDto, I, P> {
	
	@Override
	protected boolean doVerifyExistence(ExistenceVerificationRequestDto request){
		DynamicQueryParameters<I> parameters = new DynamicQueryParameters<>();
		parameters.setResultMode(DynamicQueryParameters.ResultMode.COUNT);
		parameters.setFilter(request.getFilter());
		long count = count(parameters);
		return count > 0;
	}
	
	long count(DynamicQueryParameters<I> parameters) {
		return getDynamicQuery().count(parameters);
	}
	
	protected abstract Q getDynamicQuery();
	
	/**
	 * Overrides the inherited hook to fill functionality, which names the audit, and message,
	 * which starts the log line written after each check.
	 */
	@Override @PostConstruct
	void postConstruct() {
		functionality = String.format("Vérification existence %s", getPersistence().getName());
		message = String.format("existence %s a été %s", getPersistence().getName(),"vérifié");
	}
}
