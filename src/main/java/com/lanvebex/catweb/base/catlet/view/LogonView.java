/*
 * Builds an AWT logon panel with rows for user name, password, language, host, an optional comment
 * and a logon button, followed by a role and project section that starts hidden. A model drives it
 * through propertyChange: the events fill the language, host, role and project lists and decide
 * whether the "choose role at logon" checkbox is offered. The panel reports back to the model in
 * two ways: its own property events (chooseRoleAtLogon, username, currentLocale) and the action
 * commands "Click" and "Role" sent to its action listeners. Three enable states combine: the
 * panel's own state, logonEnabled and roleEnabled, so that components get back their stored state
 * when the panel is enabled again. componentToRequestFocus is shared by the focus adaptor, the
 * event handlers and a thread that restores focus two seconds after the panel is shown or reset.
 */
package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.awt.CATComboBox;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * Listens to its own child components and passes their events on to outside listeners as
 * higher-level action and property events.
 */
public class LogonView extends Panel
	implements ViewInterface,
		ActionListener,
		ItemListener,
		KeyListener
{
  protected Label		 userLabel;
  protected Label		 passLabel;
  protected Label		 languageLabel;
  protected Label		 hostLabel;
  protected Label		 commentLabel;
  protected Label		 hostsLabel;

  protected TextField	 userField;
  protected TextField	 passwordField;

  protected CATOvalButton logonButton;

  protected CATComboBox	 languageList;

  protected CATComboBox	 hostsList;

  private	Label        roleLabel;
  private	Label        projectLabel;

  private CATComboBox	 roleList;
  private CATComboBox    projectList;

  private CATOvalButton  roleButton;
  private Checkbox	     roleCheckBox;

  /**
   * The constructor always overwrites this, choosing one of two values from the FilePrefix
   * parameter; it is used as the frame title, or as argument {0} of the Frame_Title pattern.
   */
  private String			productName = "ENOVIA Portal";

  /**
   * roleDisplayed controls the visibility of the role section and the minimum preferred size;
   * roleEnabled is the stored state that setEnabled(true) applies to the role widgets again.
   */
  private boolean roleDisplayed = false;
  private boolean roleEnabled = false;

  /**
   * These three flags record that the model supplied a non-empty last username, a last role and a
   * last project; together they decide whether the checkbox is enabled and unchecked.
   */
  private boolean lastUsernameValuated = false;
  private boolean lastRoleValuated = false;
  private boolean lastProjectValuated = false;

  /**
   * Always matches the checkbox state; each write happens inside a firePropertyChange argument, so
   * listeners receive both the old and the new value.
   */
  private boolean chooseRoleAtLogon = true;

  /**
   * When true, the host is shown as the fixed hostsLabel instead of the combo box;
   * interactiveChooseRole, set by a click on the checkbox, stops model events from forcing the
   * checkbox back to unchecked.
   */
  private boolean _hostChoiceLocked = false;
  private boolean interactiveChooseRole = false;

  /**
   * The stored enable state of the logon widgets, applied again when the panel is enabled.
   */
  private boolean logonEnabled = true;

  /**
   * The language code last published as currentLocale; it is null until the first language
   * selection.
   */
  private String currentLocale;

  protected GridBagLayout	gbl;
  protected GridBagConstraints gbc;

  /**
   * Runs parallel to languageList: combo index i is meant to select locales[i]; it stays null
   * until the model sends "languages".
   */
  protected Locale[] locales;

  /**
   * The last component that gained focus; setFocus and FocusThread give the focus back to it.
   */
  private Component componentToRequestFocus;

  private Trace logonTrace;

  /**
   * Lays the components out in a GridBagLayout with one shared GridBagConstraints. setConstraints
   * stores a copy of the constraints, so gbc can be reused. Every field of gbc keeps its last
   * value until it is reset, so each component sets only the fields that differ from the row
   * before.
   */
  public LogonView()
     {
     	logonTrace = Trace.getInstance("Logon");
		// Set background color
		setBackground(PortalColors.getColor("Logon.Background"));

		setName("LogonView");

		String family = CommonSupport.getParameter("FilePrefix");
		// A null FilePrefix, or any value other than "VPM", selects the second name.
		if (family != null && family.equals("VPM")){
			productName = "ENOVIA LCA";
		}else{
			productName = "ENOVIA 3d com";
		}

		// create focus listener
		FocusAdaptor fa = new FocusAdaptor();

		// add the user components
		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();
		setLayout(gbl);

		// Counts grid rows; it is only incremented for rows that are actually added, so skipping
		// an optional row moves the later rows up.
		int row = 0;

		// first row : the user login
		userLabel = new Label();
		userLabel.setForeground(Color.white);
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.fill	   = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 10, 2, 2);
		gbl.setConstraints(userLabel, gbc);
		add(userLabel);

		userField = new TextField(10);
		// The user field is the first focus target.
		componentToRequestFocus = userField;
		userField.addFocusListener(fa);
		userField.setBackground(Color.white);
		userField.setForeground(Color.black);
		userField.addActionListener(this);
		// Only the user field has a key listener; keyReleased uses it to drop the stored role
		// state when the name is edited.
		userField.addKeyListener(this);
		gbc.gridx	   = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 10);
		gbl.setConstraints(userField, gbc);
		add(userField);

		row++;

		// second row : the password
		passLabel = new Label();
		passLabel.setForeground(Color.white);
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 10, 2, 2);
		gbl.setConstraints(passLabel, gbc);
		add(passLabel);

		passwordField = new TextField(10);
		passwordField.addFocusListener(fa);
		passwordField.setBackground(Color.white);
		passwordField.setForeground(Color.black);
		passwordField.setEchoChar('*');
		// Pressing Enter in the password field logs on, exactly as the logon button does (see
		// actionPerformed).
		passwordField.addActionListener(this);
		gbc.gridx	   = 1;
		gbc.gridy	   = row;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 10);
		gbl.setConstraints(passwordField, gbc);
		add(passwordField);

		row++;

		// third row : the language
		languageLabel = new Label();
		languageLabel.setForeground(Color.white);
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 10, 2, 2);
		gbl.setConstraints(languageLabel, gbc);
		add(languageLabel);

		// Stays empty until the model sends "languages".
		languageList = new CATComboBox();
		languageList.setEditable(false);
		languageList.addItemListener(this);
		gbc.gridx	   = 1;
		gbc.gridy	   = row;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 10);
		gbl.setConstraints(languageList, gbc);
		add(languageList);

		row++;

		// 4th row : the hosts
		hostLabel = new Label();
		hostLabel.setForeground(Color.white);
		// The host label and combo box are added only in application mode; otherwise hostsList
		// exists but is not in the panel, and row is not incremented, so the comment and button
		// rows move up.
		if (CommonSupport.APPLICATION_MODE)
		{
			gbc.gridx	   = 0;
			gbc.gridy	   = row;
			gbc.weightx = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 10, 2, 2);
			gbl.setConstraints(hostLabel, gbc);
			add(hostLabel);
		}

		hostsList = new CATComboBox();
		hostsList.addItemListener(this);
		if (CommonSupport.APPLICATION_MODE)
		{
			gbc.gridx	   = 1;
			gbc.gridy	   = row;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(2, 2, 2, 10);
			gbl.setConstraints(hostsList, gbc);
			add(hostsList);

			row++;
		}
		// Not added here; lockHostChoice puts it into the combo box's cell.
		hostsLabel = new Label();

		// 5th row
		commentLabel = new Label();
		commentLabel.setForeground(Color.white);
		// Hidden until setComment or setCommentVisible is called; outside application mode it is
		// never added to the panel.
		commentLabel.setVisible(false);
		if (CommonSupport.APPLICATION_MODE)
		{
			gbc.gridx	   = 0;
			gbc.gridy	   = row;
			gbc.weightx = 0;
			// NONE fill with gridwidth 2 centers the component across both columns; these values
			// carry over to the logon button below.
			gbc.fill	   = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.gridwidth = 2;
			gbc.insets = new Insets(2, 2, 2, 2);
			gbl.setConstraints(commentLabel, gbc);
			add(commentLabel);

			row++;
		}
		// 6th row
		logonButton = new CATOvalButton();
		logonButton.setBackground(Color.lightGray);
		logonButton.addActionListener(this);
		logonButton.addFocusListener(fa);
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.fill	   = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbl.setConstraints(logonButton, gbc);
		add(logonButton);

		row++;

		// Starts checked, hidden and disabled; setText replaces this literal label with the
		// RoleAtLogon string whenever it runs.
		roleCheckBox = new Checkbox("Check to select role at login");
		roleCheckBox.setVisible(false);
		roleCheckBox.setForeground(Color.white);
		roleCheckBox.setEnabled(false);
		roleCheckBox.setState(true);
		roleCheckBox.addItemListener(this);
		// The insets (2,2,2,2) carry over from the logon button row.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbl.setConstraints(roleCheckBox, gbc);
		add(roleCheckBox);
		row++;

		roleLabel = new Label();
		roleLabel.setForeground(Color.white);
		roleLabel.setEnabled(false);
		roleLabel.setVisible(false);
		gbc.anchor = GridBagConstraints.WEST;
		// gridwidth goes back to 1 for the two-column label/combo rows, while fill HORIZONTAL and
		// weightx 1 carry over from the checkbox row.
		gbc.gridwidth = 1;
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.insets = new Insets(2, 10, 2, 2);
		gbl.setConstraints(roleLabel, gbc);
		add(roleLabel);

		// The role and project lists stay hidden and disabled until setRoleDisplayed and
		// setRoleEnabled turn them on.
		roleList = new CATComboBox(2);
		roleList.setEnabled(false);
		roleList.setVisible(false);
		roleList.setEditable(false);
		gbc.gridx	   = 1;
		gbc.gridy	   = row;
		gbc.insets = new Insets(2, 2, 2, 10);
		gbl.setConstraints(roleList, gbc);
		add(roleList);
		row++;

		projectLabel = new Label();
		projectLabel.setForeground(Color.white);
		projectLabel.setEnabled(false);
		projectLabel.setVisible(false);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.insets = new Insets(2, 10, 2, 2);
		gbl.setConstraints(projectLabel, gbc);
		add(projectLabel);

		projectList = new CATComboBox(2);
		projectList.setEnabled(false);
		projectList.setVisible(false);
		projectList.setEditable(false);
		gbc.gridx	   = 1;
		gbc.gridy	   = row;
		gbc.insets = new Insets(2, 2, 2, 10);
		gbl.setConstraints(projectList, gbc);
		add(projectList);
		row++;

		roleButton = new CATOvalButton();
		roleButton.setEnabled(false);
		roleButton.setVisible(false);
		// The role button raises the outgoing "Role" action.
		roleButton.addActionListener(this);
		gbc.fill	   = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0;
		gbc.gridx	   = 0;
		gbc.gridy	   = row;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbl.setConstraints(roleButton, gbc);
		add(roleButton);

		row++;
		
		// Set component names
		userField.setName("UserField");
		passwordField.setName("PasswordField");
		languageList.setName("LanguageList");
		hostsList.setName("HostList");
		roleList.setName("RoleList");
		projectList.setName("ProjectList");
		
		// Set title
		updateTitle();

		// Ensure consistency
		validate();
     }

	/**
	 * Runs when the panel gets a peer inside a container, so the parent frame can now be found and
	 * given its title. It also starts a FocusThread, which gives the focus back to a component two
	 * seconds later.
	 */
	public void addNotify()
	{
		super.addNotify();
		
		// Set the title (may be called twice)
		updateTitle();
		
       try{new FocusThread(this).start();
	       } catch (IllegalThreadStateException e) {}
	}


