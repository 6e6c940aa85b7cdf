/*
 * Creates many entities from one request. During validation the subclass builds Instance pairs of
 * per-item data and entity. An empty result yields either a validation message or, when
 * instancesEmptiable is set, an "Aucune donnée" response with nothing persisted. Otherwise each
 * entity gets an identifier, a create audit is built, fields are set, and the entities are stored
 * by batch before the hook, log and response.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.Core;
import ci.gouv.dgbf.extension.core.Logger;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.response.CreateManyResponseDto;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import lombok.Getter;
import lombok.Setter;

public abstract class AbstractIdentifiableCreateManyBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,V extends AbstractIdentifiableValidator<I>,R>
		extends AbstractIdentifiablesTransactionBusiness<I,P,V,R,CreateManyResponseDto> {

	/**
	 * False by default, which makes an empty instance collection a validation error instead of an
	 * empty response.
	 */
	protected boolean instancesEmptiable;

	protected AbstractIdentifiableCreateManyBusiness() {
		super(CreateManyResponseDto.class);
	}
	
	@Override
	public CreateManyResponseDto process(R request) {

		Logger logger = new Logger(getClass()).name("Instantiation").level(Level.FINE);
		logger.logStarted("fonctionnalité",functionality);
		Collection<Instance> instances = validate(request);
		// A null result, from a callback that never ran or a subclass returning null, becomes an
		// empty list so the size and emptiness checks do not throw.
		instances = Optional.ofNullable(instances).orElse(Collections.emptyList());
		logger.level(Level.INFO).logTerminated("#instances",instances.size());
		if(Core.and(Core.isCollectionEmpty(instances),instancesEmptiable))
			return processWhenInstancesEmpty();
		return processWhenInstancesNotEmpty(request, instances);
	}

	CreateManyResponseDto processWhenInstancesEmpty() {
		CreateManyResponseDto response = new CreateManyResponseDto();
		response.setMessage("Aucune donnée");
		return response;
	}
	
	CreateManyResponseDto processWhenInstancesNotEmpty(R request,Collection<Instance> instances) {
		instantiate(request,instances);
		// instantiate does nothing here, so buildInstances or an override must set each Instance's
		// identifiable. A missing one maps to null, and generateIdentifier then throws
		// NullPointerException.
		Collection<I> identifiables = instances.stream().map(i -> i.identifiable).toList();
		// Identifiers are generated before audit and setFields so both of them see the
		// identifiers.
		identifiables.stream().forEach(i -> i.generateIdentifier());
		Audit audit = audit(identifiables,request);
		setFields(instances,request);
		transact(identifiables);
		listenAfterTransaction(identifiables, request);
		log(identifiables, audit);
		return respond(identifiables);
	}
	
	/* Validate */
	
	@SuppressWarnings("unchecked")
	Collection<Instance> validate(R request) {
		// holds the result computed inside the validator callback
		Object[] array = { null };
		requestValidator.validate(getClass(), request, messages -> {
			array[0] = validate(request,messages);
		});
		return (Collection<Instance>) array[0];
	}
	
	protected Collection<Instance> validate(R request,StringList messages) {
		Object object = getObject(request);
		if(object == null)
			return List.of();
		return validateWhenObjectNotNull(request,object,messages);
	}
	
	/**
	 * Unlike single creation, there is no container unwrapping: the request itself is the object.
	 */
	Object getObject(R request) {
		return request;
	}
	
	protected Collection<Instance> validateWhenObjectNotNull(R request,Object object,StringList messages) {
		Collection<Instance> instances = buildInstances(request,object,messages);
		validateInstancesEmpty(instances, messages);
		return instances;
	}
	
	protected void validateInstancesEmpty(Collection<Instance> instances,StringList messages) {
		if(instancesEmptiable == Boolean.FALSE)
			messages.addIfCollectionEmpty(instances, "La collection d'instances à créer ne doit pas être vide.");	
	}
	
	protected abstract Collection<Instance> buildInstances(R request,Object object,StringList messages);
	
	/* Instantiate */
	
	void instantiate(R request,Collection<Instance> instances) {}
	
	/* Set fields */
	
	protected void setFields(Collection<Instance> instances,R request) {}

	@Override
	protected Audit audit(Collection<I> identifiables, R request) {
		return super.audit(identifiables, request).whatIsCreate();
	}
	
	@Override @Transactional
	protected void doTransact(Collection<I> identifiables) {
		// A fixed batch size of 100 is passed on; override the two-argument form to change the
		// batch handling.
		doTransact(identifiables,100);
	}
	
	protected void doTransact(Collection<I> identifiables,int batchSize) {
		getPersistence().createByBatchIfNotEmpty(identifiables, batchSize);
	}
	
	@Override
	protected String getActionName() {
		return "Création de plusieurs";
	}
	
	@Override
	protected String getActionDone() {
		return "créé";
	}
	
	/**
	 * Inner, not static, so each Instance belongs to a business object and uses its entity type I;
	 * array holds per-item data from validation.
	 */
	@Getter @Setter
	public class Instance {
		Object[] array;
		I identifiable;
	}

}
