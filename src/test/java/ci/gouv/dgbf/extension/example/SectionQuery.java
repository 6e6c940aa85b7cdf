/*
 * Dynamic query over sections, using the injected EntityManager through its Lombok getter; the
 * constructor sets the entity class used for metamodel lookups.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.persistence.query.AbstractDynamicQuery;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import lombok.Getter;

@ApplicationScoped
public class SectionQuery extends AbstractDynamicQuery<Section> {

	@Inject @Getter EntityManager entityManager;
	
	public SectionQuery() {
		super(Section.class);
	}
}