/**
 * Disabling turns every widget off but leaves logonEnabled and roleEnabled untouched; enabling
 * applies those stored flags again. For example, if setRoleEnabled(true) is called while the panel
 * is disabled, only the flag is stored, and the role widgets light up at the next
 * setEnabled(true).
 */
public void setEnabled(boolean b)
{
	super.setEnabled(b);

	if (b == false)
	{
		// Parent is disabled : disable all components
		userLabel.setEnabled(b);
		userField.setEnabled(b);
		passLabel.setEnabled(b);
		passwordField.setEnabled(b);
		languageLabel.setEnabled(b);
		languageList.setEnabled(b);
		hostLabel.setEnabled(b);
		hostsList.setEnabled(b);
		hostsLabel.setEnabled(b);
		logonButton.setEnabled(b);
		roleCheckBox.setEnabled(b);
		roleLabel.setEnabled(b);
		roleList.setEnabled(b);
		projectLabel.setEnabled(b);
		projectList.setEnabled(b);
		roleButton.setEnabled(b);
	}
	else
	{
		// Parent is enabled : give their original state to the components
		userLabel.setEnabled(logonEnabled);
		userField.setEnabled(logonEnabled);
		passLabel.setEnabled(logonEnabled);
		passwordField.setEnabled(logonEnabled);
		languageLabel.setEnabled(logonEnabled);
		languageList.setEnabled(logonEnabled);
		hostLabel.setEnabled(logonEnabled);
		hostsList.setEnabled(logonEnabled);
		hostsLabel.setEnabled(logonEnabled);
		logonButton.setEnabled(logonEnabled);
		roleLabel.setEnabled(roleEnabled);
		roleList.setEnabled(roleEnabled);
		projectLabel.setEnabled(roleEnabled);
		projectList.setEnabled(roleEnabled);
		roleButton.setEnabled(roleEnabled);
		
		// The checkbox depends only on logon being enabled, the stored role and a non-null user
		// text, not on its state before the panel was disabled.
		if (logonEnabled && lastRoleValuated && userField.getText() != null)
			roleCheckBox.setEnabled(true);
		else
			roleCheckBox.setEnabled(false);
	}
}


	/** 
	 * Remove the text from the two fields, and reset the focus.
	 */
	public void removeText()
	{
		// Clears both fields and points the delayed focus back at the user field; this does not
		// reset the stored role flags.
		userField.setText("");
		passwordField.setText("");
		componentToRequestFocus = userField;
		
	       try{new FocusThread(this).start();
		       } catch (IllegalThreadStateException e) {}
	}

