/*
 * Wraps a JDK logger to time one named step: logStarted stores the start time and logTerminated
 * logs the milliseconds elapsed since then.
 */
package ci.gouv.dgbf.extension.core;

import java.util.logging.Level;

/**
 * Logs the start and the end of a named process step.
 */
public class Logger {

	java.util.logging.Logger logger;
	String name;
	Level level = Level.INFO;
	/**
	 * logTerminated needs an earlier logStarted on this same instance, because the duration is
	 * computed from this value.
	 */
	long start;
	
	public Logger(Class<?> klass) {
		logger = java.util.logging.Logger.getLogger(klass.getName());
	}
	
	public Logger name(String name) {
		this.name = name;
		return this;
	}
	
	public Logger level(Level level) {
		this.level = level;
		return this;
	}
	
	public void logStarted(String key,Object value) {
		start = System.currentTimeMillis();
		logger.log(level,"{0} démarré. {1}={2}",new Object[] {name,key,value});
	}
	
	public void logTerminated(String key,Object value) {
		logger.log(level,"{0} terminé en {3} ms. {1}={2}",new Object[] {name,key,value,System.currentTimeMillis() - start});
	}
}
