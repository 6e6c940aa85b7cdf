/*
 * Carries a query's filter, its projection names and its result mode. The projection starts empty
 * and grows through addNames, which returns itself so calls can be chained.
 */
package ci.gouv.dgbf.extension.server.persistence.query;

import ci.gouv.dgbf.extension.server.service.api.request.FilterDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class DynamicQueryParameters<I> {

	Projection projection = new Projection();
	@Getter @Setter FilterDto filter;
	@Getter @Setter ResultMode resultMode;
	
	public Projection projection() {
		return projection;
	}
	
	public enum ResultMode {
		COUNT
	}
	
	public static class Projection {
		
		List<String> names = new ArrayList<>();
		
		public Projection addNames(String...names) {
			// Names are appended, so duplicates are kept.
			this.names.addAll(Arrays.asList(names));
			return this;
		}
	}
}
