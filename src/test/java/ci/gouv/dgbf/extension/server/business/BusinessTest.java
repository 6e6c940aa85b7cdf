/*
 * Exercises the section business beans end to end inside a Weld SE container. Each test goes
 * through bean lookups and reads rows back through the EntityManager. The container, its data and
 * the captured events are shared by every test and never reset between them. For that reason each
 * test uses its own codes (C1, M1, U1 and so on), since the validator rejects a code already in
 * use. Rule failures are expected as IllegalArgumentException, and their messages are compared.
 */
package ci.gouv.dgbf.extension.server.business;

import static ci.gouv.dgbf.extension.example.Example.by;
import static ci.gouv.dgbf.extension.example.Example.filter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.example.*;
import ci.gouv.dgbf.extension.server.business.BusinessEventPublisher.BusinessEvent;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.persistence.query.DynamicQueryParameters;
import ci.gouv.dgbf.extension.server.service.api.request.ExistenceVerificationRequestDto;
import ci.gouv.dgbf.extension.server.service.api.request.FilterDto;
import ci.gouv.dgbf.extension.server.service.api.request.RequestDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateManyResponseDto;
import ci.gouv.dgbf.extension.server.service.api.response.IdentifiableResponseDto;

import jakarta.enterprise.event.Observes;
import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.jboss.weld.proxy.WeldClientProxy;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BusinessTest {

	static WeldContainer container;
	/**
	 * Filled by observe whenever a BusinessEvent is fired; tests read the latest entry.
	 */
	static List<BusinessEvent> events = new ArrayList<>();
	
	@BeforeAll
	static void start() {
		// BusinessTest is added as a bean class so that its static observer method receives the
		// events the business beans fire.
		container = new Weld().addBeanClass(BusinessTest.class).initialize();
	}
	
	@AfterAll
	static void stop() {
		container.close();
	}
	
	static void observe(@Observes BusinessEvent event) {
		events.add(event);
	}
	
	/* Jobs */
	
	@Test
	void createOne() {
		var response = bean(SectionCreateBusiness.class).process(by(new SectionCreateRequestDto("C1","Cabinet")));
		assertEquals(List.of("C1","Cabinet"),row(response.getIdentifier()));
		assertEquals("section a été créée",response.getMessage());
		// Takes the most recent event, the one fired by the creation just above. Its who and
		// session values are the ones expected from requests built by by(...).
		Audit audit = events.get(events.size() - 1).audit();
		assertEquals(List.of("CREATE","agent.budget","session-42"),List.of(audit.what,audit.who,audit.session));
	}
	
	@Test
	void createMany() {
		var response = createSections(new SectionCreateRequestDto("M1","Un"),new SectionCreateRequestDto("M2","Deux"));
		assertEquals(List.of(List.of("M1","Un"),List.of("M2","Deux")),response.getIdentifiers().stream().map(BusinessTest::row).toList());
	}
	
	@Test
	void updateOne() {
		String identifier = createSections(new SectionCreateRequestDto("U1","Avant"),new SectionCreateRequestDto("U2","Autre")).getIdentifiers().get(0);
		// Keeping code U1 passes, because an unchanged code is not checked again.
		assertEquals("section a été mise à jour",update(identifier,"U1","Même code").getMessage());
		update(identifier,"U3","Après");
		assertEquals(List.of("U3","Après"),row(identifier));
		// U2 already belongs to the other section, so the update is refused.
		assertEquals("Code section U2 est déjà utilisé",refused(() -> update(identifier,"U2","Après")));
		assertEquals("section n'existe pas",refused(() -> update("inconnu","U4","Après")));
	}
	
	@Test
	void updateByFilter() {
		List<String> identifiers = createSections(new SectionCreateRequestDto("F1","Un"),new SectionCreateRequestDto("F2","Deux")).getIdentifiers();
		SectionUpdateByFilterRequestDto request = new SectionUpdateByFilterRequestDto();
		request.setName("Nouveau");
		// Without a filter the request is refused before any section changes.
		assertEquals("filtre est obligatoire",refused(() -> bean(SectionUpdateByFilterBusiness.class).process(request)));
		request.setFilter(filter("F1"));
		var response = bean(SectionUpdateByFilterBusiness.class).process(request);
		// Only F1 matches, so the response lists only the first identifier.
		assertEquals(List.of(identifiers.get(0)),response.getIdentifiers());
		assertEquals("section a été modifiée par filtre",response.getMessage());
		assertEquals(List.of(List.of("F1","Nouveau"),List.of("F2","Deux")),identifiers.stream().map(BusinessTest::row).toList());
	}
	
	@Test
	void verifyExistence() {
		createSections(new SectionCreateRequestDto("V1","Jumelle"),new SectionCreateRequestDto("V2","Jumelle"));
		FilterDto twoRows = new FilterDto();
		twoRows.put("name","Jumelle");
		// A filter that matches two rows still counts as existing.
		assertEquals(List.of(true,false,true),List.of(exists(filter("V1")),exists(filter("V9")),exists(twoRows)));
	}
	
	@Test
	void validator() {
		String identifier = createSections(new SectionCreateRequestDto("K1","Connue")).getIdentifiers().get(0);
		SectionValidator validator = bean(SectionValidator.class);
		StringList messages = new StringList();
		// Of the three identifiers only the first is stored, so one instance comes back. A single
		// message lists x and y, and the regex accepts either order because a Set has no fixed
		// order.
		assertEquals(1,validator.validateInstancesByIdentifiers(Set.of(identifier,"x","y"),messages).size());
		assertTrue(messages.get(0).matches("Identifiants section n'existe pas. \\[[xy], [xy]\\]"),messages.get(0));
		assertEquals(List.of(),validator.validateInstancesByIdentifiersByCondition(Set.of("x"),false,messages));
		assertNull(validator.validateInstancesByIdentifiersByConditionIfIdentifiersNotEmpty(Set.of(),true,messages));
		// Here false means the identifier was found, and true on the next line means "x" is
		// missing.
		assertEquals(false,validator.validateInstanceExistenceByIdentifier(identifier,true,messages));
		assertEquals(true,validator.validateInstanceExistenceByIdentifier("x",true,messages));
		assertEquals(List.of("section n'existe pas"),messages.subList(1,messages.size()));
	}
	
	@Test
	void deleteIfIdentifierNotBlankAndLogWhenException() {
		List<String> deleted = new ArrayList<>();
		Audit audit = Audit.instantiate("Suppression section",by(new RequestDto()));
		SectionCreateBusiness business = bean(SectionCreateBusiness.class);
		// A blank identifier is skipped, so the deleter is never called.
		business.deleteIfIdentifierNotBlankAndLogWhenException(" ",(identifier,who,session) -> deleted.add(identifier),audit);
		// The deleter receives the identifier plus the who and session from the audit. The
		// exception it throws does not escape the call, so the test goes on.
		business.deleteIfIdentifierNotBlankAndLogWhenException("D1",(identifier,who,session) -> {
			deleted.add(String.join(",",identifier,who,session));
			throw new IllegalStateException();
		},audit);
		assertEquals(List.of("D1,agent.budget,session-42"),deleted);
	}
	
	/* Rules */
	
	@Test
	void createRefusesNullRequestAndBlankCode() {
		long count = count();
		// The row count taken before these calls is compared afterwards to prove nothing was
		// saved.
		assertEquals("La requête est obligatoire",refused(() -> bean(SectionCreateBusiness.class).process(null)));
		assertEquals("Code section est obligatoire",refused(() -> bean(SectionCreateBusiness.class).process(new SectionCreateRequestDto(" ","Nom"))));
		assertEquals(count,count());
	}
	
	@Test
	void createManyEmpty() {
		assertEquals("La collection d'instances à créer ne doit pas être vide.",refused(() -> createSections()));
		// Unwraps the Weld client proxy to reach the one application-scoped instance, so the field
		// write affects later process calls. The finally block restores the flag because other
		// tests share this instance.
		SectionCreateManyBusiness business = (SectionCreateManyBusiness) ((WeldClientProxy) bean(SectionCreateManyBusiness.class)).getMetadata().getContextualInstance();
		business.instancesEmptiable = true;
		try {
			assertEquals("Aucune donnée",createSections().getMessage());
		} finally {
			business.instancesEmptiable = false;
		}
	}
	
	/* Helpers */
	
	static <T> T bean(Class<T> klass) {
		return container.select(klass).get();
	}
	
	static List<String> row(String identifier) {
		EntityManager entityManager = bean(EntityManager.class);
		// Clearing detaches cached entities, so find reloads the values actually stored.
		entityManager.clear();
		Section section = entityManager.find(Section.class,identifier);
		return List.of(section.getCode(),section.getName());
	}
	
	static long count() {
		return bean(SectionQuery.class).count(new DynamicQueryParameters<>());
	}
	
	static String refused(Executable executable) {
		// Fails the test unless an IllegalArgumentException is thrown, then returns its message
		// for comparison.
		return assertThrows(IllegalArgumentException.class,executable).getMessage();
	}
	
	/**
	 * With no arguments this sends an empty list, which createManyEmpty relies on.
	 */
	static CreateManyResponseDto createSections(SectionCreateRequestDto...sections) {
		SectionCreateManyRequestDto request = new SectionCreateManyRequestDto();
		request.setSections(List.of(sections));
		return bean(SectionCreateManyBusiness.class).process(request);
	}
	
	static IdentifiableResponseDto update(String identifier,String code,String name) {
		SectionUpdateRequestDto request = new SectionUpdateRequestDto();
		request.setIdentifier(identifier);
		request.setCode(code);
		request.setName(name);
		return bean(SectionUpdateBusiness.class).process(request);
	}
	
	static boolean exists(FilterDto filter) {
		ExistenceVerificationRequestDto request = new ExistenceVerificationRequestDto();
		request.setFilter(filter);
		return bean(SectionVerifyExistenceBusiness.class).process(request);
	}
}