/**
 * A click on the checkbox is recorded as an interactive choice and published. A selection in any
 * other list (language or host) reloads all labels through setText, which also refreshes the title
 * with the current host. Only the language list changes the current locale.
 */
public void itemStateChanged(ItemEvent e)
{
	if (e.getSource() == roleCheckBox)
	{
		logonTrace.println("roleCheckBox state changed interactively");
		interactiveChooseRole = true;
		// Java evaluates arguments from left to right, so the old value is boxed before the
		// assignment overwrites chooseRoleAtLogon; PropertyChangeSupport sends nothing when both
		// values are equal.
		firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
	}
	else
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			setText();

			// notify the listeners that the locale has changed
			if (e.getSource() == languageList)
				if (e.getItem() instanceof String)
					setCurrentLocale(locales[languageList.getSelectedIndex()].getLanguage());
		}
	}
}

	
/**
 * The logon button or Enter in the password field sends "Click"; Enter in the user field moves the
 * focus to the password field; the role button sends "Role". Each outgoing event has this view as
 * its source.
 */
public void actionPerformed(ActionEvent e)
{
	if (e.getSource() == logonButton || e.getSource() == passwordField)
	{
		// Ensure that the text is refreshed
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.sync();

		// this is an internal logon : we have to warn the listeners/model that something happened
		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Click"));
	}
	else if (e.getSource() == userField)
	{
		passwordField.requestFocus();
		componentToRequestFocus = passwordField;
	}
	else if (e.getSource() == roleButton)
	{
		// the role combo box is displayed : before the logon, we have to choose the role
		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Role"));
	}
}

