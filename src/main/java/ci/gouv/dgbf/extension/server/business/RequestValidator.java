/*
 * Runs all of a request's checks into one message list, then rejects the request with every
 * message at once.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class RequestValidator {

	/**
	 * Collects the messages of the consumer's checks and throws them all at once.
	 */
	public void validate(Class<?> klass,Object request,Consumer<StringList> consumer) {
		StringList messages = new StringList();
		// The consumer still runs when the request is null, so it must guard against null itself.
		messages.addIfNull(request,"La requête est obligatoire");
		consumer.accept(messages);
		if(messages.isEmpty())
			return;
		Logger.getLogger(klass.getName()).log(Level.FINE,"Requête rejetée. {0}",messages);
		// Example: messages A and B become the exception text "A\nB"; the rejection is logged only
		// at FINE.
		throw new IllegalArgumentException(String.join("\n",messages));
	}
}
