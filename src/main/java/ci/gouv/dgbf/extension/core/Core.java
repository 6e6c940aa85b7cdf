/*
 * Static helpers that check collections while tolerating null, run a task only for a non-blank
 * string, and run a task whose runtime failure is logged instead of thrown.
 */
package ci.gouv.dgbf.extension.core;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Core {

	public static boolean isCollectionEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
	
	public static boolean and(boolean first,boolean second) {
		return first && second;
	}
	
	public static void runIfStringNotBlank(String string,Runnable runnable) {
		if(StringCore.isNotBlank(string))
			runnable.run();
	}
	
	public static void runAndLogWhenException(Runnable runnable) {
		try {
			runnable.run();
		} catch (RuntimeException exception) {
			// Only RuntimeException is caught, and the failure is logged at WARNING with its stack
			// trace; Errors still propagate.
			Logger.getLogger(Core.class.getName()).log(Level.WARNING,"Exécution échouée",exception);
		}
	}
}
