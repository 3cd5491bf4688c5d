package com.lanvebex.catweb.base.catlet.model;

import java.util.Vector;

/**
 * The roles and projects a user may work in, and their choice. The deployer writes the subclass
 * and names it to the logon catlet (the logon property "roleModelClassname"); it is made with its
 * no-argument constructor once the user is connected, then given the client id, host and user.
 */
public abstract class RoleModel extends Model
{
	/**
	 * Null until setUsername is called, so it is null inside a subclass constructor.
	 */
	private String username;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	/** The roles of the user (Strings), or null when they cannot be had. */
	public abstract Vector getRoleList();

	/** The projects of the user (Strings), or null when they cannot be had. */
	public abstract Vector getProjectList();

	public abstract void applyRole(String role) throws RoleException;

	public abstract void applyProject(String project) throws RoleException;

	/**
	 * Sends "roleList" and "projectList".
	 */
	public void forceUpdate()
	{
		// Each list is fetched anew on every call. A null list is still sent, since the null old
		// value forces the event.
		firePropertyChange("roleList", null, getRoleList());
		firePropertyChange("projectList", null, getProjectList());
	}
}
