package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.base.util.ClassFactory;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Where the catlets meet to exchange their events. A subscriber is joined to every publisher
 * whose add...Listener methods take a listener interface the subscriber implements, whichever of
 * the two comes first. A persistent event (the last one kept per listener interface) is handed to
 * the subscribers of that interface that come later.
 */
public class Hookup {
	/**
	 * Static and shared by every catlet in the JVM. All access goes through the synchronized
	 * methods.
	 */
	private static Vector publishers = new Vector();
	private static Vector subscribers = new Vector();
	/**
	 * Keyed by listener interface name, holding one event each.
	 */
	private static Hashtable persistentEvents = new Hashtable();

	public static synchronized void addPublisher(Object publisher) {
		// Joined to every current subscriber now; later subscribers are joined by addSubscriber.
		publishers.addElement(publisher);
		for (int i = 0; i < subscribers.size(); i++)
			connect(publisher, subscribers.elementAt(i));
	}

	/**
	 * Later subscribers are no longer joined to the publisher.
	 */
	public static synchronized void removePublisher(Object publisher) {
		// Joins already made stay in place.
		publishers.removeElement(publisher);
	}

	/**
	 * Joins the subscriber to the publishers and hands it the persistent events of the listener
	 * interfaces it implements.
	 */
	public static synchronized void addSubscriber(Object subscriber) {
		// Joining comes before the persistent events are replayed, so the subscriber is already
		// wired to the publishers when they arrive.
		subscribers.addElement(subscriber);
		for (int i = 0; i < publishers.size(); i++)
			connect(publishers.elementAt(i), subscriber);
		for (Enumeration names = persistentEvents.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			Class listener = ClassFactory.createClassForName(name);
			if (listener.isInstance(subscriber)) {
				EventObject event = (EventObject) persistentEvents.get(name);
				// Every one-argument method that accepts the event gets it. A LogonEvent kept
				// under LogonListener2 reaches both logonPerformed and authenticationPerformed.
				Method[] methods = listener.getMethods();
				for (int i = 0; i < methods.length; i++)
					if (methods[i].getParameterTypes().length == 1 && methods[i].getParameterTypes()[0].isInstance(event))
						invoke(methods[i], subscriber, event);
			}
		}
	}

	/**
	 * Keeps the event for the subscribers of the listener interface of that name that come later;
	 * it replaces the one kept before.
	 */
	public static synchronized void makePersistentEvent(String listenerClassName, EventObject event) {
		// Subscribers present now do not receive it; only later addSubscriber calls hand it on.
		persistentEvents.put(listenerClassName, event);
	}

	private static void connect(Object publisher, Object subscriber) {
		Method[] methods = publisher.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			// A subscriber that implements several listener interfaces of one publisher is added
			// through each matching method.
			String name = methods[i].getName();
			Class[] types = methods[i].getParameterTypes();
			// The listeners of the JDK classes a publisher extends (its AWT component events) are not
			// publications.
			if (name.startsWith("add") && name.endsWith("Listener") && types.length == 1 && types[0].isInterface()
					&& types[0].isInstance(subscriber) && !methods[i].getDeclaringClass().getName().startsWith("java"))
				invoke(methods[i], publisher, subscriber);
		}
	}

	private static void invoke(Method method, Object target, Object argument) {
		try {
			// Runs under the Hookup lock, so a listener must not wait on another thread that calls
			// Hookup.
			method.invoke(target, new Object[] {argument});
		} catch (Exception e) {
			// Any reflection failure, including an exception thrown by the called method, ends the
			// add with IllegalStateException. Joins made before it stay.
			throw new IllegalStateException(e);
		}
	}
}
