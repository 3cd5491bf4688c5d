package com.lanvebex.catweb.base.catlet.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The base of the catlets' models. A model tells its listeners (the views) of its property
 * changes; forceUpdate sends them every property, changed or not.
 */
public abstract class Model
{
	/**
	 * Events carry this model as their source.
	 */
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private String clientID;
	private String serverHost;

	public String getClientID()
	{
		return clientID;
	}

	public void setClientID(String clientID)
	{
		// Fires no event, so client id and host changes reach no listener.
		this.clientID = clientID;
	}

	public String getServerHost()
	{
		return serverHost;
	}

	public void setServerHost(String serverHost)
	{
		this.serverHost = serverHost;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// A listener added twice is called twice.
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	/**
	 * Sends every property to the listeners.
	 */
	public abstract void forceUpdate();

	/**
	 * Tells the listeners of a change; nothing is sent when the two values are equal and not null,
	 * so a null old value forces the event.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		// Listeners run in the calling thread, before this returns.
		support.firePropertyChange(propertyName, oldValue, newValue);
	}
}
