package example;

import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

/**
 * Does the host's part for the logon catlet, as the portal would: its frame is the main frame in
 * application mode, the name=value arguments are the portal's parameters (e.g.
 * ServerURLList=file:servers.properties) and a LogonListener subscribed on the Hookup prints each
 * logon.
 * <p>
 * Usage: java example.LogonHost [name=value ...]
 */
public class LogonHost {
	/**
	 * Each argument splits at its first '=', so a value may itself hold '='; e.g. a=b=c sets a to
	 * "b=c".
	 */
	public static void main(String[] args) {
		Properties parameters = new Properties();
		for (int i = 0; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		// The parameters, the mode and the main frame are all in place before the catlet is
		// created.
		CommonSupport.setApplicationProperties(parameters);
		CommonSupport.APPLICATION_MODE = true;
		Frame frame = new Frame();
		CommonSupport.setMainFrame(frame);

		final LogonCATlet logon = new LogonCATlet();
		frame.add(logon);
		Hookup.addSubscriber(new LogonListener() {
			public void logonPerformed(LogonEvent event) {
				System.out.println("Logon: client " + event.getClientID() + ", host " + event.getHost() + ", user "
						+ event.getUsername() + ", role " + event.getRole() + ", project " + event.getProject());
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Stopped, then cleaned up, before the JVM exits; the catlet is not used after
				// cleanup.
				logon.stop();
				logon.cleanup();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		// Started only once the frame is packed and shown.
		logon.start();
	}
}
