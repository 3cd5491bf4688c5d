/*
 * Starts two loopback TLS servers with self-signed certificates and connects to them through
 * ice.ssl.SSLSocket on worker threads. The test thread can then drive, by clicks, the certificate
 * dialog the service pops up. A connection's result is the byte 7 when the certificate was
 * accepted, or the IOException when it was refused. Before each test the saved trusted-site file
 * is deleted and the service is rebuilt through reflection. restart within a test shows that a
 * saved certificate outlives a new session.
 */
package com.lanvebex.catweb.base.net.url.util;

import static org.junit.Assert.*;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.MouseClick;
import com.lanvebex.catweb.base.util.CommonSupport;
import ice.ssl.SSLSocket;
import ice.ssl.ServerCertificateList;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ICECertificateServiceTest {
  /**
   * Shown and registered as the main frame; dialog() searches the windows it owns.
   */
  private static Frame frame = new Frame("main");
  /**
   * File the accepted-forever certificates are written to; a non-empty file shows one was saved.
   */
  private static File saved = new File(System.getProperty("catweb.settings.dir"), "PortalTrustedSite/PortalTrustedSite.lst");
  /**
   * Ports of the two servers: index 0 signs with organisation Tests, index 1 with Others.
   */
  private static int[] ports = new int[2];
  /** The server the test connects to. */
  private int server;

  /** Two TLS servers on loopback with self-signed certificates made by keytool; each sends 7 to each client. */
  @BeforeClass
  public static void start() throws Exception {
    for (int i = 0; i < 2; i++) {
      File ks = new File("target/ice-test" + i + ".p12");
      ks.delete();
      // keytool from the running JDK writes an EC key pair and self-signed certificate into a
      // PKCS12 store; the old store is deleted first so the alias does not already exist.
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
          "-alias", "s", "-dname", i == 0 ? "CN=localhost, O=Tests" : "CN=localhost, O=Others", "-storepass", "secret",
          "-keystore", ks.getPath()).inheritIO().start();
      assertEquals(0, p.waitFor());
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
      kmf.init(KeyStore.getInstance(ks, "secret".toCharArray()), "secret".toCharArray());
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      // Port 0 lets the system pick a free port, with a backlog of 5, bound to loopback only.
      ServerSocket server = ctx.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
      ports[i] = server.getLocalPort();
      Thread t = new Thread(() -> {
        // Serves forever on a daemon thread; a failed handshake throws IOException for that one
        // client, which is dropped so the loop goes on.
        while (true)
          try (Socket s = server.accept()) {
            s.getOutputStream().write(7);
          } catch (IOException e) {
          }
      });
      t.setDaemon(true);
      t.start();
    }
    frame.setSize(300, 200);
    frame.setVisible(true);
    CommonSupport.setMainFrame(frame);
  }

  /** A new session: the service is built again and reads what was saved. */
  private static void restart() throws Exception {
    // A new empty trusted list forgets certificates accepted in the session, and clearing the
    // private instance field makes getInstance build the service again, reading the saved file.
    SSLSocket.setTrustedSiteCertList(new ServerCertificateList());
    Field f = ICECertificateService.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    ICECertificateService.getInstance();
  }

  @Before
  public void forget() throws Exception {
    saved.delete();
    restart();
    // Error events pop the dialog for untrusted certificates; a test may change this.
    SSLSocket.setCertEvents(ICECertificateService.POP_ERROR_EVENTS);
  }

  /** Connects in a thread; the result is what the server sent or the exception. */
  private FutureTask<Object> connect() {
    int port = ports[server];
    // Runs on another thread because the handshake waits for the dialog; an IOException is
    // returned as the result, not thrown, so the test can check it.
    FutureTask<Object> f = new FutureTask<>(() -> {
      try {
        SSLSocket s = new SSLSocket(InetAddress.getLoopbackAddress().getHostAddress(), port);
        int b = s.getInputStream().read();
        s.close();
        return b;
      } catch (IOException e) {
        return e;
      }
    });
    new Thread(f).start();
    return f;
  }

  private static Object result(FutureTask<Object> f) throws Exception {
    // Waits at most ten seconds, so a dialog left unanswered fails the test instead of hanging it.
    return f.get(10, TimeUnit.SECONDS);
  }

  private static DialogBox dialog() throws Exception {
    // Polls up to 200 times, 50 ms apart, about ten seconds in all, for a showing owned window
    // named ICECertificateDialog.
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Window w : frame.getOwnedWindows())
        if (w.isShowing() && "ICECertificateDialog".equals(w.getName()))
          return (DialogBox)w;
    throw new AssertionError("no certificate dialog");
  }

  private static Component button(DialogBox d, String cmd) {
    return d.getCATButtonIF(cmd).getGUI();
  }

  private static String text(Container c) {
    String s = "";
    for (Component k : c.getComponents())
      if (k.isVisible())
        s += k instanceof Label ? ((Label)k).getText() + "|" : k instanceof Container ? text((Container)k) : "";
    return s;
  }

  /** Untrusted certificate: dialog naming the signer; Accept Now, Reject, Accept Forever (remembered). */
  @Test
  public void acceptNowRejectAcceptForever() throws Exception {
    FutureTask<Object> c = connect();
    DialogBox d = dialog();
    // The dialog names the common name and organisation of server 0's certificate.
    assertTrue(text(d), text(d).contains("|      localhost|      Tests|"));
    MouseClick.on(button(d, "ACCEPT_NOW"));
    assertEquals(7, result(c));

    c = connect();
    MouseClick.on(button(dialog(), "REJECT"));
    assertTrue(result(c) instanceof IOException);

    c = connect();
    // Closing the window refuses the certificate just as REJECT does.
    close(dialog());
    assertTrue(result(c) instanceof IOException);

    c = connect();
    MouseClick.on(button(dialog(), "ACCEPT_FOREVER"));
    assertEquals(7, result(c));
    // The certificate is now saved, so after restart the connection succeeds with no dialog and no
    // click.
    assertTrue(saved.length() > 0);
    restart();
    assertEquals(7, result(connect()));
  }

  /** Show/Hide swap and toggle the certificate view; events 3 pops nothing, 1 pops trusted ones too. */
  @Test
  public void showHideAndCertEvents() throws Exception {
    // With POP_NO_EVENTS no dialog comes, and the untrusted certificate fails at once.
    SSLSocket.setCertEvents(ICECertificateService.POP_NO_EVENTS);
    assertTrue(result(connect()) instanceof IOException);

    SSLSocket.setCertEvents(ICECertificateService.POP_ERROR_EVENTS);
    FutureTask<Object> c = connect();
    DialogBox d = dialog();
    assertFalse(button(d, "HIDE_CERT").isVisible());
    MouseClick.on(button(d, "SHOW_CERT"));
    assertTrue(button(d, "HIDE_CERT").isVisible() && !button(d, "SHOW_CERT").isVisible());
    BorderPanel view = null;
    for (Component k : d.getComponents())
      if (k instanceof BorderPanel)
        view = (BorderPanel)k;
    assertTrue(view.isShowing());
    assertTrue(text(view), text(view).contains("Issued by:|localhost|Tests|"));
    MouseClick.on(button(d, "HIDE_CERT"));
    assertTrue(!view.isVisible() && button(d, "SHOW_CERT").isVisible());
    MouseClick.on(button(d, "REJECT"));
    assertTrue(result(c) instanceof IOException);

    // The certificate from the last event is now trusted for this session; with all events popped
    // a dialog still comes, but it offers no ACCEPT_FOREVER.
    SSLSocket.getTrustedSiteCertList().addCertificate(ICECertificateService.getInstance().getLastEvent().getCertificate());
    ICECertificateService.getInstance().setPopEvents(ICECertificateService.POP_ALL_EVENTS);
    c = connect();
    d = dialog();
    assertFalse(button(d, "ACCEPT_FOREVER").isVisible());
    MouseClick.on(button(d, "ACCEPT_NOW"));
    assertEquals(7, result(c));
  }

  /** The window control closes the dialog as the user leaves it: the certificate is rejected. */
  private static void close(DialogBox d) {
    // Posts WINDOW_CLOSING on the system event queue as the window control does, so the dialog
    // handles it on the event thread.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
  }

  /** The dialog for a second untrusted server shows only the second certificate, the first accepted or closed. */
  @Test
  public void secondServerShowsOnlyItsCertificate() throws Exception {
    // Runs once with the first certificate accepted for now and once with its dialog closed;
    // either way the second server's dialog must not show the first one's details.
    for (boolean accepted : new boolean[] {true, false}) {
      server = 0;
      FutureTask<Object> c = connect();
      DialogBox d = dialog();
      MouseClick.on(button(d, "SHOW_CERT"));
      if (accepted)
        MouseClick.on(button(d, "ACCEPT_NOW"));
      else
        close(d);
      assertEquals(accepted, result(c).equals(7));

      server = 1;
      c = connect();
      d = dialog();
      // Before SHOW_CERT nothing of Tests is in the text, and after it only the Others certificate
      // is shown.
      assertFalse(text(d), text(d).contains("Tests|"));
      MouseClick.on(button(d, "SHOW_CERT"));
      assertTrue(text(d), text(d).contains("Issued by:|localhost|Others|") && !text(d).contains("Tests|"));
      MouseClick.on(button(d, "REJECT"));
      assertTrue(result(c) instanceof IOException);
    }
  }
}
