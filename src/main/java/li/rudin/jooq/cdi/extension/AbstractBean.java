/*
 * Base for synthetic CDI beans that takes one bean type, a scope and qualifiers from the
 * constructor, so subclasses supply only create and destroy. The beans are unnamed, carry no
 * stereotypes or injection points, and are never alternatives.
 */
package li.rudin.jooq.cdi.extension;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.InjectionPoint;

abstract class AbstractBean<T> implements Bean<T> {

	BeanManager bm;

	private Type type;

	private Class<? extends Annotation> scope;

	private Set<Annotation> qualifiers;

	AbstractBean(BeanManager bm, Type type, Class<? extends Annotation> scope, Set<Annotation> qualifiers) {
		this.bm = bm;
		this.type = type;
		this.scope = scope;
		this.qualifiers = qualifiers;
	}

	public Set<Type> getTypes() {
		// Only the given type is exposed, not its supertypes, and a null type makes Set.of throw.
		return Set.of(type);
	}

	public Set<Annotation> getQualifiers() {
		return qualifiers;
	}

	public Class<? extends Annotation> getScope() {
		return scope;
	}

	public String getName() {
		return null;
	}

	public Set<Class<? extends Annotation>> getStereotypes() {
		return Set.of();
	}

	public boolean isAlternative() {
		return false;
	}

	public Set<InjectionPoint> getInjectionPoints() {
		return Set.of();
	}

	public boolean isNullable() {
		return false;
	}

	public Class<?> getBeanClass() {
		return getClass();
	}
}