/**
 * Handles only events whose source is a Model, and each branch returns early when the new value is
 * not of the expected type. Role and project updates combine with the
 * lastUsername/lastRole/lastProject flags to decide the checkbox state.
 */
public void propertyChange(PropertyChangeEvent evt)
{
	if (evt.getPropertyName().compareTo("languages") == 0 && evt.getSource() instanceof Model)
	{
		// if we have a new set of locales, load the <c>languageList</c> and init it
		if (evt.getNewValue() instanceof Vector == false)
			return;

		Vector v = (Vector)evt.getNewValue();
		int size = v.size();
		// Each non-null id becomes a Locale with no country, and its display language is appended
		// to the list. The first entry is then selected, and setText is called directly to apply
		// it. An empty vector only disables the list.
		if (size > 0)
		{
			String id;
			locales = new Locale[size];
			for (int j = 0; j < locales.length; j++)
			{
				id = (String)v.elementAt(j);
				if (id != null)
				{
					locales[j] = new Locale(id, "");
					languageList.addItem(locales[j].getDisplayLanguage());
				}
			}
			languageList.select(0);
			setText();
		}
		else
		{
			languageList.setEnabled(false);
		}
	}
	else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("preferredHosts") == 0)
	{
		if (evt.getNewValue() instanceof Vector == false)
			return;

		// The host list is replaced completely; the first host is also copied into hostsLabel, so
		// a locked host choice shows the same host, and then the title is refreshed.
		if (hostsList.getItemCount() > 0)
			hostsList.removeAll();

		Vector v = (Vector)evt.getNewValue();

		for (int i = 0; i < v.size(); i++)
			hostsList.addItem((String)v.elementAt(i));

		if (v.size() > 0)
		{
			hostsList.select(0);
			hostsLabel.setText((String)v.elementAt(0));
			// Update the title with the new host
			updateTitle();
		}
	}
	else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("roleList") == 0)
	{
		if (evt.getNewValue() instanceof Vector == false)
			return;

		Vector v = (Vector)evt.getNewValue();

		// The role list is replaced completely and its first entry selected; an empty vector
		// leaves the list empty.
		if (roleList.getItemCount() != 0)
			roleList.removeAll();

		for (int i = 0; i < v.size(); i++)
			roleList.addItem((String)v.elementAt(i));

		if (v.size() > 0)
		{
			roleList.select(0);
		}
	}
	else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("projectList") == 0)
	{
		if (evt.getNewValue() instanceof Vector == false)
			return;

		Vector v = (Vector)evt.getNewValue();

		if (projectList.getItemCount() != 0)
			projectList.removeAll();

		for (int i = 0; i < v.size(); i++)
			projectList.addItem((String)v.elementAt(i));

		if (v.size() > 0)
		{
			projectList.select(0);
		}
	}
	else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("lastUsername") == 0)
	{
		// A non-String or empty username is ignored; otherwise it fills the field, and the
		// password field becomes the focus target.
		if (evt.getNewValue() instanceof String == false || ((String)evt.getNewValue()).compareTo("") == 0)
			return;

		String user = (String)evt.getNewValue();
		userField.setText(user);
		componentToRequestFocus = passwordField;
		
		lastUsernameValuated = true;
		
		// lastUsernameValuated was just set, so this needs the role and project from the model and
		// no earlier click on the checkbox. For example: lastRole "R", then lastProject "P", then
		// lastUsername "u". At the third event the checkbox is enabled and unchecked, and
		// chooseRoleAtLogon false is published.
		if (lastUsernameValuated && lastRoleValuated && lastProjectValuated && interactiveChooseRole == false)
		{
			roleCheckBox.setEnabled(true);
			roleCheckBox.setState(false);
			firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
		}
	}
	else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("lastRole") == 0)
	{
		logonTrace.println("Received last role property change : " + evt.getNewValue());
		// A non-String value, null for example, clears the stored role. It also empties the role
		// list, puts the checkbox back to checked and disabled, forgets the interactive choice and
		// publishes true.
		if (evt.getNewValue() instanceof String == false)
		{
			lastRoleValuated = false;
			if (roleList.getItemCount() != 0)
				roleList.removeAll();
			roleCheckBox.setEnabled(false);
			roleCheckBox.setState(true);
			interactiveChooseRole = false;
			firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
			return;
		}

		String role = (String)evt.getNewValue();
		// The stored role is inserted at the top of the list and selected. This check needs only
		// non-null user text, not lastUsernameValuated.
		roleList.insert(role, 0);
		roleList.select(0);

		lastRoleValuated = true;
		if (lastRoleValuated && lastProjectValuated && userField.getText() != null && interactiveChooseRole == false)
		{
			roleCheckBox.setEnabled(true);
			roleCheckBox.setState(false);
			firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
		}
	}
	else if (evt.getSource() instanceof Model && evt.getPropertyName().compareTo("lastProject") == 0)
	{
		logonTrace.println("Received last project property change : " + evt.getNewValue());
		// This mirrors the lastRole branch for the project: a non-String value resets the
		// checkbox, and a String is inserted at the top and selected.
		if (evt.getNewValue() instanceof String == false)
		{
			lastProjectValuated = false;
			if (projectList.getItemCount() != 0)
				projectList.removeAll();
			roleCheckBox.setEnabled(false);
			roleCheckBox.setState(true);
			interactiveChooseRole = false;
			firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
			return;
		}

		String project = (String)evt.getNewValue();
		projectList.insert(project, 0);
		projectList.select(0);

		lastProjectValuated = true;
		if (lastRoleValuated && lastProjectValuated && userField.getText() != null && interactiveChooseRole == false)
		{
			roleCheckBox.setEnabled(true);
			roleCheckBox.setState(false);
			firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
		}
	}
}

