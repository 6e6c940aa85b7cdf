package ci.gouv.dgbf.extension.example;

import jakarta.annotation.Priority;
import jakarta.inject.Inject;
import jakarta.interceptor.AroundInvoke;
import jakarta.interceptor.Interceptor;
import jakarta.interceptor.InvocationContext;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.transaction.Transactional;

/**
 * Stands in for the JTA of a real container: runs the intercepted call in a resource-local
 * transaction, joins one already active and rolls back when the call throws.
 */
@Transactional @Interceptor @Priority(Interceptor.Priority.PLATFORM_BEFORE)
public class TransactionalInterceptor {

	@Inject EntityManager entityManager;
	
	@AroundInvoke
	Object transact(InvocationContext context) throws Exception {
		EntityTransaction transaction = entityManager.getTransaction();
		// A nested intercepted call joins the outer transaction, so only the outermost call
		// commits or rolls back.
		if(transaction.isActive())
			return context.proceed();
		transaction.begin();
		try {
			Object result = context.proceed();
			transaction.commit();
			return result;
		} catch (Exception exception) {
			transaction.rollback();
			// Drops entities still managed from the failed work, so later reads come from the
			// database and not from rolled-back state.
			entityManager.clear();
			throw exception;
		}
	}
}
