package com.lanvebex.catweb.base.net.url.uploader;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps one cached uploader per protocol and builds missing ones by class name from a list of
 * candidate packages.
 */
public class URLUploaderServices
{
    private static URLUploaderServices instance    = null; 
    private Hashtable   uploadersList    = new Hashtable();
    private Vector listOfPackageName = new Vector();
    private static Trace        trace                = Trace.getInstance("URLUploaderServices");

    public URLUploaderServices()
    {
      // The built-in package goes first, so its uploader wins over one of the same protocol name
      // from the system property.
      listOfPackageName.addElement("com.lanvebex.catweb.net.url.uploader");
      
      try 
      {
        String handlerPkgs = BrowserServices.get().getSystemProperty("java.protocol.handler.pkgs");
        if(handlerPkgs != null)
        {
          // Entries are split on "|" and trimmed, so "a.b | c.d" yields "a.b" and "c.d"; an empty
          // property adds nothing.
          StringTokenizer tokenizer = new StringTokenizer(handlerPkgs, "|");
          while(tokenizer.hasMoreTokens()) 
          {
            listOfPackageName.addElement(tokenizer.nextToken().trim());
          }
        }
      } 
      catch(Exception exception) 
      {
        trace.println("Cannot get list of packages for url handlers from system properties");
      }
    }

    /**
     * To obtain an object of this class, the user must request the instance.
     * The handler stores it and returns the reference
     * 
     * @return the only instance of this class
     */
    public static URLUploaderServices getInstance()
    {
      // Not synchronized: two threads calling this at once can each build an instance.
      if (instance == null)
        instance = new URLUploaderServices();
      return instance;
    }

    /**
     * Uploads the given url with the uploader registered for its protocol:<br/>
     * 1) If an uploader for this protocol was already created, reuse it.<br/>
     * 2) Else, look for a class named &lt;package&gt;.&lt;protocol&gt;.&lt;protocol&gt;Uploader
     * in each known package and instantiate the first one found.<br/>
     * 
     * @param url      The input url.
     * @return The uploaded url, or null if no uploader could be found or the upload failed.
     */
    public PortalURL uploadURL(PortalURL url)
    {
      if(url == null)
        return null;

      String protocol = url.getProtocol();
      if(protocol == null)
      {
        trace.println("The url to upload has no protocol");
        return  null;
      }
      trace.println("The url to upload protocol is: "+protocol);

      PortalURL newURL = null;

      // The cast runs at lookup, so a value in the table that is not an uploader throws
      // ClassCastException here rather than later.
      URLUploaderInterface urlui = (URLUploaderInterface)uploadersList.get(protocol);

      if (urlui == null)
      {
        trace.println("Instanciate dynamically the uploader");
        for (int i=0;i<listOfPackageName.size();++i) 
        {
          // For protocol "ftp" and package "p" this gives "p.ftp.ftpUploader"; the protocol is
          // used as-is, so its case must match the package and class name.
          String className= listOfPackageName.elementAt(i)+"."+protocol+"."+protocol+"Uploader";
          trace.println("===>  try to create uploader : "+className);

          Class cl = ClassFactory.createClassForName(className);
          // A class missing from one package just moves the search on to the next package.
          if (cl == null)
            continue;

          try
          {
            urlui = (URLUploaderInterface)cl.newInstance();
          }
          catch (Exception ex)
          {
            if (trace.getActive())
              ex.printStackTrace();
          }

          // A class that is found but cannot be built or cast ends the whole search with null;
          // later packages are not tried.
          if (urlui == null)
          {
            trace.println("Couldn't instanciate uploader "+className);
            return null;
          }

          // Only a successful instance is cached, so a protocol with no uploader is searched again
          // on every call.
          uploadersList.put(protocol, urlui);
    
          break;
        }

        if ( urlui == null)
        {
           trace.println("Couldnot find an uploader for protocol "+protocol);
           return null;
        }
      }
      else
        trace.println("An uploader for this protocol was already instanciated");

      // Throwable is caught so that an uploader failure, errors included, gives null instead of
      // propagating.
      try
      {
        // Now we are sure we have an URLUploaderInterface
        newURL = urlui.uploadURL(url);
      }
      catch (Throwable th) 
      {
        trace.println("Couldn't upload url");
        th.printStackTrace();
      }
      trace.println("URL was uploaded in a new protocol: "+(newURL != null ? newURL.getProtocol() : null));
      return newURL;
    }
}