/**
 * Asks for focus for the panel first, then for the remembered component, and falls back to the
 * user field.
 */
public void setFocus()
{
	requestFocus();

	if (componentToRequestFocus != null)
		componentToRequestFocus.requestFocus();
	else
		userField.requestFocus();
}

  private boolean firstRepaint = true;

	/**
	 * Get the parent frame.
	 * @return  The parent frame.
	 */
	private Frame getParentFrame()
	{
		// Walks up getParent until it reaches a Frame, and returns null when there is none, as
		// while the panel is not yet in a window.
		Component currentParent = this;
		while ( currentParent != null &&
				!(currentParent instanceof Frame))
		{
			// climb up the container tree
			currentParent = currentParent.getParent();
		}

		if ( currentParent == null)
			return null;

		return (Frame)currentParent;
	}

	/**
	 * The user text last published by keyReleased; it is null before the first key release, so the
	 * first "username" event has a null old value.
	 */
	private String oldUsername;
	
	/**
	 * Update the frame title.
	 */
	private void updateTitle()
	{
		// Without a host, the title is just productName. With one, the Frame_Title pattern is
		// formatted with {0} as productName and {1} as the host; a pattern "{0} on {1}" with host
		// "h1" would give "<productName> on h1".
		Frame frame = getParentFrame();
		
		if (frame != null)
		{
			String host = getHost();
			String finalLabel = productName;
			
			if (	host != null &&
					host.length() > 0)
			{
				// Message pattern
				Object msgArgs[] = { productName,
									 host };
									 
				finalLabel = MessageFormat.format(	BaseLanguage.getWidgetsString("Frame_Title"),
													msgArgs);
			}
			
			// Update the frame title
			frame.setTitle(finalLabel);

			logonTrace.println("title updated with label [" + finalLabel + "]");	
		}
	}

