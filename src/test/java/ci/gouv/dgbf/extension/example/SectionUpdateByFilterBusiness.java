/*
 * Declares the update-by-filter operation for sections. The inherited process uses the injected
 * dynamic query to find the sections the filter matches, validates them, and passes each one to
 * prepareIdentifiable before saving.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableUpdateByFilterBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import lombok.Getter;

@ApplicationScoped @Getter
public class SectionUpdateByFilterBusiness extends AbstractIdentifiableUpdateByFilterBusiness<Section,SectionPersistence,SectionQuery,SectionValidator,SectionUpdateByFilterRequestDto> {

	@Inject SectionPersistence persistence;
	@Inject SectionQuery dynamicQuery;
	@Inject SectionValidator validator;
	
	@Override
	protected void prepareIdentifiable(Section section,SectionUpdateByFilterRequestDto request) {
		section.setName(request.getName());
	}
	
	/**
	 * False selects feminine wording, as in "section a été modifiée par filtre".
	 */
	@Override
	protected boolean getIsSubjectNameMasculine() {
		return false;
	}
}
