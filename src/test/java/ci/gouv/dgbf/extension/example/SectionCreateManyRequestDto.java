/*
 * Request for creating several sections at once, holding one create DTO for each section.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.service.api.request.RequestDto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class SectionCreateManyRequestDto extends RequestDto {

	List<SectionCreateRequestDto> sections;
}