/**
 * Once locales exist, the selected language becomes the BaseLanguage locale, and every label and
 * button is reloaded from it. A missing key prints an error and skips the remaining labels and the
 * layout update; any other Throwable is ignored.
 */
protected void setText()
{
	// apply the selected locale, once the languages have come
	if (locales != null)
		BaseLanguage.setLocale(locales[languageList.getSelectedIndex()]);

	try
	{
		// init the labels
		userLabel.setText(BaseLanguage.getWidgetsString("Username") + " :");
		passLabel.setText(BaseLanguage.getWidgetsString("Password") + " :");
		languageLabel.setText(BaseLanguage.getWidgetsString("Language") + " :");
		logonButton.setLabel(BaseLanguage.getWidgetsString("Logon"));
		hostLabel.setText(BaseLanguage.getWidgetsString("Host") + " :");

		roleLabel.setText(BaseLanguage.getWidgetsString("Role") + " :");
		projectLabel.setText(BaseLanguage.getWidgetsString("Project") + " :");
		roleButton.setLabel(BaseLanguage.getWidgetsString("ChooseRole"));
		roleCheckBox.setLabel(BaseLanguage.getWidgetsString("RoleAtLogon"));
		updateTitle();

		// recompute the layout
		userLabel.invalidate();
		passLabel.invalidate();
		languageLabel.invalidate();
		logonButton.invalidate();
		invalidate();
		validate();
	}
   catch (MissingResourceException error)
   {
		System.out.println("ERROR " + error.getMessage());
   }

   catch (Throwable e)
   {
		// any other failure is ignored
   }
}


public boolean isFocusTraversable()
{
	return true;
}

/**
 * Keeps the computed size but enforces a minimum of 320x300 with the role section or 250x200
 * without it; for example, 280x180 without roles becomes 280x200.
 */
public Dimension getPreferredSize()
{
	Dimension d = super.getPreferredSize();

	if (roleDisplayed)
	{
		if (d.width < 320)
			d.width = 320;
		if (d.height < 300)
			d.height = 300;
	}
	else
	{
		if (d.width < 250)
			d.width = 250;
		if (d.height < 200)
			d.height = 200;
	}

	return d;
}

public Component getGUI()
{
	// this is a panel, we should give the panel
	return this;
}


public String getUsername()
{
    	return userField.getText();	
}


public String getPassword()
{
	return passwordField.getText();
}


/**
 * When locked, the host is the label text. Otherwise it is the combo box's edited text, which can
 * differ from the selected item; the selected item is only traced.
 */
public String getHost()
{
	String hostName = null;
	
	if (_hostChoiceLocked)
	{
		hostName = hostsLabel.getText();
	}
	else
	{
		String selected = hostsList.getSelectedItem();
		hostName = hostsList.getEditedItem();
		logonTrace.println("Selected Item is: " + selected);
		logonTrace.println("Edited item is: " + hostName);
	}

	return hostName;
}


public String getRole()
{
    	return roleList.getSelectedItem();
}


public String getProject()
{
    	return projectList.getSelectedItem();
}

  /**
   * Change the current locale.
   * @param   locale_  The new locale.
   */
public void setCurrentLocale(String locale_)
{
    	// A null value is ignored, and the event fires only when the code really changes; the
    	// first non-null code fires with a null old value.
    	if (locale_ == null)
    		return;
    		
    	if (	currentLocale == null ||
    		currentLocale.compareTo(locale_) != 0)
    	{
    		String oldLocale = currentLocale;
    		
    		// the locale is changing
    		currentLocale = locale_;
    		firePropertyChange("currentLocale", oldLocale, currentLocale);
    	}
}

  /**
   * @return  The current locale.
   */
public String getCurrentLocale()
{
	return currentLocale;
}

public boolean isRoleDisplayed()
{
	return roleDisplayed;
}

/**
 * Shows or hides all six role widgets together and lays the panel out again; the minimum in
 * getPreferredSize follows this flag, while enable states are left alone.
 */
