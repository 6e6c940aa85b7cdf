package ci.gouv.dgbf.extension.example;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Produces;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceConfiguration;

/**
 * The host's part: one EntityManager on H2 in memory, its schema created at start.
 */
@ApplicationScoped
public class EntityManagerProducer {

	@Produces @ApplicationScoped
	EntityManager produce() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database for the JVM's lifetime, and "create"
		// builds the schema at startup.
		return new PersistenceConfiguration("example").managedClass(Section.class)
				.property(PersistenceConfiguration.JDBC_URL,"jdbc:h2:mem:example;DB_CLOSE_DELAY=-1")
				.property(PersistenceConfiguration.SCHEMAGEN_DATABASE_ACTION,"create")
				.createEntityManagerFactory().createEntityManager();
	}
}
