/*
 * Contract for checking a name and adding any failure messages to the list.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;

public interface NamableValidator {

	void validateName(String name,StringList messages);
}
