/*
 * Creates an instance of a given class by reflection and turns any checked reflective failure into
 * an unchecked IllegalStateException.
 */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ClassHelper {

	/**
	 * Null parameter types and arguments select the no-argument constructor.
	 */
	public <T> T instantiate(Class<T> klass,Class<?>[] parameterTypes,Object[] arguments) {
		try {
			return klass.getDeclaredConstructor(parameterTypes).newInstance(arguments);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}
}
