/*
 * Publishes a message and its audit as a CDI event; fire is synchronous, so observers such as the
 * example's print method run before publish returns.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;

@ApplicationScoped
public class BusinessEventPublisher {

	@Inject Event<BusinessEvent> event;
	
	public void publish(String message,Audit audit) {
		event.fire(new BusinessEvent(message,audit));
	}
	
	/**
	 * Observed by the caller.
	 */
	public record BusinessEvent(String message,Audit audit) {}
}
