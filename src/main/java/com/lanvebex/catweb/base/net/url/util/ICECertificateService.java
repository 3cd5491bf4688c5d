package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.Trace;

import ice.cert.X500Name;
import ice.cert.X509Certificate;
import ice.ssl.CertificateErrorInfo;
import ice.ssl.CertificateEvent;
import ice.ssl.CertificateListener;
import ice.ssl.SSLSocket;
import ice.ssl.ServerCertificateList;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * A facility to handle trusted certificate.
 */
public class ICECertificateService
    implements CertificateListener, ActionListener
{

    public static final int POP_ALL_EVENTS = 1;
    public static final int POP_ERROR_EVENTS = 2;
    public static final int POP_NO_EVENTS = 3;

    private static final String TRUSTED_SITE_REPO = "PortalTrustedSite";
    private SettingRepository certificateSettingRepo;

    /**
     * The unique instance of the receiver.
     */
    private static ICECertificateService instance;

    /**
     * The name of the dialog box used for displaying certificate info
     */
    private static final String dialogName = "ICECertificateDialog";

    /**
     * The dialog box in which the certificate info will be displayed
     */
    private DialogBox dialog;

    /**
     * The panel for adding component
     */
    private Panel workarea;

    /**
     * The action command associated to the "Show Certificate" button of the
     * dialog
     */
    private static final String SHOW_CERT_CMD = "SHOW_CERT";

    /**
     * The action command associated to the "Hide Certificate" button of the
     * dialog
     */
    private static final String HIDE_CERT_CMD = "HIDE_CERT";

    /**
     * The action command associated to the "Accept Forever" button of the dialog
     */
    private static final String ACCEPT_FOREVER_CMD = "ACCEPT_FOREVER";

    /**
     * The action command associated to the "Accept Now" button of the dialog
     */
    private static final String ACCEPT_NOW_CMD = "ACCEPT_NOW";

    /**
     * The action command associated to the "Reject" button of the dialog
     */
    private static final String REJECT_CMD = "REJECT";

    /**
     * The widget that is used for displaying certificate details
     */
    private BorderPanel certificateView;

    /**
     * The last event raised by the ssl socket ...
     */
    private CertificateEvent lastEvent;

    /**
     * The answer of the user
     */
    private boolean userAccept;

    /** For trace * */
    private Trace trace = Trace.getInstance("ICECertificateService");

    /**
     * The listener already installed is removed before this one is set, so certificate prompts
     * come only to this dialog.
     */
    private ICECertificateService()
    {
      SSLSocket.removeBlockingCertificateListener(SSLSocket.getBlockingCertificateListener());
      SSLSocket.setBlockingCertificateListener(this); 
      
      certificateSettingRepo = SettingRepository.getRepository(TRUSTED_SITE_REPO);
      // Without a repository the trusted-site list is neither loaded here nor saved later.
      if (certificateSettingRepo != null)
      {
    	  readSettingRepo();
      }
    }

    /**
     * To obtain an object of this class, the user must request the instance.
     * The handler stores it and returns the reference
     * 
     * @return the only instance of this class
     */
    public static ICECertificateService getInstance()
    {
      // Not synchronized; building a second instance would install a second listener and replace
      // the first.
      if (instance == null)
        instance = new ICECertificateService();
      return instance;
    }

    /**
     * Implementation of the CertificateListener interface.
     * 
     * @param evt
     *            The last certificate event.
     * @return true if the user accept the certificate, false to reject it.
     */
    public boolean certificateReceived(CertificateEvent evt)
    {
      trace.println("certificateReceived ");

      lastEvent = evt;
      // Reject is the default, so closing the dialog without pressing a button rejects the
      // certificate.
      userAccept = false;

      // Build the dialog
      if (dialog == null)
        initializeDialog();
      // Set the certificate info in the dialog
      constructCertificateInfos();
      // Checks the size of the dialog
      dialog.pack();
      // Shows the dialog
      dialog.setVisible(true);
      // Closed by a button or by its window control, the dialog drops the certificate view.
      hideDialog();

      trace.println("..... accept certificat = "+userAccept);

      return userAccept;
    }

    /**
     * The dialog and its buttons are built once and reused for every later certificate.
     */
    private void initializeDialog()
    {
        if (dialog == null)
        {
            dialog = new DialogBox(CommonSupport.getMainFrame(), EBrowserLanguage.getWidgetsString("ICE_CertificateTitle"), true, true); // dialog title    		
            dialog.setName(dialogName);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_ShowCertificat"), SHOW_CERT_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_HideCertificat"), HIDE_CERT_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_AcceptForeverCertificat"), ACCEPT_FOREVER_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_AcceptCertificat"), ACCEPT_NOW_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_RejectCertificate"), REJECT_CMD);
            dialog.addButtonActionListener(this);
            workarea = new Panel();
            workarea.setLayout(new BorderLayout());
            dialog.add(workarea);
        }
        dialog.invalidate();
        dialog.validate();
    }

    /**
     * Constructs an UI containing a description of the errors contained
     * in the last certificate event.
     */
    private void constructCertificateInfos()
    {
        // Uses lastEvent, so certificateReceived must set it before this runs.
        X509Certificate cert = lastEvent.getCertificate();
        CertificateErrorInfo errors[] = lastEvent.getErrors();
        String hostName = ((SSLSocket) lastEvent.getSource()).getInetAddress().getHostName();

        workarea.removeAll();
        workarea.add(new Label(EBrowserLanguage.getWidgetsString("ICE_ReceivedCertificatFrom") + " " + hostName), "North");
        // Each new event resets the buttons to Show visible (only when there is a certificate),
        // Hide hidden and Accept Forever hidden.
        dialog.getCATButtonIF(HIDE_CERT_CMD).getGUI().setVisible(false);
        if (cert != null)
            dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(true);
        else
            dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(false);

        dialog.getCATButtonIF(ACCEPT_FOREVER_CMD).getGUI().setVisible(false); // Hide ACCEPT_FOREVER_CMD button by default							  
											  
        // With no errors the work area holds only the host line, and Accept Forever stays hidden.
        if (errors.length > 0)
        {
            Container errorsPanel = new Panel();
            errorsPanel.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateError")));
            for (int i = 0; i < errors.length; i++)
            {
                // If the certificate does not come from a trustable
                // issuer we display
                // the "Accept forever"
                // button
                if (errors[i].getId() == 1)
                {
                    errorsPanel.add(new Label("" + (i + 1) + EBrowserLanguage.getWidgetsString("ICE_CertificateNotTrusted"))); // object Certificate :
                    errorsPanel.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateSigner"))); // signer
                    X500Name name = (X500Name) errors[i].getFaulty();
                    Enumeration e = name.getAllElements();
                    String key;
                    while (e.hasMoreElements())
                    {
                        key = (String) e.nextElement();
                        String[] names = name.getElementArray(key);
                        for (int j = 0; j < names.length; j++)
                            errorsPanel.add(new Label("      " + names[j]));
                    }
                    errorsPanel.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificatWarningAccept")));
                    dialog.getCATButtonIF(ACCEPT_FOREVER_CMD).getGUI().setVisible(true);
                }
                else
                    errorsPanel.add(new Label("" + (i + 1) + ". " + errors[i].getMessage()));
            }
            // One row per label added, so the grid is as tall as the error list.
            errorsPanel.setLayout(new GridLayout(errorsPanel.getComponentCount(), 1));

            workarea.add(errorsPanel, "Center");
        }
    }


    /**
     * Hides the dialog box
     */
    private void hideDialog()
    {
        dialog.setVisible(false);
        // Removing and dropping the view makes the next Show build it again from the current
        // certificate.
        if (certificateView != null)
            dialog.remove(certificateView);
        certificateView = null;
    }

    /**
     * Shows the certificate view
     */
    private void showCertificate(X509Certificate cert)
    {
        // A view built earlier is only shown again, not rebuilt for the certificate passed in.
        if (certificateView != null)
        {
            certificateView.setVisible(true);
            dialog.invalidate();
            dialog.validate();
            dialog.pack();
            return;
        }

        certificateView = new BorderPanel();
        certificateView.setLayout(new BorderLayout());
        certificateView.setDALBorder();

        // Create a panel that will contain the date of validity
        Container validity = new Panel();
        validity.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateValidFrom") + " " + cert.getNotBefore().toString()));
        validity.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateValidTo") + " " + cert.getNotAfter().toString()));
        validity.setLayout(new GridLayout(2, 1));
        certificateView.add(validity, "North");

        // Create the panel showing the issuer
        Container issuer = new Panel();
        issuer.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateIssuedBy")));
        X500Name name = (X500Name) cert.getIssuerDN();
        Enumeration e = name.getAllElements();
        String key;
        while (e.hasMoreElements())
        {
            key = (String) e.nextElement();
            String[] vals = name.getElementArray(key);
            for (int i = 0; i < vals.length; i++)
                issuer.add(new Label(vals[i]));
        }

        // Create the panel showing the subject
        Container subject = new Panel();
        subject.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateIssuedFor")));
        name = (X500Name) cert.getSubjectDN();
        e = name.getAllElements();
        while (e.hasMoreElements())
        {
            key = (String) e.nextElement();
            String[] vals = name.getElementArray(key);
            for (int i = 0; i < vals.length; i++)
                subject.add(new Label(vals[i]));
        }
        // Both columns get the same row count so issuer and subject lines line up side by side.
        int nbRows = Math.max(subject.getComponentCount(), issuer.getComponentCount());
        subject.setLayout(new GridLayout(nbRows, 1));
        issuer.setLayout(new GridLayout(nbRows, 1));

        Container p = new Panel();
        p.add(issuer);
        p.add(subject);
        p.setLayout(new GridLayout(1, 2));
        certificateView.add(p, "Center");
        // Added to the dialog's south region, outside the work area, so clearing the work area
        // does not remove it.
        dialog.add(certificateView, "South");
        dialog.pack();
    }

    /**
     * Hides the certificate view
     */
    private void hideCertificate()
    {

        if (certificateView != null)
        {
            certificateView.setVisible(false);
            dialog.invalidate();
            dialog.validate();
            dialog.pack();
        }
    }

    /**
     * Read the certificates recorded in the setting repository for certificates.
     */
    private void readSettingRepo()
    {
    	trace.println("readSettingRepo");
        if (certificateSettingRepo != null)
        {
            try
            {
              trace.println("... get an input stream");
              InputStream is = certificateSettingRepo.getInputStreamOnFile("PortalTrustedSite.lst");
                
              if ( is != null)
              {
            	trace.println("........ restore the certificat list from the input stream");
                // The restored list replaces the trusted-site list held by SSLSocket.
                ServerCertificateList lList = ServerCertificateList.restoreList(is);
                SSLSocket.setTrustedSiteCertList(lList);
                // The stream is not closed when restoring throws; the error is printed only when
                // tracing is active.
                is.close();
                if( trace.getActive() && trace.getLevel() > 4 )
                {
                  System.out.println("\n****************** certificat list loaded ****************");
                  Enumeration e = lList.getList();
                  X509Certificate cert;
                  while (e.hasMoreElements())
                  {
                      cert = (X509Certificate) e.nextElement();
                      System.out.println("\n" + cert);
                  }
                  System.out.println("\n**********************************************************");
                }
              }
            }
            catch(Exception ex)
            {
              if( trace.getActive() )
              {
                ex.printStackTrace();
              }
            }
        }
    }

    /**
     * Save the certificates recorded in the setting repository for certificates.
     */
    private void writeSettingRepo()
    {
    	trace.println("readSettingRepo");
        if (certificateSettingRepo != null)
        {
            try
            {
              trace.println("... get an output stream");
              OutputStream os = certificateSettingRepo.getOutputStreamOnFile("PortalTrustedSite.lst");
                  
              trace.println("......... get the list of certificate");
              // The whole current trusted-site list is written, not just the new certificate.
              ServerCertificateList lList = SSLSocket.getTrustedSiteCertList();
           	  
              trace.println("......... save the list of certificate");
              lList.save(os);
             		          
              os.close();
              if( trace.getActive() && trace.getLevel() > 4 )
              {
                System.out.println("\n******************* certificat list saved ****************");
                Enumeration e = lList.getList();
                X509Certificate cert;
                while (e.hasMoreElements())
                {
                    cert = (X509Certificate) e.nextElement();
                    System.out.println("\n" + cert);
                }
                System.out.println("\n**********************************************************");
              }
            }
            catch(Exception ex)
            {
              if( trace.getActive() )
              {
                ex.printStackTrace();
              }
            }
        }
    }
  
    public CertificateEvent getLastEvent()
    {
      return lastEvent;
    }

    public void setPopEvents(int popEvents)
    {
      // Takes POP_ALL_EVENTS, POP_ERROR_EVENTS or POP_NO_EVENTS and passes the value straight to
      // SSLSocket.
      SSLSocket.setCertEvents(popEvents);
    }

    public int getPopEvents()
    { 
      return SSLSocket.getCertEvents();
    }

    public void actionPerformed(ActionEvent e)
    {
      if (ACCEPT_FOREVER_CMD.equals(e.getActionCommand()))
      {
        // The certificate is added to the trusted list and saved before the dialog is hidden, so
        // later sessions load it from the repository.
        ServerCertificateList list =
          SSLSocket.getTrustedSiteCertList();
        list.addCertificate(lastEvent.getCertificate());
        SSLSocket.setTrustedSiteCertList(list);
        // Save the certificate in the setting repository
        writeSettingRepo();
        // The dialog can be hidden
        userAccept = true;
        hideDialog();
      }
      else if (ACCEPT_NOW_CMD.equals(e.getActionCommand()))
      {
        // The dialog can be hidden
        userAccept = true;
        hideDialog();
      }
      else if (REJECT_CMD.equals(e.getActionCommand()))
      {
        // The dialog can be hidden
        userAccept = false;
        hideDialog();
      }
      else if (SHOW_CERT_CMD.equals(e.getActionCommand()))
      {
        // Show and Hide swap visibility, so only one of them can be pressed at a time.
        dialog.getCATButtonIF(HIDE_CERT_CMD).getGUI().setVisible(true);
        dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(false);
        showCertificate(lastEvent.getCertificate());
      }
      else if (HIDE_CERT_CMD.equals(e.getActionCommand()))
      {
        dialog.getCATButtonIF(HIDE_CERT_CMD).getGUI().setVisible(false);
        dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(true);
        hideCertificate();
      }
    }

}
