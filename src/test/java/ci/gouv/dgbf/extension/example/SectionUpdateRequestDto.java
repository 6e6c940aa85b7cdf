/*
 * Update request made of the inherited code and name plus the identifier of the section to change.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.core.segregation.IdentifiableByString;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class SectionUpdateRequestDto extends SectionCreateRequestDto implements IdentifiableByString {

	String identifier;
}
