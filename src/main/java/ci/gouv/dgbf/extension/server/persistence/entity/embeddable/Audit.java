/*
 * Embeddable record of an action. instantiate sets the functionality and, for RequestDto requests,
 * who and session. The whatIs methods set the kind of action and return the same audit, so calls
 * can be chained.
 */
package ci.gouv.dgbf.extension.server.persistence.entity.embeddable;

import ci.gouv.dgbf.extension.server.service.api.request.RequestDto;

import jakarta.persistence.Embeddable;

/**
 * Who did what, in which functionality and session.
 */
@Embeddable
public class Audit {

	public String functionality;
	public String what;
	public String who;
	public String session;
	
	public static Audit instantiate(String functionality,Object request) {
		Audit audit = new Audit();
		audit.functionality = functionality;
		// Any other request type, or null, leaves who and session null.
		if(request instanceof RequestDto requestDto) {
			audit.who = requestDto.getWho();
			audit.session = requestDto.getSession();
		}
		return audit;
	}
	
	Audit what(String what) {
		this.what = what;
		return this;
	}
	
	public Audit whatIsCreate() {
		return what("CREATE");
	}
	
	public Audit whatIsUpdate() {
		return what("UPDATE");
	}
	
	public Audit whatIsRead() {
		return what("READ");
	}
}
