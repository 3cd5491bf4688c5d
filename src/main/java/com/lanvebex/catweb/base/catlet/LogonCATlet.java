package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.LoadBalancingBox;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.catlet.view.LogonView;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.LogonListener2;
import com.lanvebex.catweb.base.event.LogonSource;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The LogonCATlet implements the logon process.
 * When the global parameter ServerURLList is set, a load balancing box is queried
 * for the list of preferred hosts.
 * Optionally, a Project and a Role can be selected after authentication.
 * This catlet sends valid credentials information to the other CATlets on the Hookup.
 */
public class LogonCATlet extends CATlet implements LogonSource, ActionListener, PropertyChangeListener {
	private Vector logonListeners = new Vector(0);

	private String title; // Title and Instance Name of the CATlet

	private static LightTrace logonTrace = LightTrace.getInstance("Logon");

	private String roleModelClassname; // Name of the RoleModel implementation
	private boolean chooseRoleAtLogon = true;

	private boolean roleApplied = false;
	private boolean projectApplied = false;

	private Applet applet; // Pointer to the hosting Applet


	public LogonCATlet() {
		// Set up the title of the Logon CATlet
		title = BaseLanguage.getWidgetsString("Logon_CATlet_Title");

		// Set up the background of the Logon CATlet
		this.setBackground(PortalColors.getColor("Logon.Background"));
		// This is called after setBackground, but at this point the catlet has no children. The
		// view is only added below, so the recursion colours nothing yet.
		forceBackground(this);

		// Create the View for the CATlet
		views = new ViewInterface[1];
		views[0] = new LogonView();

		// Initialise graphical components of the catlet
		add(views[0].getGUI());
		validate();

		// Set up the name of the Logon CATlet
		setName(title);

		// Create Models
		models = new Model[2];
		models[0] = new LogonModel(getClientID(), getServerHost());

		roleModelClassname = ((LogonModel) models[0]).getLogonProperties().getProperty("roleModelClassname");
		logonTrace.println("RolemodelClassname: "+ roleModelClassname);
		// The role area is shown only for a non-empty class name. The class itself is loaded
		// later, in makeAuthentication, after the user has connected.
		if (roleModelClassname != null && roleModelClassname.compareTo("") != 0)
			((LogonView) views[0]).setRoleDisplayed(true);

		// Logon CATlet publishes LogonEvent
		Hookup.addPublisher(this);

		// Link the View with its Models
		models[0].addPropertyChangeListener(views[0]);

		// Add ActionListener to the View
		((LogonView) views[0]).addActionListener(this);

		((LogonView) views[0]).addPropertyChangeListener(this);

		// Initialize current view with corresponding Model Property
		((LogonModel) models[0]).forceUpdate();

		// Initiate Load Balancing to get the list of preferred servers
		//
		final String lServerListURL = CommonSupport.getParameter("ServerURLList");
		// Load balancing only starts when ServerURLList is present. Without it, logon is enabled
		// straight away and the host list is left untouched.
		if (lServerListURL != null) {

			((LogonView) views[0]).setLogonEnabled(false);
			String uWaitComment = BaseLanguage.getMessagesString("WaitComment");
			if (uWaitComment == null) {
				uWaitComment = "Choosing best host";
			}

			((LogonView) views[0]).setComment(uWaitComment);

			//
			// Concurrently contact load balancing box, and wait for its reply while
			// letting the user enter his login etc information
			//
			Runnable task = new Runnable() {
				
				// This runs on a separate thread and touches the view and model from there. Logon
				// stays disabled until it finishes, whether or not the box answered, so the user
				// cannot authenticate before the host list is settled.
				public void run() {
					
					//
					// Query the load balancing box
					//
					LoadBalancingBox box = new LoadBalancingBox();
					String [] uServerList = box.getOrderedServerList(lServerListURL);
					
					if (uServerList != null && uServerList.length > 0) {

						String uRecommendedComment = BaseLanguage.getMessagesString("BestComment");
						if (uRecommendedComment == null) {
							uRecommendedComment = "Recommended host: ";
						}

						((LogonView) views[0]).setComment(uRecommendedComment + " " + uServerList[0]);

						//
						// Insert the recommended hosts in model at beginning of list.
						//
						Vector uPreferred = ((LogonModel) models[0]).getPreferredHosts();

						// Walking the server list backwards while inserting each entry at index 0
						// keeps the box's order at the front. For a list [a, b, c], the order is
						// c, then b, then a, giving a, b, c followed by the older hosts. Removing
						// an entry before re-inserting it means a host that was already preferred
						// moves to the front instead of appearing twice.
						for (int i = uServerList.length - 1; i >= 0; i--) {
							String uServer = uServerList[i]; 
							if (uPreferred.contains(uServer)) {
								uPreferred.removeElement(uServer);
							}
							uPreferred.insertElementAt(uServer, 0);
						}
						
						((LogonModel) models[0]).setPreferredHosts(uPreferred);

						//
						// If the server told us that the host choice is final, then
						// update gui and set the host choice as "Locked", preventing
						// the user from selecting some other host himself.
						//
						if (box.isHostChoiceLocked()) {
							((LogonView) views[0]).lockHostChoice(true);
							((LogonView) views[0]).setComment("");  // hide the comment
							((LogonView) views[0]).setCommentVisible(false);
						}

					} else {
						((LogonView) views[0]).setComment("");  // hide the comment
						((LogonView) views[0]).setCommentVisible(false);
					}

					((LogonView) views[0]).setLogonEnabled(true);
				}
			};

			// If the thread cannot be started, the exception is dropped. In that case nothing
			// re-enables logon, because only the task sets it back to true.
			Thread th = new Thread(task);
			try {
				th.start();
			} catch (Exception ex) {
			}
		}

	}

