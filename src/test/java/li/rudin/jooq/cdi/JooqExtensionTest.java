/*
 * Runs the extension in Weld SE against an in-memory H2 database. It writes through an injected
 * Connection and reads back through the injected DSLContext. It then checks that destroying the
 * connection closes it and that closing the container shuts down the context's provider.
 */
package li.rudin.jooq.cdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import javax.enterprise.context.ApplicationScoped;

import org.jboss.weld.environment.se.Weld;
import org.jooq.DSLContext;
import org.junit.Test;

public class JooqExtensionTest {

	static class H2 implements DatabaseConfiguration {

		public String getDriverClass() {
			return "org.h2.Driver";
		}

		public String getUserName() {
			return "sa";
		}

		public String getPassword() {
			return "";
		}

		public String getDatabaseUrl() {
			return "jdbc:h2:mem:test";
		}
	}

	@ApplicationScoped
	static class Scoped extends H2 {
	}

	@Test
	public void injectsDSLContextAndConnection() throws Exception {
		var weld = new Weld().addBeanClasses(H2.class, Scoped.class).initialize();
		var dsl = weld.select(DSLContext.class).get();
		var connections = weld.select(Connection.class);
		var connection = connections.get();
		connection.createStatement().execute("create table t as select 3 v");
		// The table is visible here because both connections open the same named in-memory
		// database.
		assertEquals(3, dsl.fetchValue("select v from t"));
		connections.destroy(connection);
		assertTrue(connection.isClosed());
		var provider = dsl.configuration().connectionProvider();
		weld.close();
		// Closing Weld destroys the application-scoped DSLContext, which closes its provider, so
		// acquiring afterwards fails.
		assertThrows(Exception.class, provider::acquire);
	}
}
