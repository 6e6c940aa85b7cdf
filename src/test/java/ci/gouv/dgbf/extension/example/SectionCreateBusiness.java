/*
 * Create business for sections. It binds the generic create flow to the section persistence and
 * validator, whose Lombok getters implement the abstract accessors, and it treats the subject name
 * as feminine.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableCreateBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import lombok.Getter;

@ApplicationScoped @Getter
public class SectionCreateBusiness extends AbstractIdentifiableCreateBusiness<Section,SectionPersistence,SectionValidator,SectionCreateRequestDto> {

	@Inject SectionPersistence persistence;
	@Inject SectionValidator validator;
	
	@Override
	protected boolean getIsSubjectNameMasculine() {
		return false;
	}
}
