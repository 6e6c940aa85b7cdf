/*
 * Gives the same name accessors as HasName under a separate contract, which Section implements.
 */
package ci.gouv.dgbf.extension.core.segregation;

public interface NamableByString {

	String getName();
	
	void setName(String name);
}
