/*
 * Contract for objects carrying a readable and writable name.
 */
package ci.gouv.dgbf.extension.core.segregation;

public interface HasName {

	String getName();
	
	void setName(String name);
}
