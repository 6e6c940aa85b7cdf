/*
 * Adds a French "name is required" message to the list when the value is null, and returns whether
 * it did.
 */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ValidationHelper {

	public boolean validateNullByName(Object caller,Object value,String name,StringList messages) {
		return messages.addIfNull(value,String.format("%s est obligatoire",name));
	}
}
