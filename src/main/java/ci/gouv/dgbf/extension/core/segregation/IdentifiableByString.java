/*
 * Read-only string identifier; the existing-entity business reads it from requests.
 */
package ci.gouv.dgbf.extension.core.segregation;

public interface IdentifiableByString {

	String getIdentifier();
}
