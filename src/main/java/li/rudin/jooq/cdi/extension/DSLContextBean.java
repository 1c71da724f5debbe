/*
 * Builds one application-scoped jOOQ DSLContext from a DatabaseConfiguration bean and closes its
 * connection provider when the context is destroyed. ConnectionBean reaches its connections
 * through the provider created here.
 */
package li.rudin.jooq.cdi.extension;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;

import li.rudin.jooq.cdi.DatabaseConfiguration;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.jooq.tools.jdbc.JDBCUtils;

class DSLContextBean extends AbstractBean<DSLContext> {

	private Bean<? extends DatabaseConfiguration> configBean;

	DSLContextBean(BeanManager bm, Bean<? extends DatabaseConfiguration> configBean, Set<Annotation> qualifiers) {
		super(bm, DSLContext.class, ApplicationScoped.class, qualifiers);
		this.configBean = configBean;
	}

	public DSLContext create(CreationalContext<DSLContext> context) {
		DatabaseConfiguration config = (DatabaseConfiguration) bm.getReference(configBean, DatabaseConfiguration.class, context);
		// The SQL dialect is inferred from the URL, so the test's jdbc:h2:mem:test gives H2.
		return DSL.using(new DSLConnectionProvider(config), JDBCUtils.dialect(config.getDatabaseUrl()));
	}

	/**
	 * The cast holds because create always installs a DSLConnectionProvider as this context's
	 * provider.
	 */
	public void destroy(DSLContext instance, CreationalContext<DSLContext> context) {
		((DSLConnectionProvider) instance.configuration().connectionProvider()).close();
	}
}
