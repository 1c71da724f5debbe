/*
 * Adds a DSLContext bean and a Connection bean for each application-scoped DatabaseConfiguration
 * bean the container discovers, giving both the same qualifiers as that configuration. During
 * discovery, collect records qualifying configuration beans in a shared list. afterBeanDiscovery
 * later walks that list to register the generated beans, so it relies on collection having
 * finished first.
 */
package li.rudin.jooq.cdi.extension;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.AfterBeanDiscovery;
import javax.enterprise.inject.spi.Annotated;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.Extension;
import javax.enterprise.inject.spi.ProcessBean;

import li.rudin.jooq.cdi.DatabaseConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JooqExtension implements Extension {

	private static final Logger logger = LoggerFactory.getLogger(JooqExtension.class);

	/**
	 * Filled during bean discovery and read once afterward, with no check for duplicates.
	 */
	private List<Bean<? extends DatabaseConfiguration>> configBeans;

	public JooqExtension() {
		this.configBeans = new ArrayList<>();
	}

	void collect(@Observes ProcessBean<? extends DatabaseConfiguration> event) {

		Annotated annotated = event.getAnnotated();

		// Only beans whose annotated element carries @ApplicationScoped are recorded, so
		// configurations of any other scope get no generated beans.
		if (annotated.isAnnotationPresent(ApplicationScoped.class)) {
			logger.debug("Adding config to index: '{}'", event.getBean().getBeanClass());
			configBeans.add(event.getBean());
		}
	}

	void afterBeanDiscovery(@Observes AfterBeanDiscovery abd, BeanManager bm) {

		for (Bean<? extends DatabaseConfiguration> bean : configBeans) {

			Set<Annotation> qualifiers = bean.getQualifiers();
			logger.debug("Creating DSLContext bean for qualifiers: {}", qualifiers);
			DSLContextBean contextBean = new DSLContextBean(bm, bean, qualifiers);
			abd.addBean(contextBean);
			// The connection bean receives the context bean created just above, pairing the two
			// under one qualifier set.
			abd.addBean(new ConnectionBean(bm, contextBean, qualifiers));
		}
	}
}
