/*
 * Updates every entity matched by a filter. The request is cast to ByFilterRequestDto to get its
 * filter. Validation checks the filter, runs the subclass's dynamic query for matching
 * identifiers, loads the full entities by those identifiers, and validates the collection and each
 * entity. An empty result gives an "Aucune donnée" response when instancesEmptiable is set.
 * Otherwise an update audit is built, each entity is prepared by prepareIdentifiable, all are
 * updated, and the hook, log and response follow.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.Core;
import ci.gouv.dgbf.extension.core.Logger;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.persistence.query.AbstractDynamicQuery;
import ci.gouv.dgbf.extension.server.persistence.query.DynamicQueryParameters;
import ci.gouv.dgbf.extension.server.service.api.request.ByFilterRequestDto;
import ci.gouv.dgbf.extension.server.service.api.request.FilterDto;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiablesResponseDto;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

public abstract class AbstractIdentifiableUpdateByFilterBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,D extends AbstractDynamicQuery<I>,V extends AbstractIdentifiableValidator<I>,R>
		extends AbstractIdentifiablesTransactionBusiness<I,P,V,R,IdentifiablesResponseDto> {

	/**
	 * False by default, so an empty match adds a validation message instead of returning the empty
	 * response.
	 */
	protected boolean instancesEmptiable;

	protected AbstractIdentifiableUpdateByFilterBusiness() {
		super(IdentifiablesResponseDto.class);
	}

	protected abstract D getDynamicQuery();
	
	@Override
	public IdentifiablesResponseDto process(R request) {

		Logger logger = new Logger(getClass()).name("Obtention").level(Level.FINE);
		logger.logStarted("fonctionnalité",functionality);
		Collection<I> identifiables = validate(request);
		// A null result becomes an empty list so the logged count and the emptiness check never
		// see null.
		identifiables = Optional.ofNullable(identifiables).orElse(Collections.emptyList());
		logger.level(Level.INFO).logTerminated("#identifiables",identifiables.size());
		return process(request, identifiables);
	}

	IdentifiablesResponseDto process(R request,Collection<I> identifiables) {
		if(Core.and(Core.isCollectionEmpty(identifiables),instancesEmptiable))
			return processWhenInstancesEmpty();
		return processWhenInstancesNotEmpty(request, identifiables);
	}
	
	IdentifiablesResponseDto processWhenInstancesEmpty() {
		IdentifiablesResponseDto response = new IdentifiablesResponseDto();
		response.setMessage("Aucune donnée");
		return response;
	}
	
	IdentifiablesResponseDto processWhenInstancesNotEmpty(R request,Collection<I> identifiables) {
		Audit audit = audit(identifiables,request);
		prepare(identifiables, request);
		transact(identifiables);
		listenAfterTransaction(identifiables, request);
		log(identifiables, audit);
		return respond(identifiables);
	}
	
	/* Validate */
	
	@SuppressWarnings("unchecked")
	Collection<I> validate(R request) {
		// The filter is read before the validator runs, so a request that is not a
		// ByFilterRequestDto fails here with ClassCastException.
		FilterDto filter = ((ByFilterRequestDto)request).getFilter();
		// holds the result computed inside the validator callback
		Object[] array = { null };
		requestValidator.validate(getClass(), request, messages -> {
			array[0] = validate(request,filter,messages);
		});
		return (Collection<I>) array[0];
	}
	
	protected Collection<I> validate(R request,FilterDto filter,StringList messages) {
		Object object = getObject(request);
		if(object == null)
			return List.of();
		// A true result is treated as an invalid filter, and the query is skipped by returning an
		// empty list.
		boolean isFilterNotValid = validateFilter(request, filter, messages);
		if(isFilterNotValid)
			return List.of();
		return validateWhenObjectNotNull(request,object,filter,messages);
	}
	
	protected boolean validateFilter(R request,FilterDto filter,StringList messages) {
		return validationHelper.validateNullByName(this, filter, "filtre", messages);
	}
	
	Object getObject(R request) {
		return request;
	}
	
	protected Collection<I> validateWhenObjectNotNull(R request,Object object,FilterDto filter,StringList messages) {
		Collection<I> identifiables = getInstances(request,object,filter, messages);
		// validateIdentifiables first applies the emptiness rule, then runs validateIdentifiable,
		// a no-op by default, on each entity.
		validateIdentifiables(identifiables, request, messages);
		return identifiables;
	}
	
	protected void validateInstancesEmpty(Collection<I> identifiables,StringList messages) {
		if(instancesEmptiable == Boolean.FALSE)
			messages.addIfCollectionEmpty(identifiables, "La collection d'identifiables à mettre à jour ne doit pas être vide.");	
	}
	
	protected void validateIdentifiables(Collection<I> identifiables,R request,StringList messages) {
		validateInstancesEmpty(identifiables, messages);
		Optional.ofNullable(identifiables).orElse(Collections.emptyList()).forEach(identifiable -> {
			validateIdentifiable(identifiable, request, messages);	
		});
	}
	
	protected void validateIdentifiable(I identifiable,R request,StringList messages) {
		
	}

	protected Collection<I> getInstances(R request,Object object,FilterDto filter,StringList messages) {
		DynamicQueryParameters<I> dynamicQueryParameters = new DynamicQueryParameters<I>();
		// Only the identifier is projected, so the query yields light entities. Collecting into a
		// set drops duplicate identifiers, and the full entities are then loaded through
		// persistence.
		dynamicQueryParameters.projection().addNames("identifiant");
		dynamicQueryParameters.setFilter(filter);
		Set<String> identifiers = getDynamicQuery().getMany(dynamicQueryParameters).stream().map(i -> i.getIdentifier()).collect(Collectors.toSet());
		return getPersistence().getByIdentifiers(identifiers, null);
	}
	
	/* Prepare */
	
	protected void prepare(Collection<I> identifiables,R request) {
		// Runs after the audit is built. prepareIdentifiable does nothing by default, so
		// subclasses apply the actual changes there.
		identifiables.forEach(identifiable -> {
			prepareIdentifiable(identifiable, request);	
		});
	}
	
	protected void prepareIdentifiable(I identifiable,R request) {}

	@Override
	protected Audit audit(Collection<I> identifiables, R request) {
		return super.audit(identifiables, request).whatIsUpdate();
	}
	
	@Override @Transactional
	protected void doTransact(Collection<I> identifiables) {
		doTransact(identifiables,100);
	}
	
	protected void doTransact(Collection<I> identifiables,int batchSize) {
		getPersistence().update(identifiables);
	}
	
	@Override
	protected String getActionName() {
		return "Mise a jour par filtre";
	}
	
	@Override
	protected String getActionDone() {
		// The message then reads for example "sujet a été modifié par filtre", or "modifiée" with
		// a feminine subject.
		return "modifié";
	}
	
	@Override
	protected String conjugateActionDone() {
		// The gender ending goes on "modifié", before the particle.
		return super.conjugateActionDone() + " par filtre";
	}
}
