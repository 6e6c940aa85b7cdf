/*
 * Turns DynamicQueryParameters into JPQL against one entity. Filter entries become equality
 * conditions joined with AND, and their values are bound as numbered parameters. Projection names
 * choose the selected fields. With a projection, each result row is copied into a new entity
 * instance by setting its fields through reflection; without one, whole entities are returned.
 * count reuses the same conditions with COUNT(t).
 */
package ci.gouv.dgbf.extension.server.persistence.query;

import ci.gouv.dgbf.extension.core.ClassHelper;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.EntityType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds one JPQL query from the parameters: each filter field is an equality condition, each
 * projection name a selected field. Names are those of the DTOs: "identifiant" is the field
 * identifier, any other name is the entity's field name.
 */
public abstract class AbstractDynamicQuery<I extends AbstractIdentifiable> {

	@Inject protected ClassHelper classHelper;
	
	protected Class<I> entityClass;
	
	protected AbstractDynamicQuery(Class<I> entityClass) {
		this.entityClass = entityClass;
	}
	
	protected abstract EntityManager getEntityManager();
	
	public List<I> getMany(DynamicQueryParameters<I> parameters) {
		// Names are resolved through the metamodel, so an unknown name throws
		// IllegalArgumentException before any query runs. The cast needs field access, where the
		// Java member is a Field.
		List<Field> fields = parameters.projection().names.stream().map(name -> (Field) getAttribute(name).getJavaMember()).toList();
		if(fields.isEmpty())
			return query(parameters,"t",entityClass).getResultList();
		// Entity fields are usually not public, and instantiate sets them directly.
		fields.forEach(field -> field.setAccessible(true));
		String select = fields.stream().map(field -> "t." + field.getName()).collect(Collectors.joining(","));
		// With a single selected field, each row arrives as a plain value rather than an array, so
		// it is wrapped. Example: projecting code and name yields rows such as [S01, Section 1],
		// set into a new Section in that same order.
		return query(parameters,select,Object.class).getResultList().stream().map(row -> instantiate(fields,row instanceof Object[] array ? array : new Object[] {row})).toList();
	}
	
	public long count(DynamicQueryParameters<I> parameters) {
		return query(parameters,"COUNT(t)",Long.class).getSingleResult();
	}
	
	<T> TypedQuery<T> query(DynamicQueryParameters<I> parameters,String select,Class<T> resultClass) {
		// Copied into a list so that each condition and its parameter share one index; FilterDto
		// is a LinkedHashMap, so the order is the insertion order.
		List<Map.Entry<String,Object>> conditions = parameters.getFilter() == null ? List.of() : new ArrayList<>(parameters.getFilter().entrySet());
		StringBuilder jpql = new StringBuilder(String.format("SELECT %s FROM %s t",select,getEntityType().getName()));
		for(int index = 0; index < conditions.size(); index++)
			jpql.append(index == 0 ? " WHERE " : " AND ").append(String.format("t.%s = :p%d",getAttribute(conditions.get(index).getKey()).getName(),index));
		TypedQuery<T> query = getEntityManager().createQuery(jpql.toString(),resultClass);
		for(int index = 0; index < conditions.size(); index++)
			query.setParameter("p" + index,conditions.get(index).getValue());
		return query;
	}
	
	I instantiate(List<Field> fields,Object[] values) {
		// Fields that are not projected keep the values the no-argument constructor gives them.
		I instance = classHelper.instantiate(entityClass,null,null);
		try {
			for(int index = 0; index < fields.size(); index++)
				fields.get(index).set(instance,values[index]);
		} catch (IllegalAccessException exception) {
			throw new IllegalStateException(exception);
		}
		return instance;
	}
	
	/**
	 * The metamodel refuses a name the entity does not have, so no other text reaches the query.
	 */
	Attribute<? super I,?> getAttribute(String name) {
		return getEntityType().getAttribute("identifiant".equals(name) ? "identifier" : name);
	}
	
	EntityType<I> getEntityType() {
		return getEntityManager().getMetamodel().entity(entityClass);
	}
}