	public void setRoleModelClassname(String value) {
		roleModelClassname = value;
		logonTrace.println("RolemodelClassname: "+ roleModelClassname);
		if (roleModelClassname != null && roleModelClassname.compareTo("") != 0)
			((LogonView) views[0]).setRoleDisplayed(true);
	}

	public void forceBackground(Container container) {
		Component[] subComponents = container.getComponents();
		if (subComponents != null) {
			for (int i = 0; i < subComponents.length; i++) {
				subComponents[i].setBackground(PortalColors.getColor("Logon.Background"));
				if (subComponents[i] instanceof Container)
					forceBackground((Container) subComponents[i]);
			}
		}
	}

	public Dimension getPreferredSize() {
		Dimension dim = null;
		if (views != null && views.length > 0 && views[0] != null)
			dim = views[0].getGUI().getPreferredSize();
		else
			dim = super.getPreferredSize();

		return dim;
	}

	public void start() {
	}

	public void stop() {
	}

	/**
	 * models[1] exists only after a configured role model loaded successfully, so it is checked
	 * for null before use.
	 */
	public void cleanup() {
		((LogonView) views[0]).removeActionListener(this);
		((LogonView) views[0]).removePropertyChangeListener(this);

		models[0].removePropertyChangeListener(views[0]);
		if (models[1] != null) {
			models[1].removePropertyChangeListener(views[0]);
		}

		Hookup.removePublisher(this);
	}

	protected void activate() {
	}

	protected void deactivate() {
	}

	public void setApplet(Applet applet) {
		this.applet = applet;
	}

	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		views[0].getGUI().setEnabled(enable);

		if (enable) {
			((LogonView) views[0]).setFocus();
			((Container) views[0]).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} else
			((Container) views[0]).setCursor(new Cursor(Cursor.WAIT_CURSOR));

