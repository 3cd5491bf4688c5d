/*
 * Turns licensing error messages into user notices and a forced exit. A single shared instance
 * tracks the current licensing status, and callbackReceived maps each known message to a handler.
 * Each handler returns at once when the status already matches, so a repeated message shows its
 * notice only once. The force-exit handler opens a modal dialog whose button listener shuts down
 * the portal through reflection.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

public class LicensingErrorCallback {

    private static  LicensingErrorCallback instance = null;

    /**
     * Holds one of the three constants below; starts as SERVER_IS_RUNNING.
     */
    private int licensingStatus;

    private final int SERVER_IS_RUNNING = 0;
    private final int SERVER_IS_DOWN = 1;
    private final int FORCE_EXIT = 2;

    private Trace trace = Trace.getInstance("Licensing");

    private LicensingErrorCallback ()
    {
      licensingStatus = SERVER_IS_RUNNING;
    }

    public static LicensingErrorCallback getInstance()
    {
      if ( instance == null )
      {
          instance = new LicensingErrorCallback();
      }
      return instance;
    }

    /**
     * Messages are compared exactly; any other text is only traced.
     */
    public void callbackReceived ( String msg )
    {
      trace.println("Received a licensing error message: " + msg);
      // Provide callback for specific error type.
      if (msg.compareTo("LICENSE_ERROR_FORCE_EXIT") == 0)
      forceExit();
      else if (msg.compareTo("LICENSE_ERROR_ENCOUNTERED") == 0)
      serverGoesDown();
      else if (msg.compareTo("LICENSE_ERROR_FINE_AGAIN") == 0)
      serverGoesUp();
    }

    private void forceExit ()
    {
      if ( licensingStatus == FORCE_EXIT ) return;
      // Set before the dialog opens, so a repeated force-exit message does not open a second
      // dialog.
      licensingStatus = FORCE_EXIT;
      DialogBox dialog = new DialogBox(CommonSupport.getMainFrame(), "Exit Portal", true);
      dialog.setButtonsCombination(3);

      String text = BaseLanguage.getWidgetsString( "LICENSE_ERROR_FORCE_EXIT" );
      Component label = new Label( text );
      label.setFont( new Font( "Dialog", Font.BOLD, 12 ));
      dialog.addButtonActionListener( new ExitPortalOnRequest());
      dialog.add(label);
      dialog.pack();
      dialog.setVisible(true);
    }

    private void serverGoesDown ()
    {
      if ( licensingStatus == SERVER_IS_DOWN ) return;
      licensingStatus = SERVER_IS_DOWN;
      String text = BaseLanguage.getWidgetsString("LICENSE_ERROR_SERVER_DOWN");
      CommonSupport.sendNonAckMessage( 1, text );
    }

    private void serverGoesUp ()
    {
      // A FINE_AGAIN message also moves the status out of FORCE_EXIT, since only SERVER_IS_RUNNING
      // stops it here.
      if ( licensingStatus == SERVER_IS_RUNNING ) return;
      licensingStatus = SERVER_IS_RUNNING;
      String text = BaseLanguage.getWidgetsString("LICENSE_ERROR_SERVER_RUNNING");
      CommonSupport.sendNonAckMessage( 2, text );
    }

    /**
     * Button handler: loads the application controller class by name, gets its instance through
     * the static getInstance, then calls stop and cleanup on it in that order; any failure is
     * silently dropped.
     */
    class ExitPortalOnRequest implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            try
            {
                Class c = Class.forName("com.lanvebex.catweb.portalDesktop.catlet.ApplicationController");
                Method m1,m2,m3;
                Object o;
                m1 = c.getMethod("getInstance",null);
                // The target is null because getInstance is static.
                o = m1.invoke(null, null);
               m2 = c.getMethod("stop",null);
               m3 = c.getMethod("cleanup",null);
                m2.invoke(o, null);
                m3.invoke(o, null);
            }
            catch (Throwable t)
            {
            }
        }
    }
}
