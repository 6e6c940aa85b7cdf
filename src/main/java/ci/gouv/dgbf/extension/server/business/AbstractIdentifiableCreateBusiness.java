/*
 * Creates one entity from a request. process validates, instantiates the persistence's entity
 * class, builds a create audit, copies fields onto the entity, persists it with create, runs the
 * after-transaction hook, logs, and responds with a CreateResponseDto. Validation runs inside the
 * request validator's callback, which supplies the message list; the callback's result is carried
 * out through a one-element array.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.Constant;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.segregation.CodableByString;
import ci.gouv.dgbf.extension.core.segregation.HasName;
import ci.gouv.dgbf.extension.core.segregation.IdentifiableContainer;
import ci.gouv.dgbf.extension.core.segregation.NamableByString;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.response.CreateResponseDto;

import java.util.UUID;

public abstract class AbstractIdentifiableCreateBusiness<I extends AbstractIdentifiable,P extends AbstractIdentifiablePersistence<I>,V extends AbstractIdentifiableValidator<I>,R>
		extends AbstractIdentifiableTransactionBusiness<I,P,V,R,CreateResponseDto> {

	protected AbstractIdentifiableCreateBusiness() {
		super(CreateResponseDto.class);
	}
	
	@Override
	public CreateResponseDto process(R request) {
		Object[] array = validate(request);
		I identifiable = instantiate(request,array);
		// The audit is taken from the fresh instance, before setFields assigns its identifier,
		// code and name.
		Audit audit = audit(identifiable,request);
		setFields(identifiable, array, request);
		transact(identifiable);
		listenAfterTransaction(identifiable, request);
		log(identifiable, audit);
		return respond(identifiable);
	}
	
	/* Validate */
	
	Object[] validate(R request) {
		// holds the result computed inside the validator callback
		Object[] array = { null };
		// A lambda cannot assign a local, so the result goes into array[0]. If the callback never
		// runs, null is returned, and instantiate ignores the array anyway.
		requestValidator.validate(getClass(), request, messages -> {
			array[0] = validate(request,messages);
		});
		return (Object[]) array[0];
	}
	
	protected Object[] validate(R request,StringList messages) {
		Object object = getObject(request);
		if(object == null)
			return Constant.EMPTY_OBJECT_ARRAY;
		return validateWhenObjectNotNull(request,object,messages);
	}
	
	/**
	 * A request implementing IdentifiableContainer is unwrapped to its contained identifiable; any
	 * other request is checked as it stands.
	 */
	Object getObject(R request) {
		Object object = null;
		if(request instanceof IdentifiableContainer<?> container)
			object = container.getIdentifiable();
		else
			object = request;
		return object;
	}
	
	protected Object[] validateWhenObjectNotNull(R request,Object object,StringList messages) {
		// Code and name are each checked only when they are not generated, the object carries
		// them, and the validator supports that check. Otherwise no message is added for them.
		if(isCodeGenerated() == Boolean.FALSE && object instanceof CodableByString codable) {
			if(getValidator() instanceof CodableValidator codableValidator) {
				validateCode(codable,codableValidator,messages);	
			}			
		}
		if(isNameGenerated() == Boolean.FALSE && object instanceof NamableByString namable) {
			if(getValidator() instanceof NamableValidator namableValidator) {
				validateName(namable,namableValidator,messages);	
			}
		}
		return Constant.EMPTY_OBJECT_ARRAY;
	}
	
	protected boolean isCodeGenerated() {
		return Boolean.FALSE;
	}
	
	protected void validateCode(CodableByString codable,CodableValidator validator,StringList messages) {
		validator.validateCode(codable.getCode(),messages);
	}
	
	protected boolean isNameGenerated() {
		return Boolean.FALSE;
	}
	
	protected void validateName(NamableByString namable,NamableValidator validator,StringList messages) {
		validator.validateName(namable.getName(),messages);
	}
	
	/* Instantiate */
	
	I instantiate(R request,Object[] array) {
		return classHelper.instantiate( getPersistence().getEntityClass()
				, null, null);
	}
	
	/* Set fields */
	
	protected void setFields(I identifiable,Object[] array,R request) {
		Object object = getObject(request);
		// Each call gives a new random UUID. The code comes from the unwrapped object. The name is
		// taken first from the request itself when both the request and the entity are HasName,
		// falling back to the unwrapped object's NamableByString name.
		identifiable.setIdentifier(UUID.randomUUID().toString());
		if(identifiable instanceof CodableByString codableIdentifiable && object instanceof CodableByString codable)
			codableIdentifiable.setCode(codable.getCode());
		if(identifiable instanceof HasName namableIdentifiable && request instanceof HasName namableRequest)
			namableIdentifiable.setName(namableRequest.getName());
		else if(identifiable instanceof NamableByString namableByStringIdentifiable && object instanceof NamableByString namable)
			namableByStringIdentifiable.setName(namable.getName());
	}

	@Override
	protected Audit audit(I identifiable, R request) {
		return super.audit(identifiable, request).whatIsCreate();
	}
	
	@Override
	protected void doTransact(I identifiable) {
		getPersistence().create(identifiable);
	}
	
	@Override
	protected String getActionName() {
		return "Création";
	}
	
	@Override
	protected String getActionDone() {
		// Gives for example "sujet a été créé", or "créée" with a feminine subject.
		return "créé";
	}

}