public void setRoleDisplayed(boolean b)
{
	if (b != roleDisplayed)
	{
		// the displayed mode changed
		roleDisplayed = b;
		roleLabel.setVisible(b);
		roleList.setVisible(b);
		projectLabel.setVisible(b);
		projectList.setVisible(b);
		roleButton.setVisible(b);
		roleCheckBox.setVisible(b);

		invalidate();
		validate();
	}
}


	public boolean isRoleEnabled()
	{
		return roleEnabled;
	}

	/**
	 * Stores the flag and applies it to the role label, role list, project label, project list and
	 * role button; enabling while the panel is disabled only stores it. The checkbox is not
	 * touched here.
	 */
	public void setRoleEnabled(boolean b)
	{
		if (b != roleEnabled)
		{
			roleEnabled = b;

			// the components stay disabled while the panel itself is disabled
			if (roleEnabled && isEnabled() == false)
				return;

			roleLabel.setEnabled(b);
			roleList.setEnabled(b);
			projectLabel.setEnabled(b);
			projectList.setEnabled(b);
			roleButton.setEnabled(b);
			invalidate();
			validate();
		}
	}


	public boolean isLogonEnabled()
	{
		return logonEnabled;
	}

	/**
	 * Stores the flag and applies it to the logon widgets, unless the panel is disabled and the
	 * flag is being turned on. The checkbox is then enabled only when a stored role and non-null
	 * user text exist; lastProjectValuated is not checked here.
	 */
	public void setLogonEnabled(boolean b)
	{
		if (b != logonEnabled)
		{
			logonEnabled = b;

			if (logonEnabled && isEnabled() == false)
				return;
	
			userLabel.setEnabled(b);
			userField.setEnabled(b);
			passLabel.setEnabled(b);
			passwordField.setEnabled(b);
			languageLabel.setEnabled(b);
			languageList.setEnabled(b);
			hostLabel.setEnabled(b);
			hostsList.setEnabled(b);
			hostsLabel.setEnabled(b);
			logonButton.setEnabled(b);
			
			if (logonEnabled == false)
				roleCheckBox.setEnabled(false);
			else if (lastRoleValuated && userField.getText() != null)
				roleCheckBox.setEnabled(true);
			else
				roleCheckBox.setEnabled(false);
		}
	}

	/**
	 * Shows the label with the new text, then lays out both the label and the panel again.
	 */
	public void setComment(String s)
	{
		commentLabel.setVisible(true);
		commentLabel.setText(s);
		commentLabel.invalidate();
		commentLabel.validate();
		invalidate();
		validate();
	}
	
public void setCommentVisible(boolean b)
{
	commentLabel.setVisible(b);
	invalidate();
	validate();
}

/**
 * Swaps the host combo box and the fixed label in the same grid cell; calls that repeat the
 * current state do nothing.
 */
