/*
 * Demo program that starts a Weld container and takes the section beans from it. It runs create,
 * create-many, update by identifier, update by filter, existence checks and two rejected requests,
 * printing each response and the rows read back. The same bean observes every published business
 * event and prints it, so the output mixes events with responses. Every request gets the same who
 * and session through by. Rejections arrive as IllegalArgumentException and are printed by
 * refused.
 */
package ci.gouv.dgbf.extension.example;

import ci.gouv.dgbf.extension.server.business.BusinessEventPublisher.BusinessEvent;
import ci.gouv.dgbf.extension.server.service.api.request.ExistenceVerificationRequestDto;
import ci.gouv.dgbf.extension.server.service.api.request.FilterDto;
import ci.gouv.dgbf.extension.server.service.api.request.RequestDto;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiableResponseDto;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiablesResponseDto;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Observes;

import java.util.List;
import java.util.logging.LogManager;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * The caller's side: starts Weld, runs each job on budget sections and prints what it sees.
 */
@ApplicationScoped
public class Example {

	public static void main(String[] arguments) throws Exception {
		// Loads logging settings from the classpath before the container starts logging.
		LogManager.getLogManager().readConfiguration(Example.class.getResourceAsStream("/logging.properties"));
		// try-with-resources shuts the container down at the end, including after an exception.
		try(WeldContainer container = new Weld().initialize()) {
			SectionPersistence persistence = container.select(SectionPersistence.class).get();
			SectionCreateBusiness create = container.select(SectionCreateBusiness.class).get();
			System.out.println("== Création de deux sections");
			// The first response is kept so that its identifier can drive the update below.
			IdentifiableResponseDto first = print(create.process(by(new SectionCreateRequestDto("S01","Section 1"))));
			// The second response is kept only to print its identifier next to the result of the
			// update by filter.
			IdentifiableResponseDto second = print(create.process(by(new SectionCreateRequestDto("S02","Section 2"))));
			
			System.out.println("== Création de trois sections en une fois");
			SectionCreateManyRequestDto many = by(new SectionCreateManyRequestDto());
			many.setSections(List.of(new SectionCreateRequestDto("S03","Section 3"),new SectionCreateRequestDto("S04","Section 4"),new SectionCreateRequestDto("S05","Section 5")));
			print(container.select(SectionCreateManyBusiness.class).get().process(many));
			
			System.out.println("== Mise à jour du code et du libellé de " + first.getIdentifier());
			SectionUpdateRequestDto update = by(new SectionUpdateRequestDto());
			update.setIdentifier(first.getIdentifier());
			update.setCode("S11");
			update.setName("Section onze");
			print(container.select(SectionUpdateBusiness.class).get().process(update));
			// Reads the row back through persistence to show the stored code and name.
			printRow(persistence.getByIdentifier(first.getIdentifier()));
			
			System.out.println("== Mise à jour par filtre code=S02");
			SectionUpdateByFilterRequestDto updateByFilter = by(new SectionUpdateByFilterRequestDto());
			updateByFilter.setFilter(filter("S02"));
			updateByFilter.setName("Section deux");
			IdentifiablesResponseDto updated = print(container.select(SectionUpdateByFilterBusiness.class).get().process(updateByFilter));
			// A null lock mode reads the matching rows without locking.
			persistence.getByIdentifiers(updated.getIdentifiers(),null).forEach(Example::printRow);
			System.out.println("   identifiant de S02 à sa création : " + second.getIdentifier());
			
			SectionVerifyExistenceBusiness verifyExistence = container.select(SectionVerifyExistenceBusiness.class).get();
			// Checks one code that was created above and one that never was.
			for(String code : List.of("S03","X99")) {
				System.out.println("== Vérification d'existence code=" + code);
				ExistenceVerificationRequestDto verification = by(new ExistenceVerificationRequestDto());
				verification.setFilter(filter(code));
				System.out.println("   existe : " + verifyExistence.process(verification));
			}
			
			System.out.println("== Erreur : création avec un code vide");
			// A blank code is expected to fail validation; the resulting IllegalArgumentException
			// is caught and printed by refused.
			refused(() -> create.process(by(new SectionCreateRequestDto(" ","Section sans code"))));
			System.out.println("== Erreur : mise à jour d'un identifiant inconnu");
			// Reuses the earlier update request with an identifier that matches no row, so the
			// lookup finds nothing.
			update.setIdentifier("inconnu");
			refused(() -> container.select(SectionUpdateBusiness.class).get().process(update));
		}
	}
	
	/**
	 * CDI observer method, called for each BusinessEvent fired through BusinessEventPublisher.
	 */
	void print(@Observes BusinessEvent event) {
		System.out.printf("   événement : %s | quoi=%s qui=%s session=%s%n",event.message(),event.audit().what,event.audit().who,event.audit().session);
	}
	
	/**
	 * Stamps who and session on any request and returns it with the type it was given, so calls
	 * can wrap constructors inline.
	 */
	public static <R extends RequestDto> R by(R request) {
		request.setWho("agent.budget");
		request.setSession("session-42");
		return request;
	}
	
	/**
	 * Builds a filter with a single entry on the code field.
	 */
	public static FilterDto filter(String code) {
		FilterDto filter = new FilterDto();
		filter.put("code",code);
		return filter;
	}
	
	static IdentifiableResponseDto print(IdentifiableResponseDto response) {
		System.out.printf("   réponse : identifiant=%s message=%s%n",response.getIdentifier(),response.getMessage());
		return response;
	}
	
	static IdentifiablesResponseDto print(IdentifiablesResponseDto response) {
		System.out.printf("   réponse : identifiants=%s message=%s%n",response.getIdentifiers(),response.getMessage());
		return response;
	}
	
	static void printRow(Section section) {
		System.out.printf("   ligne relue : identifiant=%s code=%s libellé=%s%n",section.getIdentifier(),section.getCode(),section.getName());
	}
	
	static void refused(Runnable runnable) {
		try {
			runnable.run();
		} catch (IllegalArgumentException exception) {
			// Puts the multi-line validation text on one output line; other exception types
			// propagate.
			System.out.println("   refusé : " + exception.getMessage().replace("\n"," | "));
		}
	}
}
