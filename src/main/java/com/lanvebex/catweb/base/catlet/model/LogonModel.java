package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The model of the logon catlet. It reads the logon properties shipped with it (LogonModel.properties)
 * and connects users to the server. What it remembers outlives the program, in the setting
 * repository "Logon": the last user name, the preferred hosts, the chosen language and each user's
 * last role and project.
 */
public class LogonModel extends Model
{
	private static final String SETTINGS_FILE = "Logon.properties";
	private static LightTrace logonTrace = LightTrace.getInstance("Logon");

	private Properties logonProperties = new Properties();
	/**
	 * May be null. Then nothing is read or saved, and the settings live only in memory.
	 */
	private SettingRepository repository = SettingRepository.getRepository("Logon");
	private Properties settings = new Properties();

	private String lastUsername;
	private String lastRole;
	private String lastProject;

	public LogonModel(String clientID, String serverHost)
	{
		setClientID(clientID);
		setServerHost(serverHost);
		// The resource sits next to this class. When it is missing, load skips it and the logon
		// properties stay empty.
		load(logonProperties, LogonModel.class.getResourceAsStream("LogonModel.properties"));
		if (repository != null)
			load(settings, repository.getInputStreamOnFile(SETTINGS_FILE));
		// Null on a first run, so the role and project looked up are the ones stored under
		// "role.null" and "project.null".
		lastUsername = settings.getProperty("lastUsername");
		lastRole = getRoleOfUser(lastUsername);
		lastProject = getProjectOfUser(lastUsername);
	}

	public Properties getLogonProperties()
	{
		return logonProperties;
	}

	public String getTestType()
	{
		return logonProperties.getProperty("testType");
	}

	/**
	 * Sends "languages" (the language ids offered, the preferred one first), "preferredHosts",
	 * "lastUsername", "lastRole" and "lastProject", changed or not.
	 */
	public void forceUpdate()
	{
		// A missing "languages" property gives an empty list.
		Vector languages = split(logonProperties.getProperty("languages"));
		String preferred = settings.getProperty("locale");
		// removeElement returns false when the preferred id is not offered, so an id that is no
		// longer offered is not put back.
		if (preferred != null && languages.removeElement(preferred))
			languages.insertElementAt(preferred, 0);
		// The null old values force every event out, even when nothing changed.
		firePropertyChange("languages", null, languages);
		firePropertyChange("preferredHosts", null, getPreferredHosts());
		firePropertyChange("lastUsername", null, lastUsername);
		firePropertyChange("lastRole", null, lastRole);
		firePropertyChange("lastProject", null, lastProject);
	}

	/**
	 * The preferred hosts ("host" or "host:port"), the first first; a new Vector at each call.
	 */
	public Vector getPreferredHosts()
	{
		// Split anew from the stored text, so callers may edit the result.
		return split(settings.getProperty("preferredHosts"));
	}

	public void setPreferredHosts(Vector hosts)
	{
		Vector oldHosts = getPreferredHosts();
		// Stored comma-joined: hosts [a, b:1570] become "a,b:1570", and split reads them back
		// trimmed.
		String list = "";
		for (int i = 0; i < hosts.size(); i++)
			list += (i > 0 ? "," : "") + hosts.elementAt(i);
		settings.put("preferredHosts", list);
		save();
		// oldHosts is a fresh Vector, so the event fires unless the two lists are equal element by
		// element.
		firePropertyChange("preferredHosts", oldHosts, hosts);
	}

	public void setLastUsername(String username)
	{
		String oldUsername = lastUsername;
		lastUsername = username;
		// A Hashtable rejects a null value, so username must not be null.
		settings.put("lastUsername", username);
		// Saved at once, so the name is kept across runs of the program.
		save();
		firePropertyChange("lastUsername", oldUsername, username);
	}

	/**
	 * The role to show first; null clears it.
	 */
	public void setLastRole(String role)
	{
		// Kept in memory only; saveRoleForUser is what persists a role.
		String oldRole = lastRole;
		lastRole = role;
		firePropertyChange("lastRole", oldRole, role);
	}

	public void setLastProject(String project)
	{
		String oldProject = lastProject;
		// Kept in memory only; saveProjectForUser is what persists a project.
		lastProject = project;
		firePropertyChange("lastProject", oldProject, project);
	}

	/**
	 * Remembers the language id the user chose; it is offered first from then on.
	 */
	public void setPreferredLocale(String language)
	{
		// Shows at the next forceUpdate, which puts this id first among the languages.
		settings.put("locale", language);
		save();
	}

	public String getRoleOfUser(String username)
	{
		// Keys are per user: "role.u1" holds the role of user u1.
		return settings.getProperty("role." + username);
	}

	public String getProjectOfUser(String username)
	{
		return settings.getProperty("project." + username);
	}

	public void saveRoleForUser(String role, String username)
	{
		settings.put("role." + username, role);
		save();
	}

	public void saveProjectForUser(String project, String username)
	{
		settings.put("project." + username, project);
		save();
	}

	/**
	 * Connects the user to the server of the host set with setServerHost ("host" or "host:port",
	 * port 1570 when none) and returns the client id. A refusal is shown to the user and gives
	 * null. The host that accepted becomes the first preferred host.
	 */
	public String connect(String username, String cryptedPassword)
	{
		String clientID;
		try
		{
			// getServerHost may be "host" or "host:port". The same text is stored as the preferred
			// host.
			clientID = ServerAuthenticationServices.connect(getServerHost(), username, cryptedPassword);
		}
		catch (ServerConnectionException e)
		{
			// The client id stays as it was when the server refuses.
			CommonSupport.sendNonAckMessage(0, e.getMessage());
			return null;
		}
		setClientID(clientID);
		Vector hosts = getPreferredHosts();
		// Removed first so the host appears once, at the front: [a, b, c] after connecting to b
		// becomes [b, a, c].
		hosts.removeElement(getServerHost());
		hosts.insertElementAt(getServerHost(), 0);
		// This also saves the hosts and fires "preferredHosts".
		setPreferredHosts(hosts);
		return clientID;
	}

	private static Vector split(String list)
	{
		Vector items = new Vector();
		// StringTokenizer skips empty items, so "a,,b" gives [a, b].
		if (list != null)
			for (StringTokenizer t = new StringTokenizer(list, ","); t.hasMoreTokens();)
				items.addElement(t.nextToken().trim());
		return items;
	}

	private static void load(Properties properties, InputStream in)
	{
		// A missing stream leaves the properties as they were.
		if (in == null)
			return;
		try
		{
			properties.load(in);
			in.close();
		}
		catch (IOException e)
		{
			// A read failure is traced, not thrown, so the model starts with whatever was read.
			logonTrace.println("Logon settings not read: " + e);
		}
	}

	private void save()
	{
		if (repository == null)
			return;
		try
		{
			OutputStream out = repository.getOutputStreamOnFile(SETTINGS_FILE);
			// Rewrites the whole file with every setting, not only the changed one.
			settings.store(out, "Logon settings");
			out.close();
		}
		catch (IOException e)
		{
			// A failed save is traced, and the in-memory settings still hold the change.
			logonTrace.println("Logon settings not saved: " + e);
		}
	}
}
