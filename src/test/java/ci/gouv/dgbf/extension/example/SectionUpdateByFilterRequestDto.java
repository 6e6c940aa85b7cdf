package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.service.api.request.ByFilterRequestDto;

import lombok.Getter;
import lombok.Setter;

/**
 * The new name of each section that the filter matches.
 */
@Getter @Setter
public class SectionUpdateByFilterRequestDto extends ByFilterRequestDto {

	/**
	 * Copied as is onto every matched section, so a null name is written as null.
	 */
	String name;
}