		((LogonView) views[0]).invalidate();
		((LogonView) views[0]).validate();
	}

	public void removeText() {
		((LogonView) views[0]).removeText();
	}

	// Overload the superclass method to update the model when the Host text field is edited
	public void setServerHost(String host) {
		// Only the part before the first colon is kept as the catlet's own host, so "srv:8080" is
		// stored as "srv". The model still receives the full string including the port.
		if (host != null && host.indexOf(":") != -1)
			super.setServerHost(host.substring(0, host.indexOf(":")));
		else
			super.setServerHost(host);

		if (models != null && models[0] != null)
			models[0].setServerHost(host);
	}

	// This method processes the events coming from the GUI
	//
	public void actionPerformed(ActionEvent event) {

		//
		// User decided to click on login (perform user authentication)
		//
		if (event.getActionCommand().compareTo("Click") == 0) {

			//
			// Performance mode was active on some test
			//
			if (CommonSupport.isPerfoMode()) {
				CommonSupport.getPerfoUserExit().executeExit("StartLogin", null);
			}

			// A client is already connected
			if (getClientID() != null && getClientID().compareTo("") != 0) {
				return;
			}

			String username = ((LogonView) views[0]).getUsername();
			String password = ((LogonView) views[0]).getPassword();
			String host = ((LogonView) views[0]).getHost();

			// A null from the view falls back to the current server host. An empty string does not
			// fall back; it is rejected as a host error just below.
			if (host == null) {
				host = getServerHost();
			}

			if (host == null || host.compareTo("") == 0) {
				CommonSupport.sendNonAckMessage(0, BaseLanguage
						.getMessagesString("HostError"));
				return;
			}

			// Check on host name is skipped when connecting through the OrbixWeb proxy or tunnel
			if (CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME") != null
					&& CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME").toLowerCase().equals("true")) {
				logonTrace.println("Skipping server name resolution on client");
			} else if (CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME") != null
					&& CommonSupport.getParameter("DO_NOT_RESOLVE_SERVER_NAME").toLowerCase().equals("false")
					|| CommonSupport.getParameter("OrbixWeb.IT_IIOP_PROXY_HOST") == null
					&& CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST") == null) {
				// Check acceptable host name
				try {
					// The port suffix is stripped before lookup, so only the host name has to
					// resolve.
					if (host != null && host.indexOf(":") != -1)
						InetAddress.getByName(host.substring(0, host.indexOf(":")));
					else
						InetAddress.getByName(host);
				} catch (UnknownHostException ex) {
					CommonSupport.sendNonAckMessage(1, MessageFormat.format(BaseLanguage.getMessagesString("HostUnknown"), new String[]{host}));
					return;
				}
			}

			// Update Server Host
			setServerHost(host);

			// Update model property with last username values
			((LogonModel) models[0]).setLastUsername(username);

			CommonSupport.showWaitingCursor();
			// The waiting cursor is hidden only after makeAuthentication returns, including on its
			// early returns. An exception thrown inside would leave the cursor showing.
			makeAuthentication(username, password);
			CommonSupport.hideWaitingCursor();
		}

		else if (event.getActionCommand().compareTo("Role") == 0) {
			// After both role and project have been applied, further Role actions are ignored. If
			// only one of them succeeded, the Role action can be retried.
			if (roleApplied && projectApplied) {
				return;
			}

			String role = ((LogonView) views[0]).getRole();
			String project = ((LogonView) views[0]).getProject();

			CommonSupport.showWaitingCursor();
			applyRoleAndProject(role, project);
			CommonSupport.hideWaitingCursor();
		}
	}

	public void makeAuthentication(String username, String password) {
		makeAuthentication(username, password, false);
	}

	// Check username and password and send LogonEvent or display corresponding message
	public void makeAuthentication(String username, String password, boolean encrypt) {
		// Username must be filled
		if (username.equals("")) {
			CommonSupport.sendNonAckMessage(0, BaseLanguage
					.getMessagesString("Message_8LC"));
			return;
		}

		// Password must not be empty
		if (password.equals("")) {
			CommonSupport.sendNonAckMessage(0, BaseLanguage
					.getMessagesString("Message_9LC"));
			return;
		}

		// Show waiting information on the status bar
		Object[] params = { getServerHost()};
		if (applet != null)
			applet.showStatus(MessageFormat.format(BaseLanguage.getWidgetsString("Comment_Logon"), params));

		// Crypt password unless it is already crypted
		String sPassword;
		if (encrypt) {
			sPassword = password;
		} else {
			sPassword = ServerAuthenticationServices.cryptPassword(password);
		}

		// Desactivate Logon button on the page
		((LogonView) views[0]).setLogonEnabled(false);

		// Connect the user thanks to username and password
		String clientID = ((LogonModel) models[0]).connect(username, sPassword);

		// The client ID is stored even when it is null, which clears any earlier session ID.
		setClientID(clientID);

		if (clientID == null) {
			// Remove message comment on the page
			((LogonView) views[0]).removeText();
			// Reactivate Logon button on the page
			((LogonView) views[0]).setLogonEnabled(true);

			return;
		} else {
			// CATEvent record for Function performances measurement
			if (CommonSupport.isPerfoMode()) {
				CommonSupport.getPerfoUserExit().executeExit("UserAuthentified", null);
			}
		}

		// Initialize Role Model if it is specified
		if (roleModelClassname != null && roleModelClassname.compareTo("") != 0) {
			int role = 0;
			int project = 0;
			Class roleModel = null;
			logonTrace.println("Instanciate role model "+ roleModelClassname);
			try {
				roleModel = Class.forName(roleModelClassname);
				models[1] = (RoleModel) roleModel.newInstance();
			} catch (java.lang.ClassNotFoundException ex) {
				logonTrace.println("RoleModel class not found: "+ roleModelClassname);
				if (logonTrace.getActive()) {
					ex.printStackTrace();
				}
			} catch (java.lang.InstantiationException ex) {
				logonTrace.println("RoleModel couldn't be instanciated: "+ roleModelClassname);
				if (logonTrace.getActive()) {
					ex.printStackTrace();
				}
			} catch (java.lang.IllegalAccessException ex) {
				logonTrace.println("RoleModel couldn't be accessed: "+ roleModelClassname);
				if (logonTrace.getActive()) {
					ex.printStackTrace();
				}
			} catch (java.lang.ClassCastException ex) {
				logonTrace.println(roleModelClassname +" is not a RoleModel");
				if (logonTrace.getActive()) {
					ex.printStackTrace();
				}
			}
			// If the class could not be loaded, instantiated, or cast, models[1] stays null. The
			// user is then disconnected and logon enabled again, as when the role list cannot be had.
			if (models[1] != null) {
				models[1].setClientID(getClientID());
				models[1].setServerHost(getServerHost());
				((RoleModel) models[1]).setUsername(username);

				//
				// Do the client have provided a role and a project to apply at connection
				//
				String roleToApply = CommonSupport.getParameter("RoleToApply");
				String projectToApply = CommonSupport.getParameter("ProjectToApply");
				//
				if (roleToApply != null && projectToApply != null)
				{
					logonTrace.println("There is a role to apply: "+ roleToApply);
					logonTrace.println("There is a project to apply: "+ projectToApply);
				
					// Update model property with last role & project values
					((LogonModel) models[0]).setLastRole(roleToApply);
					((LogonModel) models[0]).setLastProject(projectToApply);

					//
					// Skip the role and project choice by the user
					//
					chooseRoleAtLogon = false;
				}

				logonTrace.println("Do we need to choose role at logon: "+ chooseRoleAtLogon);

				if (!chooseRoleAtLogon) {
					// Get list of Roles
					Vector roleList = ((RoleModel) models[1]).getRoleList();

					// Role list couldn't be retrieved
					if (roleList == null || roleList.size() == 0) {
						// Remove message comment on the page
						((LogonView) views[0]).removeText();
						// Reactivate Logon button on the page
						((LogonView) views[0]).setLogonEnabled(true);
						// Remove RoleModel
						models[1] = null;
						// Disconnect user
						ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
						ServerAuthenticationServices.cleanup();
						setClientID(null);
						return;
					}

					// Get list of Projects
					Vector projList = ((RoleModel) models[1]).getProjectList();

					// CATEvent record for Function performances measurement
					if (CommonSupport.isPerfoMode()) {
						CommonSupport.getPerfoUserExit().executeExit("ProjectRoleObtained", null);
					}

					if (logonTrace.getActive() && roleList != null && projList != null) {
						for (int i = 0; i < roleList.size(); i++) {
							logonTrace.println("role "+ i +": "+ roleList.elementAt(i));
						}
						for (int i = 0; i < projList.size(); i++) {
							logonTrace.println("project "+ i +": "+ projList.elementAt(i));
						}
					}

					// Read the last role and project to apply for user 'username'
					String roleToApplyTmp = ((LogonModel) models[0]).getRoleOfUser(username);
					if (roleToApplyTmp == null && roleToApply != null)
						roleToApplyTmp = roleToApply;
					logonTrace.println("Role to apply is: "+ roleToApplyTmp);
					String projectToApplyTmp = ((LogonModel) models[0]).getProjectOfUser(username);
					if (projectToApplyTmp == null && projectToApply != null)
						projectToApplyTmp = projectToApply;
					logonTrace.println("Project to apply is: "+ projectToApplyTmp);

					// Check that last role and project are set and correct
					if (roleList != null && roleToApplyTmp != null && roleList.contains(roleToApplyTmp) &&
							projList != null && projectToApplyTmp != null && projList.contains(projectToApplyTmp)) {
						// No user selection required
						applyRoleAndProject(roleToApplyTmp, projectToApplyTmp);
						
						// Done once both were applied; a refused one leads to the choice by the
						// lists below.
						if (roleApplied && projectApplied)
							return;
					} else {
						logonTrace.println("Role "+ roleToApplyTmp +" or Project "+ projectToApplyTmp +" is not valid");
						((LogonModel) models[0]).setLastRole(null);
						((LogonModel) models[0]).setLastProject(null);
					}
				}

				// The role list is fetched again here, so in the automatic path that fell through,
				// the server is asked a second time.
				Vector roleList = ((RoleModel) models[1]).getRoleList();
				// Role list couldn't be retrieved
				if (roleList == null || roleList.size() == 0) {
					// Remove message comment on the page
					((LogonView) views[0]).removeText();
					// Reactivate Logon button on the page
					((LogonView) views[0]).setLogonEnabled(true);
					// Remove RoleModel
					models[1] = null;
					// Disconnect user
					ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
					ServerAuthenticationServices.cleanup();
					setClientID(null);
					return;
				}

				Vector projList = ((RoleModel) models[1]).getProjectList();

				// CATEvent record for Function performances measurement
				if (CommonSupport.isPerfoMode()) {
					CommonSupport.getPerfoUserExit().executeExit("ProjectRoleObtained", null);
				}

				if (roleList == null || roleList.size() == 0) {
					logonTrace.println("No roles are defined for user "+ username);
					role = 0;
					ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
					setClientID(null);
				} else {
					if (projList != null && projList.size() != 0){
						// Display or refresh role list into corresponding combobox
						if (roleList != null && roleList.size() != 0) {
							// Get role list
							((RoleModel) models[1]).addPropertyChangeListener(views[0]);
							((LogonView) views[0]).setRoleEnabled(true);
							((LogonView) views[0]).setLogonEnabled(false);
							((RoleModel) models[1]).forceUpdate();
							if (roleList != null && roleList.size() != 0) {
								role = 1;
							} else {
								role = 0;
							}
						} else {
							role = 1;
						}
						project = 1;
					}
					// User project is not defined
					else {
						logonTrace.println("No projects are defined for user "+ username);
						project = 0;
						((LogonView) views[0]).setLogonEnabled(true);
						models[1] = null;
						ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
						ServerAuthenticationServices.cleanup();
						setClientID(null);
					}
				}

				// If role and project are correctly initialized then transfer LogonEvent
				if (role > 0 && project > 0) {
					// Send Authentication Information to other CATlet using Hookup mecanism
					LogonEvent event = new LogonEvent("Logon CATlet", getClientID(), getServerHost(), username, sPassword);
					processAuthenticationEvent(event);
				}

			} else {
				((LogonView) views[0]).removeText();
				((LogonView) views[0]).setLogonEnabled(true);
				ServerConnectionServices.disconnectClient(getServerHost(), getClientID());
				ServerAuthenticationServices.cleanup();
				setClientID(null);
			}
		} else {
			// Send Logon Information to other CATlet using Hookup mecanism
			LogonEvent event = new LogonEvent("Logon CATlet", getClientID(), getServerHost(), username, sPassword);

			// The event is made persistent on the Hookup and also saved in CommonSupport. This
			// lets catlets that start later still receive the logon.
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);

			// Save the logon event, so that if a new catlet is started later on
			// then it can be directly started with the appropriate logon information
			//
			CommonSupport.setLogonEvent(event);

			processLogonEvent(event);

			// Desactivate the applet in the page
			setEnabled(false);

			// Reactivate Logon button on the page
			((LogonView) views[0]).setLogonEnabled(true);

			// Disable the role area
			((LogonView) views[0]).setRoleEnabled(false);
		}

	}

	//
	// This method is a slightly different scenario, which is used when role choice is required:
	// the role and project are applied before giving control to the other catlets.
	//
	public void applyRoleAndProject(String roleToApply, String projectToApply) {

		// CATEvent record for Function performances measurement
		if (CommonSupport.isPerfoMode()) {
			CommonSupport.getPerfoUserExit().executeExit("StartApplyRole", null);
		}

		String username = ((LogonView) views[0]).getUsername();
		String password = null;

		// Role is applied before project, and each flag is set only after its own call succeeds.
		// If the project fails, roleApplied is true and projectApplied is false.
		try {
			((RoleModel) models[1]).applyRole(roleToApply);
		} catch (RoleException ex) {
			CommonSupport.sendNonAckMessage(0, MessageFormat.format(BaseLanguage.getMessagesString("RoleChoiceError"),
					new String[]{ex.getMessage()}));
			return;
		}
		roleApplied = true;

		try {
			((RoleModel) models[1]).applyProject(projectToApply);
		} catch (RoleException ex) {
			CommonSupport.sendNonAckMessage(0, MessageFormat.format(BaseLanguage.getMessagesString("ProjectChoiceError"),
					new String[]{ex.getMessage()}));
			return;
		}
		projectApplied = true;

		// Update model property with last role & project values, once both are applied
		((LogonModel) models[0]).saveRoleForUser(roleToApply, username);

		((LogonModel) models[0]).saveProjectForUser(projectToApply, username);

		CATContext.getInstance().setUserRole(roleToApply);
		CATContext.getInstance().setUserProject(projectToApply);

		// Send Logon Information to other CATlet using Hookup mecanism
		password = ((LogonView) views[0]).getPassword();
		LogonEvent event = new LogonEvent("Logon CATlet", getClientID(), getServerHost(), username);
		event.setPassword(ServerAuthenticationServices.cryptPassword(password));
		event.setRole(roleToApply);
		event.setProject(projectToApply);

		// CATEvent record for Function performances measurement
		if (CommonSupport.isPerfoMode()) {
			CommonSupport.getPerfoUserExit().executeExit("StopApplyRole", null);
		}

		Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);

		// Save the logon event, so that if a new catlet is started later on
		// then it can be directly started with the appropriate logon information
		//
		CommonSupport.setLogonEvent(event);

		processLogonEvent(event);

		// Desactivate the applet in the page
		setEnabled(false);

		// Reactivate Logon button on the page
		((LogonView) views[0]).setLogonEnabled(true);

		// Desactivate the role and project comboboxes
		((LogonView) views[0]).setRoleEnabled(false);

		validate();
	}


	public void addLogonListener(LogonListener listener) {
		logonListeners.addElement(listener);
	}

	public void removeLogonListener(LogonListener listener) {
		logonListeners.removeElement(listener);
	}

	/**
	 * This method passes an authentication LogonEvent to the registered LogonListener2 listeners.
	 */
	public void processAuthenticationEvent(LogonEvent event) {
		// Listeners are copied before dispatch, so a listener that adds or removes listeners
		// during the callback does not disturb this loop.
		Vector targets = (Vector) logonListeners.clone();
		Object target = null;
		for (int i = 0; i < targets.size(); i++) {
			target = targets.elementAt(i);
			if (target instanceof LogonListener2)
				((LogonListener2) target).authenticationPerformed(event);
		}
	}

	/**
	 * This method passes a LogonEvent to other registered LogonListeners.
	 */
	public void processLogonEvent(LogonEvent event) {
		// Every registered listener is cast to LogonListener. Registration through
		// addLogonListener only allows that type.
		Vector targets = (Vector) logonListeners.clone();
		for (int i = 0; i < targets.size(); i++)
			((LogonListener) targets.elementAt(i)).logonPerformed(event);
	}



	/**
	 * This method is called when the LogonView propagates a change of the preferred hosts,
	 * the current locale, the username or the role choice at logon.
	 * This way, the model is updated accordingly.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Catch changes on the View
		if (e.getSource() instanceof LogonView &&
				e.getPropertyName().compareTo("preferredHosts") == 0) {
			logonTrace.println("Hosts list has been updated");

			Vector newItems = (Vector) e.getNewValue();

			((LogonModel) models[0]).setPreferredHosts(newItems);
		} else if (e.getSource() instanceof LogonView &&
				e.getPropertyName().compareTo("currentLocale") == 0) {
			logonTrace.println("Current locale has changed");

			String newItem = (String) e.getNewValue();

			((LogonModel) models[0]).setPreferredLocale(newItem);
		} else if (e.getSource() instanceof LogonView &&
				e.getPropertyName().compareTo("username") == 0) {
			String lastRole = ((LogonModel) models[0]).getRoleOfUser((String) e.getNewValue());
			String lastProject = ((LogonModel) models[0]).getProjectOfUser((String) e.getNewValue());
			((LogonModel) models[0]).setLastRole(lastRole);
			((LogonModel) models[0]).setLastProject(lastProject);
			logonTrace.println("Check last role for user "+
					e.getNewValue() +" is "+ lastRole);
			logonTrace.println("Check last project for user "+
					e.getNewValue() +" is "+ lastProject);
		} else if (e.getSource() instanceof LogonView &&
				e.getPropertyName().compareTo("chooseRoleAtLogon") == 0) {
			// If the new value is not a Boolean, this throws ClassCastException.
			chooseRoleAtLogon = ((Boolean) e.getNewValue()).booleanValue();
			logonTrace.println("chooseRoleAtLogon has changed: " + chooseRoleAtLogon);
		}
	}

	/**
	 * Returns the type of the test being performed.
	 */
	public String getTestType() {
		return ((LogonModel) models[0]).getTestType();
	}
}
