package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.ClassFactory;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The base of the catlets' bean infos. The bean class is the one named like the bean info without
 * its "BeanInfo" suffix; the event sets given to introspection are the published ones.
 */
public class CATletBeanInfo extends SimpleBeanInfo {

	/**
	 * Returns the class of that name, or null when it cannot be loaded.
	 */
	protected Class getClass(String className) {
		// Protected, so a subclass can resolve the bean class some other way.
		return ClassFactory.createClassForName(className);
	}

	public BeanDescriptor getBeanDescriptor() {
		String name = getClass().getName();
		// Strips the 8-character "BeanInfo" suffix, so com.x.FooBeanInfo describes com.x.Foo.
		// getClass() is the runtime class, so each subclass names its own bean.
		return new BeanDescriptor(getClass(name.substring(0, name.length() - "BeanInfo".length())));
	}

	/**
	 * The event sets the catlet publishes; null lets introspection find them.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		// Introspection calls this method. Subclasses override getPublishedEventDescriptors
		// instead.
		return getPublishedEventDescriptors();
	}
}
