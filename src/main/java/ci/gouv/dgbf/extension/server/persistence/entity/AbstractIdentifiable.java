/*
 * Mapped superclass that gives each entity a string primary key, set to a random UUID string when
 * generateIdentifier is called.
 */
package ci.gouv.dgbf.extension.server.persistence.entity;

import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@MappedSuperclass
public abstract class AbstractIdentifiable {

	@Id @Getter @Setter
	protected String identifier;
	
	public void generateIdentifier() {
		identifier = UUID.randomUUID().toString();
	}
}
