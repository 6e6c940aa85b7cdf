/*
 * Holds shared constant values, such as one empty array to reuse.
 */
package ci.gouv.dgbf.extension.core;

public interface Constant {

	Object[] EMPTY_OBJECT_ARRAY = new Object[0];

}
