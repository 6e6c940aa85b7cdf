/*
 * Creates several sections in one request. Each create DTO becomes one instance holding a new
 * Section with the DTO's code and name. Every code and name is checked into the shared message
 * list, and the subject name is treated as feminine.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableCreateManyBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import lombok.Getter;

@ApplicationScoped @Getter
public class SectionCreateManyBusiness extends AbstractIdentifiableCreateManyBusiness<Section,SectionPersistence,SectionValidator,SectionCreateManyRequestDto> {

	@Inject SectionPersistence persistence;
	@Inject SectionValidator validator;
	
	/**
	 * One instance a create request, its code and name checked as a single create would.
	 */
	@Override
	protected Collection<Instance> buildInstances(SectionCreateManyRequestDto request,Object object,StringList messages) {
		// A null list of sections is treated as empty and gives no instances.
		return Optional.ofNullable(request.getSections()).orElse(List.of()).stream().map(dto -> {
			// Messages from every DTO go into the same list, so one request can report problems in
			// several sections.
			validator.validateCode(dto.getCode(),messages);
			validator.validateName(dto.getName(),messages);
			Instance instance = new Instance();
			// Only the code and name are copied onto the new Section.
			instance.setIdentifiable(new Section());
			instance.getIdentifiable().setCode(dto.getCode());
			instance.getIdentifiable().setName(dto.getName());
			return instance;
		}).toList();
	}
	
	@Override
	protected boolean getIsSubjectNameMasculine() {
		return false;
	}
}
