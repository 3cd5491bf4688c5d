/*
 * Runs the logon catlet through the LogonHost example, with a StandIns server on a free port, and
 * acts as a user: it types in the view's fields, drops combo lists and clicks buttons. Results are
 * read from the view's components, from the catlet's client ID, and from text printed to standard
 * output, which the class captures. Each test begins with the saved logon settings deleted and an
 * empty Roles.applied. A restart within a test keeps the settings file, which is how remembered
 * users, hosts, languages, roles and projects are checked.
 */
package com.lanvebex.catweb.base.catlet;

import static org.junit.Assert.*;

import com.lanvebex.catweb.base.awt.CATComboBox;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.MouseClick;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.catlet.view.LogonView;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.StandIns;
import com.lanvebex.catweb.context.CATContext;
import example.LogonHost;
import java.awt.*;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.*;
import java.io.*;
import java.text.MessageFormat;
import java.util.*;
import org.junit.*;

public class LogonCATletTest {
  /**
   * host:port of the StandIns server, set once for the class.
   */
  private static String host;
  /**
   * Receives everything printed to System.out, including the example's logon lines and the
   * messages the tests look for.
   */
  private static ByteArrayOutputStream console = new ByteArrayOutputStream();
  private Frame frame;
  private LogonCATlet logon;

  /** The caller's role model: two roles, three projects; "Closed" cannot be applied. */
  public static class Roles extends RoleModel {
    /**
     * Record of applyRole and applyProject calls, role then project, reset before each test.
     */
    static String applied = "";
    public Vector getRoleList() { return new Vector(Arrays.asList("Designer", "Reviewer")); }
    public Vector getProjectList() { return new Vector(Arrays.asList("Alpha", "Beta", "Closed")); }
    public void applyRole(String role) { applied += role + " "; }
    public void applyProject(String project) throws RoleException {
      // The project is refused before anything is added, so applied does not hold it.
      if (project.equals("Closed"))
        throw new RoleException("closed");
      applied += project;
    }
  }

  /** A role model with roles and no projects. */
  public static class NoProjects extends Roles {
    public Vector getProjectList() { return new Vector(); }
  }

  @BeforeClass
  public static void startStandIn() throws Exception {
    int port = StandIns.freePort();
    StandIns.start(port, new int[] {500});
    host = "localhost:" + port;
    // From here on standard output goes to console; autoflush writes each println through at once.
    System.setOut(new PrintStream(console, true));
  }

  @Before
  public void forgetSettings() {
    // Deleting the saved logon settings makes each test a first run; the directory comes from the
    // catweb.settings.dir system property.
    new File(System.getProperty("catweb.settings.dir"), "Logon/Logon.properties").delete();
    console.reset();
    Roles.applied = "";
  }

  @After
  public void close() {
    if (logon != null) {
      // logon is set only by start, so a test that never started has nothing to clean up.
      logon.cleanup();
      frame.dispose();
    }
  }

  /** Starts the host example (as a restart does) and returns its catlet. */
  private LogonCATlet start(String... parameters) {
    // The catlet is the first component of the main frame the example registers.
    LogonHost.main(parameters);
    frame = CommonSupport.getMainFrame();
    return logon = (LogonCATlet) frame.getComponent(0);
  }

  private LogonView view() {
    return (LogonView) logon.getComponent(0);
  }

  /**
   * Looks only at direct children of the view and gives null when no name matches.
   */
  private Component find(String name) {
    for (Component c : view().getComponents())
      if (name.equals(c.getName()))
        return c;
    return null;
  }

  /** The logon button (0) or the role button (1). */
  private CATOvalButton button(int i) {
    // Counts CATOvalButtons in component order; i-- tests the old value, so i = 1 skips the first
    // match and returns the second.
    for (Component c : view().getComponents())
      if (c instanceof CATOvalButton && i-- == 0)
        return (CATOvalButton) c;
    return null;
  }

