/*
 * Stored budget section entity: a string identifier inherited from its superclass, plus a code and
 * a name, all with Lombok accessors.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.core.segregation.CodableByString;
import ci.gouv.dgbf.extension.core.segregation.NamableByString;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A budget section.
 */
@Entity @Getter @Setter
public class Section extends AbstractIdentifiable implements CodableByString,NamableByString {

	String code;
	String name;
}