public void lockHostChoice(boolean b)
{
	if (b && _hostChoiceLocked == false)
	{
		_hostChoiceLocked = true;
		
		GridBagLayout layout = (GridBagLayout) getLayout(); 
		// getConstraints returns a copy, so the combo box's constraints can be handed to the label
		// after the combo box is removed.
		GridBagConstraints cst = layout.getConstraints(hostsList); 
		remove(hostsList);
		layout.setConstraints(hostsLabel,cst);
		add(hostsLabel);
		
		invalidate();
		validate();
	}
	else if (b == false && _hostChoiceLocked)
	{
		_hostChoiceLocked = false;
		
		GridBagLayout layout = (GridBagLayout) getLayout(); 
		GridBagConstraints cst = layout.getConstraints(hostsLabel); 
		remove(hostsLabel);
		layout.setConstraints(hostsList,cst);
		add(hostsList);
		
		invalidate();
		validate();
	}
}
	public void keyPressed(KeyEvent e)
	{
		// nothing
	}
	
	/**
	 * Runs on every key release in the user field. If the name came from the model along with a
	 * stored role, editing it clears both flags, the interactive choice and the role list, and the
	 * checkbox goes back to checked and disabled. The project list and its flag stay. The new text
	 * is then published as "username"; keys that do not change the text fire nothing, because the
	 * old and new values are equal.
	 */
	public void keyReleased(KeyEvent e)
	{
		if (e.getSource() == userField)
		{
			if (lastUsernameValuated && lastRoleValuated)
			{
				lastUsernameValuated = false;
				lastRoleValuated = false;
				roleCheckBox.setState(true);
				roleCheckBox.setEnabled(false);
				interactiveChooseRole = false;
				firePropertyChange("chooseRoleAtLogon",new Boolean(chooseRoleAtLogon),new Boolean(chooseRoleAtLogon = roleCheckBox.getState()));
				if (roleList.getItemCount() != 0)
					roleList.removeAll();
			}
			String s = userField.getText();
			logonTrace.println("New user name is: " + s);
			logonTrace.println("Old user name is: " + oldUsername);
			String oldName = oldUsername;
			oldUsername = s;
			firePropertyChange("username", oldName, oldUsername);
		}
	}

	public void keyTyped(KeyEvent e)
	{
		// nothing
	}

	//
	//
	// ACTION LISTENERS
	//
	//

	protected Vector actionListeners = new Vector();

	/**
	  * Adds the specified action listener to receive action events from this view.
	  * @param l the action listener.
	  */
     public void addActionListener(ActionListener l)
	 {
	     	// Duplicates are allowed, so a listener added twice gets each event twice;
	     	// removeElement drops one occurrence at a time.
	     	actionListeners.addElement(l);
	 }

	/**
	  * Removes the specified action listener so that it no longer receives action events from this view.
	  * @param l the action listener.
	  */
	 public void removeActionListener(ActionListener l)
	 {
	     	actionListeners.removeElement(l);
	 }

	/**
	  * Process the specified action event by dispatching it to the registered listeners.
	  * @param e the action event.
	  */
	 protected void processActionEvent(ActionEvent e)
	 {
		// Dispatches over a copy, so listeners can add or remove listeners during dispatch without
		// changing the current loop.
		final Vector targets = (Vector)actionListeners.clone();

		for (int i=0; i<targets.size(); i++)
		    ((ActionListener)targets.elementAt(i)).actionPerformed(e);
	 }

	//
	//
	// THE PROPERTY CHANGE
	//
	//

	/**
	  * The <c>support</c> member is used to fire the property change events.
	  */
	 protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	/**
	  * Add a new property change listener.
	  * @param listener The new listener that will receive all the fired events.
	  */
	 public void addPropertyChangeListener(PropertyChangeListener listener)
		 {
		     	support.addPropertyChangeListener(listener);
		 }
	/**
	  * Remove an existing property change listener.
	  * @param listener The listener to remove.
	  */
	 public void removePropertyChangeListener(PropertyChangeListener listener)
		 {
		     	support.removePropertyChangeListener(listener);
		 }
	/**
	  * Notify the listeners.
	  * @param propertyName The name of the property.
	  * @param oldValue The old property value.
	  * @param newValue The new property value.
	  */
	 protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		 {
		     	// PropertyChangeSupport notifies no one when the old and new values are equal and
		     	// non-null.
		     	support.firePropertyChange(propertyName, oldValue, newValue);
		 }

	//
	//
	// A FOCUS ADAPTOR
	//
	//

	/**
	  * This class keeps track of the component that last received the focus,
	  * so that the <c>FocusThread</c> can give the focus back to it.
	  */
	 class FocusAdaptor implements FocusListener
	 {

		/**
		  * When the logon button loses the focus, forward the focus to the user field.
		  * @param e the focus event.
		  */
		public void focusLost(FocusEvent e)
		{
			// Moving the focus off the logon button sends it to the user field, whose focusGained
			// then records it.
			if (e.getSource() == logonButton)
				userField.requestFocus();
		}

		/**
		  * The focus is received : remember the component.
		  * @param e the focus event.
		  */
		public void focusGained(FocusEvent e)
		{
			// Records the user field, the password field or the logon button, the three components
			// that carry this adaptor.
			componentToRequestFocus = (Component)e.getSource();
		}
	 }
	 
	//
	//
	// THE THREAD
	//
	//

	/**
	  * When launched this thread waits for a predefined amount of time
	  * and then sets the focus on a valid component. If the focus was never set on a component,
	  * the <c>userField</c> gets the focus.
	  */
	 static class FocusThread extends Thread
	 {
		/**
		 * A static nested class, so it holds an explicit reference to the view it acts on.
		 */
		private final LogonView logonView;

		FocusThread(LogonView logonView)
		{
			this.logonView = logonView;
		}

		public void run()
		{
			try
			{
				// Waits 2000 ms; an interrupt only ends the wait early. The focus request below
				// then runs on this thread, not the AWT event thread.
				Thread.sleep(2 * 1000);
			}
			catch (InterruptedException ie) { }
			
			// Reads the target only after the wait, so a focus change during those two seconds
			// wins.
			if (logonView.componentToRequestFocus != null)
				logonView.componentToRequestFocus.requestFocus();
			else
				logonView.userField.requestFocus();
		}
	} 
}
