package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 * A user logged on: the client id the server gave, the host, the user, the password as it travels
 * to the server (crypted) and, when chosen, the role and project.
 */
public class LogonEvent extends EventObject {
	private String clientID;
	private String host;
	private String username;
	/**
	 * Null when built with the four-argument constructor, until setPassword is called.
	 */
	private String password;
	/**
	 * Role and project stay null until they are set.
	 */
	private String role;
	private String project;

	public LogonEvent(Object source, String clientID, String host, String username) {
		super(source);
		this.clientID = clientID;
		this.host = host;
		this.username = username;
	}

	public LogonEvent(Object source, String clientID, String host, String username, String password) {
		this(source, clientID, host, username);
		this.password = password;
	}

	public String getClientID() {
		return clientID;
	}

	public String getHost() {
		return host;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}
}
