/*
 * Exposes JDBC connections as dependent-scoped beans. Each connection is drawn from the connection
 * provider of the DSLContext bean passed in, and destroy hands it back to that provider.
 */
package li.rudin.jooq.cdi.extension;

import java.lang.annotation.Annotation;
import java.sql.Connection;
import java.util.Set;

import javax.enterprise.context.Dependent;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.BeanManager;

import org.jooq.ConnectionProvider;
import org.jooq.DSLContext;

class ConnectionBean extends AbstractBean<Connection> {

	private DSLContextBean contextBean;

	ConnectionBean(BeanManager bm, DSLContextBean contextBean, Set<Annotation> qualifiers) {
		super(bm, Connection.class, Dependent.class, qualifiers);
		this.contextBean = contextBean;
	}

	public Connection create(CreationalContext<Connection> context) {
		return provider(context).acquire();
	}

	public void destroy(Connection instance, CreationalContext<Connection> context) {
		provider(context).release(instance);
	}

	/**
	 * Looks up the DSLContext bean through the bean manager on every call, so create and destroy
	 * both reach the same application-scoped context.
	 */
	private ConnectionProvider provider(CreationalContext<?> context) {
		return ((DSLContext) bm.getReference(contextBean, DSLContext.class, context)).configuration().connectionProvider();
	}
}