  /** Types what is not null in the fields, as a user does, and presses the logon button. */
  private void logOn(String user, String password, String hostText) throws Exception {
    // The field changes run on the event dispatch thread and finish before the click.
    EventQueue.invokeAndWait(() -> {
      TextField userField = (TextField) find("UserField");
      if (user != null) {
        userField.setText(user);
        // setText fires no key event, so a KEY_RELEASED is dispatched for whatever listens to
        // typing in the user field.
        userField.dispatchEvent(new KeyEvent(userField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
      }
      ((TextField) find("PasswordField")).setText(password);
      if (hostText != null)
        ((TextField) ((Container) find("HostList")).getComponent(0)).setText(hostText);
    });
    MouseClick.on(button(0));
  }

  /** The host example printed the logon of this catlet's client. */
  private boolean printed(String roleAndProject) {
    // The client ID in the match keeps a line printed for another client from counting.
    return console.toString().contains("Logon: client " + logon.getClientID() + ", host localhost, user alice, " + roleAndProject);
  }

  /** Drops the list of the combo box and chooses the item. */
  private void choose(String comboName, String item) throws Exception {
    CATComboBox combo = (CATComboBox) find(comboName);
    // Component 1 of the combo is the button that drops its list, which opens in a window owned by
    // the frame.
    MouseClick.on(combo.getComponent(1));
    for (Window w : frame.getOwnedWindows())
      if (w.isShowing() && w.getComponent(0) instanceof java.awt.List) {
        java.awt.List list = (java.awt.List) w.getComponent(0);
        EventQueue.invokeAndWait(() -> {
          // select only marks the row; the ITEM_STATE_CHANGED event is dispatched so the combo's
          // listeners see the choice.
          list.select(Arrays.asList(list.getItems()).indexOf(item));
          list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
      }
    assertEquals(item, combo.getSelectedItem());
  }

  /** The host from the load balancing, the user logs on; listeners and a later subscriber get the event. */
  @Test
  public void logonReachesListenersAndLaterSubscribers() throws Exception {
    File servers = File.createTempFile("servers", ".properties");
    servers.deleteOnExit();
    FileWriter out = new FileWriter(servers);
    out.write("Server.1.Name=" + host + "\n");
    out.close();
    // The server list file names only the StandIns host, so the load balancing can choose nothing
    // else.
    start("ServerURLList=" + servers.toURI());
    // Waits up to about ten seconds, 100 times 100 ms, for logon to be enabled.
    for (int i = 0; i < 100 && !view().isLogonEnabled(); i++)
      Thread.sleep(100);
    assertEquals(host, ((CATComboBox) find("HostList")).getSelectedItem());

    logOn("alice", "secret", null);
    String id = logon.getClientID();
    assertTrue(id.startsWith("alice-"));
    // No role model is set, so the role and project are printed as null.
    assertTrue(printed("role null, project null"));
    // After a logon the catlet is disabled.
    assertFalse(logon.isEnabled());

    Vector<LogonEvent> later = new Vector<>();
    // Added after the logon, the subscriber still gets the event once, and it is the same one
    // CommonSupport holds.
    Hookup.addSubscriber((LogonListener) later::add);
    assertEquals(1, later.size());
    assertSame(CommonSupport.getLogonEvent(), later.get(0));
    assertEquals(id + " localhost alice", later.get(0).getClientID() + " " + later.get(0).getHost() + " " + later.get(0).getUsername());
  }

  /** Each bad entry shows its message and leaves logon possible. */
  @Test
  public void badEntriesShowTheirMessage() throws Exception {
    start();
    // Each row holds user, password, host text and message key; a null key means the server
    // refuses the password, and that message is spelled out.
    String[][] entries = {{"", "secret", host, "Message_8LC"}, {"alice", "", host, "Message_9LC"},
        {"alice", "secret", "", "HostError"}, {"alice", "secret", "nosuch.invalid", "HostUnknown"},
        {"alice", "wrong", host, null}};
    for (String[] e : entries) {
      console.reset();
      logOn(e[0], e[1], e[2]);
      // The host text fills argument {0} of the message pattern.
      String message = e[3] == null ? "Unknown user or wrong password: alice"
          : MessageFormat.format(BaseLanguage.getMessagesString(e[3]), e[2]);
      assertTrue(e[3] + ": " + console, console.toString().contains(message));
      assertNull(logon.getClientID());
      assertTrue(button(0).isEnabled());
    }
  }

  /** The caller's lists appear, "Choose role" applies the choice; at the next logon it is applied unasked. */
  @Test
  public void roleAndProjectChosenThenRemembered() throws Exception {
    start().setRoleModelClassname(Roles.class.getName());
    logOn("alice", "secret", host);
    // Two items, one per role of Roles.
    assertEquals(2, ((CATComboBox) find("RoleList")).getItemCount());
    choose("RoleList", "Reviewer");
    choose("ProjectList", "Beta");
    MouseClick.on(button(1));
    assertEquals("Reviewer Beta", Roles.applied);
    assertTrue(printed("role Reviewer, project Beta"));

    // The settings file survives the restart, so alice's role and project are applied at the next
    // logon without the lists.
    close();
    Roles.applied = "";
    start().setRoleModelClassname(Roles.class.getName());
    // null leaves the user field as the restart filled it, with the last user name.
    logOn(null, "secret", null);
    assertEquals("Reviewer Beta", Roles.applied);
    assertTrue(printed("role Reviewer, project Beta"));
  }

  /** A refused project is shown, no logon is sent, and the choice can be made again. */
  @Test
  public void refusedProjectCanBeChosenAgain() throws Exception {
    start().setRoleModelClassname(Roles.class.getName());
    logOn("alice", "secret", host);
    choose("ProjectList", "Closed");
    MouseClick.on(button(1));
    // The RoleException message "closed" is shown inside the ProjectChoiceError text.
    assertTrue(console.toString().contains(MessageFormat.format(BaseLanguage.getMessagesString("ProjectChoiceError"), "closed")));
    assertFalse(printed("role Designer, project Closed"));
    // models[0] is the LogonModel; a refused project is not saved for the user.
    assertNull(((LogonModel) logon.models[0]).getProjectOfUser("alice"));
    choose("ProjectList", "Alpha");
    MouseClick.on(button(1));
    assertTrue(printed("role Designer, project Alpha"));
  }

  /** A remembered project that is refused leads to the lists; the next choice logs on and is remembered. */
  @Test
  public void refusedRememberedProjectLeadsToTheLists() throws Exception {
    // Settings as an earlier session would have written them: last user alice, with a project
    // Roles refuses.
    File settings = new File(System.getProperty("catweb.settings.dir"), "Logon/Logon.properties");
    settings.getParentFile().mkdirs();
    FileWriter out = new FileWriter(settings);
    out.write("lastUsername=alice\nrole.alice=Designer\nproject.alice=Closed\n");
    out.close();
    start().setRoleModelClassname(Roles.class.getName());
    logOn(null, "secret", host);
    assertTrue(console.toString().contains(MessageFormat.format(BaseLanguage.getMessagesString("ProjectChoiceError"), "closed")));
    assertTrue(find("ProjectList").isEnabled() && button(1).isEnabled());
    // The refused project does not become the user's project in CATContext.
    assertNotEquals("Closed", CATContext.getInstance().getUserProject());
    choose("ProjectList", "Alpha");
    MouseClick.on(button(1));
    assertTrue(printed("role Designer, project Alpha"));
    assertEquals("Alpha", ((LogonModel) logon.models[0]).getProjectOfUser("alice"));
  }

  /** Roles but no projects, or a role model class that is not there: the client is disconnected and logon stays possible. */
  @Test
  public void noProjectsLeavesLogonEnabled() throws Exception {
    // A role model without projects and a class name that cannot be found must end the same way.
    for (String roleModel : new String[] {NoProjects.class.getName(), "no.such.RoleModel"}) {
      start().setRoleModelClassname(roleModel);
      logOn("alice", "secret", host);
      assertNull(logon.getClientID());
      assertNull(ServerAuthenticationServices.getAuthenticationClientID());
      assertTrue(button(0).isEnabled());
      // close cleans up each run inside the loop; logon is then set to null so the @After close
      // does not clean up again.
      close();
    }
    logon = null;
  }

  /** A restart shows the last user and hosts; French relabels the view and stays chosen. */
  @Test
  public void restartShowsLastUserHostsAndLanguage() throws Exception {
    start();
    // A host chosen before the languages have come labels the view in the current language.
    LogonView early = new LogonView();
    for (Component c : early.getComponents())
      if ("HostList".equals(c.getName()))
        early.itemStateChanged(new ItemEvent((ItemSelectable) c, ItemEvent.ITEM_STATE_CHANGED, host, ItemEvent.SELECTED));
    assertEquals(BaseLanguage.getWidgetsString("Username") + " :", ((Label) early.getComponent(0)).getText());
    // The name of French in the default locale, which is the entry the language list shows.
    String french = new Locale("fr").getDisplayLanguage();
    choose("LanguageList", french);
    // Component 0 of the view is the user name label.
    assertEquals("Nom d'utilisateur :", ((Label) view().getComponent(0)).getText());
    logOn("alice", "secret", host);
    close();
    start();
    assertEquals("alice", ((TextField) find("UserField")).getText());
    assertEquals(host, ((CATComboBox) find("HostList")).getSelectedItem());
    assertEquals(french, ((CATComboBox) find("LanguageList")).getSelectedItem());
    // After the restart the saved language labels the view without a new choice.
    assertEquals("Nom d'utilisateur :", ((Label) view().getComponent(0)).getText());
  }

  /** Title, serverHost property and Logon event set. */
  @Test
  public void beanInfo() throws Exception {
    // Introspector uses an explicit BeanInfo for the class if one exists, or else reflection.
    BeanInfo info = Introspector.getBeanInfo(LogonCATlet.class);
    assertEquals("Logon", info.getBeanDescriptor().getDisplayName());
    PropertyDescriptor serverHost = null;
    for (PropertyDescriptor p : info.getPropertyDescriptors())
      if (p.getName().equals("serverHost"))
        serverHost = p;
    assertEquals("setServerHost", serverHost.getWriteMethod().getName());
    EventSetDescriptor logonSet = null;
    for (EventSetDescriptor e : info.getEventSetDescriptors())
      if (e.getName().equals("Logon"))
        logonSet = e;
    assertEquals(LogonListener.class, logonSet.getListenerType());
    assertEquals("addLogonListener", logonSet.getAddListenerMethod().getName());
  }
}
