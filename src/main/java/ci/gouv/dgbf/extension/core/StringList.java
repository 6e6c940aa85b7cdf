/*
 * Every check goes through addIfTrue, so a true return means the message was added; callers can
 * use it to skip follow-up checks on a value that already failed.
 */
package ci.gouv.dgbf.extension.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Messages collected by a validation; each add returns whether its condition held.
 */
public class StringList extends ArrayList<String> {

	public boolean addIfTrue(boolean condition,String message) {
		if(condition)
			add(message);
		return condition;
	}
	
	public boolean addIfNull(Object object,String message) {
		return addIfTrue(object == null,message);
	}
	
	public boolean addIfBlank(String string,String message) {
		// Blank covers null, empty and whitespace-only strings.
		return addIfTrue(!StringCore.isNotBlank(string),message);
	}
	
	public boolean addIfCollectionEmpty(Collection<?> collection,String message) {
		return addIfTrue(Core.isCollectionEmpty(collection),message);
	}
}
