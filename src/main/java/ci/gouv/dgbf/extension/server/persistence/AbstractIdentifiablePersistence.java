/*
 * Base for data access on one entity type. Subclasses provide the EntityManager and may set the
 * name that business messages use as their subject. The methods here persist, merge, find by
 * identifier and load several rows by identifier with an optional lock. Batch creation flushes and
 * clears the persistence context every batchSize entities to keep it small.
 */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.core.Core;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.TypedQuery;

import java.util.Collection;
import java.util.List;

import lombok.Getter;

/**
 * Writes and reads one entity type through the caller's EntityManager; the transaction is the
 * business's.
 */
public abstract class AbstractIdentifiablePersistence<I extends AbstractIdentifiable> {

	@Getter protected Class<I> entityClass;
	@Getter protected String name;
	
	protected AbstractIdentifiablePersistence(Class<I> entityClass) {
		this.entityClass = entityClass;
	}
	
	protected abstract EntityManager getEntityManager();
	
	public void create(I identifiable) {
		getEntityManager().persist(identifiable);
	}
	
	public void update(I identifiable) {
		getEntityManager().merge(identifiable);
	}
	
	public void update(Collection<I> identifiables) {
		// Merges each entity in turn; the managed copies that merge returns are not kept.
		identifiables.forEach(this::update);
	}
	
	public void createByBatchIfNotEmpty(Collection<I> identifiables,int batchSize) {
		// batchSize must be positive, because zero makes the modulo throw ArithmeticException.
		int count = 0;
		for(I identifiable : identifiables) {
			create(identifiable);
			// Example: with size 2 and 5 entities, the context is flushed after the 2nd and 4th;
			// the 5th is written when the transaction flushes.
			if(++count % batchSize == 0) {
				getEntityManager().flush();
				// Clearing detaches every entity created so far, so later changes to those
				// instances are no longer tracked.
				getEntityManager().clear();
			}
		}
	}
	
	public I getByIdentifier(String identifier) {
		return getEntityManager().find(entityClass,identifier);
	}
	
	/**
	 * The lock mode is applied when it is not null.
	 */
	public Collection<I> getByIdentifiers(Collection<String> identifiers,LockModeType lockModeType) {
		// Returns an immutable empty list for null or empty identifiers, without running a query.
		if(Core.isCollectionEmpty(identifiers))
			return List.of();
		// The JPQL entity name can differ from the class name, so it is read from the metamodel.
		String entityName = getEntityManager().getMetamodel().entity(entityClass).getName();
		TypedQuery<I> query = getEntityManager().createQuery(String.format("SELECT t FROM %s t WHERE t.identifier IN :identifiers",entityName),entityClass)
				.setParameter("identifiers",identifiers);
		if(lockModeType != null)
			query.setLockMode(lockModeType);
		return query.getResultList();
	}
	
	public Boolean isExistByIdentifier(String identifier) {
		// Loads the whole entity just to test whether it exists.
		return getByIdentifier(identifier) != null;
	}
}
