/*
 * Section data access through the injected EntityManager, whose Lombok getter implements
 * getEntityManager. The name set here, "section", becomes the subject of the business messages.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import lombok.Getter;

@ApplicationScoped
public class SectionPersistence extends AbstractIdentifiablePersistence<Section> {

	@Inject @Getter EntityManager entityManager;
	
	public SectionPersistence() {
		super(Section.class);
		name = "section";
	}
}
