/*
 * Base for business actions that turn a request of type R into a response of type O, with process
 * left to subclasses. Once injection is done, postConstruct builds two French labels from
 * overridable hooks: functionality, naming the action and subject, and message, a past-tense
 * sentence. log writes a message to a java.util.logging logger named after the runtime class and
 * publishes the same text with its audit through the event publisher.
 */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.ClassHelper;
import ci.gouv.dgbf.extension.core.Core;
import ci.gouv.dgbf.extension.core.LogMessageFormatter;
import ci.gouv.dgbf.extension.core.ValidationHelper;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.segregation.DeleteByIdentifier;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * @param <R> Request
 * @param <O> Response : Output
 */
public abstract class AbstractActionBusiness<R,O> {
	
	/* Beans */
	
	@Inject protected LogMessageFormatter logMessageFormatter;
	@Inject protected ValidationHelper validationHelper;
	@Inject protected ClassHelper classHelper;
	@Inject protected ResponseBuilder responseBuilder;
	@Inject protected BusinessEventPublisher eventPublisher;
	@Inject protected RequestValidator requestValidator;
	
	Class<O> responseClass;
	
	protected String functionality;
	protected String message;
	
	protected AbstractActionBusiness(Class<O> responseClass) {
		this.responseClass = responseClass;
	}
	
	/* Validation */
	
	protected void listenAfterValidate(R request) {}
	
	/* Business Process */
	
	public abstract O process(R request);
	
	/* Logging */
	
	protected void log(String message,Audit audit,Level level) {
		Logger.getLogger(getClass().getName()).log(level, message);
		eventPublisher.publish(message,audit);
	}
	
	protected void log(String message,Audit audit) {
		log(message,audit,Level.INFO);
	}
	
	/* Message building */
	
	@PostConstruct
	void postConstruct() {
		// With the defaults, functionality is "Action sujet" and message is "sujet a été fait".
		// Both fields are set only here, so subclasses change them by overriding the hooks.
		functionality = String.format("%s %s", getActionName(),getSubjectName());
		message = String.format("%s %s %s", getSubjectName(),getVerb(),conjugateActionDone());
	}
	
	protected String getSubjectName() {
		return "sujet";
	}
	
	protected String getVerb() {
		return "a été";
	}
	
	protected boolean getIsSubjectNameMasculine() {
		return Boolean.TRUE;
	}
	
	/**
	 * Appends "e" for a feminine subject, so "créé" becomes "créée"; a masculine subject leaves
	 * the word unchanged.
	 */
	protected String conjugate(String act,boolean isMasculine) {
		return act + (isMasculine ? "" : "e");
	}
	
	protected String getActionName() {
		return "Action";
	}
	
	protected String getActionDone() {
		return "fait";
	}
	
	protected String conjugateActionDone() {
		return conjugate(getActionDone(),getIsSubjectNameMasculine());
	}
	
	protected void deleteIfIdentifierNotBlankAndLogWhenException(String identifier,DeleteByIdentifier<?> deletor,Audit audit) {
		// The deletion runs only for a non-blank identifier, takes the user and session from the
		// audit, and is wrapped by Core.runAndLogWhenException.
		Core.runAndLogWhenException(() -> Core.runIfStringNotBlank(identifier, () -> deletor.deleteByIdentifier(identifier, audit.who, audit.session)));
	}
}
