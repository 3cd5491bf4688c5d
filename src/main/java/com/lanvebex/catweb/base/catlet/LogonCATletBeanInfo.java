/*
 * Describes the logon CATlet to JavaBeans introspection: a single published "Logon" event set, a
 * single serverHost property, and a localized display name. The constructor resolves both classes
 * into static fields that the descriptor methods then read; any introspection failure is rethrown
 * as an Error.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The LogonCATlet BeanInfo class
 */
public class LogonCATletBeanInfo extends CATletBeanInfo {

	private static Class logonListenerClass;
	private static Class beanClass;

	public LogonCATletBeanInfo() {
		// reflection on EventListener
		logonListenerClass = getClass("com.lanvebex.catweb.base.event.LogonListener");
		// reflection on EventSource
		beanClass = getClass("com.lanvebex.catweb.base.catlet.LogonCATlet");
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		EventSetDescriptor[] esd = null;
		try {
			esd = new EventSetDescriptor[1];
			// This constructor form takes the add and remove methods from the event set name, so
			// the bean class must offer addLogonListener and removeLogonListener.
			esd[0] = new EventSetDescriptor(beanClass,
					"Logon", // event set
					logonListenerClass, "logonPerformed"); // event dispatch
			esd[0].setDisplayName("Logon actived");
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
		return esd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] pd = null;
		try {
			pd = new PropertyDescriptor[1];
			// Introspection requires getServerHost and setServerHost on the bean class; without
			// them an IntrospectionException is thrown.
			pd[0] = new PropertyDescriptor("serverHost", beanClass);
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
		return pd;
	}

	public BeanDescriptor getBeanDescriptor() {
		String title = BaseLanguage.getWidgetsString("Logon_CATlet_Title");

		// get the BeanDescriptor for the superclass
		BeanDescriptor bd = super.getBeanDescriptor();

		bd.setDisplayName(title);
		return bd;
	}



}
