/*
 * Checks identifiers and the entities they name against one persistence, adding French error
 * messages to a caller-supplied StringList instead of throwing. Each check returns a flag or the
 * entities found, so callers can chain checks while messages collect in the same list. The entity
 * label used in every message is read from the persistence after injection, so getPersistence must
 * already work by then.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.Core;
import ci.gouv.dgbf.extension.core.LogicHelper;
import ci.gouv.dgbf.extension.core.StringCore;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.ValidationHelper;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractIdentifiableValidator <T extends AbstractIdentifiable> {

	private static final Logger LOGGER = Logger.getLogger(AbstractIdentifiableValidator.class.getName());
		
	/**
	 * Entity label put into every message and log entry; null until initialize runs.
	 */
	protected String name;
	
	@Inject protected ValidationHelper validationHelper;
	@Inject protected LogicHelper logicHelper;
	
	@PostConstruct
	void listenPostConstruct() {
		initialize();
	}

	/**
	 * An override that skips super leaves name null, so messages would read "null est
	 * obligatoire".
	 */
	protected void initialize() {
		name = getPersistence().getName();
	}
	
	protected abstract AbstractIdentifiablePersistence<T> getPersistence();
	
	public boolean validateNullity(Object instance,StringList messages) {
		Boolean isNull = messages.addIfNull(instance, String.format("%s est obligatoire",name));
		LOGGER.log(Level.FINEST,"Nullité validée. entité = {0} est nulle = {1}", 
				new Object[] {name , isNull});
		return isNull;	
	}
	
	public boolean validateIdentifier(String identifier,StringList messages) {
		boolean isBlank = messages.addIfBlank(identifier, String.format("Identifiant %s est obligatoire",name));
		LOGGER.log(Level.FINER,"Identifiant validé. entité = {0}, identifiant = {1}, est blanc = {2}", 
				new Object[] {name,identifier,isBlank});
		return isBlank;
	}
	
	public boolean validateIdentifiers(Set<String> identifiers,StringList messages) {
		boolean isEmpty = messages.addIfCollectionEmpty(identifiers, String.format("Un identifiant %s est obligatoire",name));
		LOGGER.log(Level.FINER,"Ensemble Identifiants validé. entité = {0}, #identifiants = {1}, est vide = {2}", 
				new Object[] { name,identifiers == null ? null : identifiers.size(),isEmpty});
		return isEmpty;
	}
	
	/**
	 * With required TRUE, a blank identifier adds the mandatory message and skips the lookup; with
	 * false or null, a blank identifier is accepted silently and null is returned. A non-blank
	 * identifier that finds nothing adds "n'existe pas" and returns null.
	 */
	public T validateInstanceByIdentifier(String identifier,Boolean required,StringList messages) {
		T instance = null;
			
		if(Boolean.TRUE.equals(required)) {
			boolean isBlank = validateIdentifier(identifier, messages);
			if(!isBlank) {
				instance = getPersistence().getByIdentifier(identifier);
				messages.addIfNull(instance
						, String.format("%s n'existe pas",name));
			}
		}else {
			if(StringCore.isNotBlank(identifier)) {
				instance = getPersistence().getByIdentifier(identifier);
				messages.addIfNull(instance
					, String.format("%s n'existe pas",name));
			}
		}
		
		LOGGER.log(Level.FINER,"Instance validée. entité = {0}, identifiant = {1}, instance est nulle = {2}", 
				new Object[] { name,identifier,instance == null});
		return instance;
	}
	
	public T validateInstanceByIdentifier(String identifier,StringList messages) {
		return validateInstanceByIdentifier(identifier, Boolean.TRUE,messages);
	}
	
	/**
	 * Null or empty input gives null after the mandatory message is added. Otherwise, for
	 * identifiers {A, B} with only A stored, one instance comes back and a single message lists
	 * [B].
	 */
	public Collection<T> validateInstancesByIdentifiers(Set<String> identifiers,StringList messages) {
		Collection<T> instances = null;
		boolean isBlank = validateIdentifiers(identifiers, messages);
		if(!isBlank) {
			instances = getPersistence().getByIdentifiers(identifiers,null);
			// Identifiers of the found entities, used to spot the requested ones that had no
			// match.
			Collection<String> existingIdentifiers = instances.stream().map(i -> i.getIdentifier()).toList();
			Collection<String> unexistingIdentifiers = identifiers.stream().filter(identifier -> !existingIdentifiers.contains(identifier)).toList();
			messages.addIfTrue(!unexistingIdentifiers.isEmpty(), String.format("Identifiants %s n'existe pas. %s", name,unexistingIdentifiers));
		}
		
		LOGGER.log(Level.FINER,"Instances validées. entité = {0}, identifiants = {1}, instance est nulle = {2}", 
				new Object[] { name,identifiers,instances == null});
		return instances;
	}
	
	/**
	 * Any condition other than Boolean.TRUE, null included, returns an empty list and adds no
	 * message.
	 */
	public Collection<T> validateInstancesByIdentifiersByCondition(Set<String> identifiers,Boolean condition,StringList messages) {
		if(!Boolean.TRUE.equals(condition))
			return Collections.emptyList();
		return validateInstancesByIdentifiers(identifiers, messages);
	}
	
	public Collection<T> validateInstancesByIdentifiersByConditionIfIdentifiersNotEmpty(Set<String> identifiers,Boolean condition,StringList messages) {
		// Null or empty identifiers give null, not an empty list, and add no message.
		return Core.isCollectionEmpty(identifiers) ? null : validateInstancesByIdentifiersByCondition(identifiers, condition, messages);
	}
	
	/* Validate Existence */
	
	public Boolean validateInstanceExistenceByIdentifier(String identifier,Boolean mustExist,StringList messages) {
		// Returns null when the identifier is blank; otherwise returns the flag from addIfTrue,
		// which adds the message whenever the stored existence differs from mustExist. A null
		// mustExist never equals the looked-up Boolean, so it always adds the message.
		Boolean result = null;
		Boolean isExist = null;
		Boolean isBlank = validateIdentifier(identifier, messages);
		if(!Boolean.TRUE.equals(isBlank)) {
			isExist = getPersistence().isExistByIdentifier(identifier);
			result = messages.addIfTrue(!isExist.equals(mustExist), String.format("%s n'existe pas",name));
		}
		LOGGER.log(Level.FINER,"Instance existence validée. entité = {0}, identifiant = {1}, doit exister = {2}, existe = {3}", 
				new Object[] { name,identifier,mustExist,isExist});
		return result;
	}
}
