/*
 * Declares the existence check for sections. The inherited process runs the request filter through
 * the injected dynamic query, and the test expects true whenever one or more sections match.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableVerifyExistenceBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import lombok.Getter;

@ApplicationScoped @Getter
public class SectionVerifyExistenceBusiness extends AbstractIdentifiableVerifyExistenceBusiness<Section,SectionPersistence,SectionQuery> {

	@Inject SectionPersistence persistence;
	@Inject SectionQuery dynamicQuery;
}
