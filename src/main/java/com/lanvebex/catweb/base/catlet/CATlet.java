package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.applet.Applet;
import java.awt.Panel;

/**
 * The base of the catlets: a panel showing its views of its models. The host places it, hands it
 * its applet when it runs in a page, and drives its life: start, stop, cleanup; activate and
 * deactivate as the catlet comes to and leaves the front.
 */
public abstract class CATlet extends Panel {
	/**
	 * The views and the models are for the subclasses to fill.
	 */
	protected ViewInterface[] views;
	protected Model[] models;

	private String clientID;
	private String serverHost;

	/** The id the server gave the logged-on client, or null. */
	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	/** The host of the server the catlet talks to (the bean property "serverHost"). */
	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	/**
	 * Called by the host only when the catlet runs in a page.
	 */
	public abstract void setApplet(Applet applet);

	public abstract void start();

	public abstract void stop();

	/** Releases the listeners and links the catlet made; it is not used afterwards. */
	public abstract void cleanup();

	/**
	 * Called as the catlet comes to the front; deactivate as it leaves.
	 */
	protected abstract void activate();

	protected abstract void deactivate();
}
