/*
 * Contract for deleting by identifier, while recording who asked and from which session.
 */
package ci.gouv.dgbf.extension.server.service.api.segregation;

public interface DeleteByIdentifier<T> {

	T deleteByIdentifier(String identifier,String who,String session);
}
