/*
 * Declares the update operation for sections. The inherited update process reads the injected
 * persistence and validator through the Lombok getters.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableUpdateBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import lombok.Getter;

@ApplicationScoped @Getter
public class SectionUpdateBusiness extends AbstractIdentifiableUpdateBusiness<Section,SectionPersistence,SectionValidator,SectionUpdateRequestDto> {

	@Inject SectionPersistence persistence;
	@Inject SectionValidator validator;
	
	/**
	 * Returning false gives the feminine wording of the result message, as in "section a été mise
	 * à jour".
	 */
	@Override
	protected boolean getIsSubjectNameMasculine() {
		return false;
	}
}
