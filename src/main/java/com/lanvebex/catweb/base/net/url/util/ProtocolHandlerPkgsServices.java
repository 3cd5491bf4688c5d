package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.net.url.PortalURLStreamHandlerFactory;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;
import com.lanvebex.catweb.base.xml.XMLReader;

import ice.net.CookieManager;
import ice.net.HttpURLConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProtocolHandlerPkgsServices 
{
    private static ProtocolHandlerPkgsServices instance = null;
    /**
     * Each flag makes its init method run once; none of them is synchronized.
     */
    private boolean               factoryInitialized      = false;
    private boolean               handlerPkgsInitialized  = false;
    private boolean               securityInitialized  = false;

	private static Trace 		trace  = Trace.getInstance("PortalURLFactory");
	
	private ProtocolHandlerPkgsServices()
    {
	}
    
    public static ProtocolHandlerPkgsServices getInstance() 
    {
        if (instance == null) 
        {
            instance = new ProtocolHandlerPkgsServices();
        }
        return instance;
    }
    
    public boolean isURLStreamHandlerInitialized()
    {
        return factoryInitialized;
    }

    public boolean isPropertyInitialized()
    {
        return handlerPkgsInitialized;
    }

    public void initURLStreamHandlerFactory()
    {
    	// The handler packages property is updated first, so it is in place before any handler
    	// lookup goes through the factory.
    	if (factoryInitialized)
            return;
    	updateProtocolHandlerPkgs();

    	// Initialise the URLStreamHandlerFactory
		try 
		{
			// The JVM allows only one factory; a second call throws Error, which is taken to mean
			// a factory is already set.
			URL.setURLStreamHandlerFactory(PortalURLStreamHandlerFactory.getInstance());
		}
		catch(java.lang.Error er) 
		{
			// If it's done, there is no need to initialise it again ...
			trace.println("URLStreamHandlerFactory already set");
		}
        // Set even when the factory could not be installed, so no retry is attempted.
        factoryInitialized = true;
        ProxyConfiguration.getInstance();
    }

    /**
     * In some case, we need to optimise the initialisation of the URLStreamHandlerFactory
     * but we need java.protocol.handler.pkgs to be equal to his full runtime value.
     * This method force to update java.protocol.handler.pkgs to his runtime value.
     */
    public void updateProtocolHandlerPkgs()
    {
    	
    	if( handlerPkgsInitialized )
    		return;
    	
        String listOfProtocolHandlerPkgs = CommonSupport.getApplicationProperties().getProperty("java.protocol.handler.pkgs");
        if( listOfProtocolHandlerPkgs == null )
        {
         	// Default initialisation of Protocol Handler pkgs 
         	// (see URLStreamHandlerFactory description)
         	listOfProtocolHandlerPkgs = "sun.net.www.protocol";
        }

        // Get runtime java.protocol.handler.pkgs property.
        Properties props = BrowserServices.get().getSystemProperties();
        String oldListOfPkgs = props.getProperty("java.protocol.handler.pkgs");

        // The runtime value goes first and takes precedence over application or default packages.
        if( oldListOfPkgs != null && oldListOfPkgs.length()>0 )
        {
         	// Prepend the runtime value
         	listOfProtocolHandlerPkgs = oldListOfPkgs+"|"+listOfProtocolHandlerPkgs;
        }

        // Reading the list of potential packages containing Protocol Handler to be added to Prtal handler packages
        String[] listOfFiles = ClasspathServices.getInstance().getFilenameListOfFileSuffix("ProtocolHandlerPkg.xml");
        String[] listOfPackages;
        boolean isMissing;
        for( int i=0 ; i<listOfFiles.length ; i++ )
        {
        	listOfPackages = this.getListOfHandlerPackagesFromFile( listOfFiles[i] );
        	for( int j=0 ; j<listOfPackages.length ; j++ )
        	{
        		// 1) Searching for the entry "|listOfPackages[j]|" in "|listOfProtocolHandlerPkgs|", so
        		// that only a whole entry of the list matches
        		int position = ("|"+listOfProtocolHandlerPkgs+"|").indexOf( "|"+listOfPackages[j]+"|" );
        		
        		isMissing = true;
        		
        		// Checking if the string is declared in the property string				
        		if( position>=0 )
        		{
        			// The string is actually in the property string
        			isMissing=false;
        		}
        		
        		// 2) Adding the string if necessary
                if( isMissing )
                {
                    // Added packages are prepended, so they are searched before everything already
                    // in the list.
                    listOfProtocolHandlerPkgs = listOfPackages[j] + "|" + listOfProtocolHandlerPkgs;
                }
            }
        }

        // Adding the new property string in the System properties
        trace.println("New java.protocol.handler.pkgs = "+listOfProtocolHandlerPkgs);
        // The whole property set is written back through BrowserServices, not just this key.
        props.put("java.protocol.handler.pkgs", listOfProtocolHandlerPkgs);
        BrowserServices.get().setSystemProperties(props);
    	handlerPkgsInitialized = true;
    }
    
    private String[] getListOfHandlerPackagesFromFile(String file)
    {
    	// A resource that fails to parse, or gives no document, yields an empty list instead of an
    	// exception.
    	InputStream in = ResourceServices.getInstance().getResourceAsStream(file);
		XMLReader reader = new XMLReader();
		try {
		    reader.parse(new InputSource(in));
		}
		catch(Exception ex) {
		    System.out.println("ERROR : Can't read the file ["+file+"]. Bad /cgi-bin/ HTTP alias ??");
		    return new String[0];
		}
		
        Document document = reader.getDocument();
        if( document == null )
        {
            System.out.println("ERROR : Can't read the file ["+file+"]. Bad /cgi-bin/ HTTP alias ??");
            return new String[0];
        }
        
        Node node = document.getDocumentElement();
        if( node instanceof Element )
        {
            Element element = (Element) node;
            // Only a ProtocolHandler root with children is read; any other root gives an empty
            // list.
            if( element.getTagName().equals("ProtocolHandler") && node.hasChildNodes() )
            {
            	NodeList packages = element.getElementsByTagName("Package");
            	String[] listOfPackages = new String[packages.getLength()];
            	for( int i=0 ; i<packages.getLength() ; i++ )
            	{
            		// A Package element with no value attribute gives an empty string here.
            		listOfPackages[i] = ((Element)packages.item(i)).getAttribute("value").trim();
            	}
            	return listOfPackages;
            }
        }
        return new String[0];
    }
    
    
    public void initProtocolSecurity()
    {
    	if (securityInitialized)
    		return;
    	
        CookieManager manager = new CookieManager();
        HttpURLConnection.setCookieManager(manager);
        
        securityInitialized = true;
    }

}
