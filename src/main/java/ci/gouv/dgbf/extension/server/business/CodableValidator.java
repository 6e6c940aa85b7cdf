package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;

public interface CodableValidator {

	/**
	 * Checks a code for a new entity and adds any failure to messages.
	 */
	void validateCode(String code,StringList messages);
	
	/**
	 * The actual code is the one stored before an update.
	 */
	void validateCode(String code,String actualCode,StringList messages);
}
