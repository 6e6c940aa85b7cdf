/*
 * Contract for a wrapper that exposes one contained value of type T.
 */
package ci.gouv.dgbf.extension.core.segregation;

public interface IdentifiableContainer<T> {

	T getIdentifiable();
}
