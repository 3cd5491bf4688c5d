/*
 * Maps catlet class names to ordered lists of DSAR names read from dsar.properties resources, and
 * hands those names to the DSARLoader on request. The first getInstance call runs the private
 * constructor, which fills the shared static dsarTable from the top-level file and then from every
 * other classpath file with that suffix. Later calls return the same instance. Each file is parsed
 * in the indexed key format or, when it has no nbcatlet key, in the line format. Both parsers feed
 * addDsarList, which merges the lists given for the same catlet, while loadDSAR only reads the
 * table.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.dsar.DSARLoader;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class DSARManager
{
  /**
   * Shared by all calls; set when the constructor first runs.
   */
  private static DSARLoader      dsarLoader   = null;
  /**
   * Maps a catlet class name to a String[] of DSAR names; stays null until addDsarList stores a
   * first list, so loadDSAR throws if no file yielded any entry.
   */
  private static Hashtable       dsarTable    = null;
  private static Trace           trace        = Trace.getInstance("DSARManager");

                                                 // unique instance
  private static DSARManager     instance = null;

  private DSARManager()
  {
      // hide constructor

      if ( instance == null )
      {
          dsarLoader = DSARLoader.get();

          // load the dsar.properties list on the top of the CLASSPATH
          final String filePropertyName = "dsar.properties";
          getDsarListFromFile(filePropertyName);

          // load the other dsar.properties files found in the classpath
          String[]  filenames = ClasspathServices.getInstance().getFilenameListOfFileSuffix(filePropertyName);

          // Each further file adds its lists through addDsarList, so a catlet named in several
          // files gets the union of their DSARs; a failure in one file is traced and the loop goes
          // on to the next.
          for (int i = 0 ; i < filenames.length ; i ++)
          {
              // do not reload the file property already loaded
              try
              {
                  // The plain name was read just above, so an entry equal to it is skipped rather
                  // than merged a second time.
                  if ( !filePropertyName.equals(filenames[i]) )
                  {
                      getDsarListFromFile(filenames[i]);
                  }
              }
              catch ( Exception ex )
              {
                  trace.printStackTrace(ex);
              }
          }

          // Assigned last, so getInstance only sees the instance once all files are read.
          instance = this;
      }
  }
  
  public static DSARManager getInstance() 
  {
      if ( instance == null ) {
          // The result is not kept here because the constructor stores itself in instance.
          new DSARManager();
      }
      return instance;
  }

  /**
   * Loads every DSAR listed for the catlet, in stored order; throws a bare Exception when no list
   * was ever read or the catlet has none.
   */
  public void loadDSAR(String catlet)
    throws Exception
  {
    if (dsarTable == null)
      throw new Exception();
    String dsars[] = (String[]) dsarTable.get(catlet);
    if (dsars != null)
    {
      // All names are traced before any load, so the trace shows the whole set even if a load
      // fails partway.
      if (trace.getActive())
      {
        trace.println("*******************************************");
        for (int i = 0; i < dsars.length; i++)
          trace.println("*** loading dsar: " + dsars[i] + " ***");
        trace.println("*******************************************");
      }
      for (int i = 0; i < dsars.length; i++)
        dsarLoader.loadDSAR(dsars[i]);
      
    }
    else
    {
      throw new Exception();
    }
  }
  
  /**
   * Indexed format: nbcatlet gives the catlet count, catlet.N the class name, catlet.N.nbdsar the
   * DSAR count and catlet.N.dsar.M each name; e.g. nbcatlet=1, catlet.0=A, catlet.0.nbdsar=2
   * yields A with two names.
   */
  private void getDsarListFromFile(String filePropertyName)
  {
      ExtendedProperties prop = null;
      try {
          // read the property catlet file from the classpath
          prop = new FileProperties(filePropertyName).getProperties();
      } catch (Exception ex) {
          trace.println("ERROR: impossible to read " + filePropertyName);
          trace.printStackTrace(ex);
      }
      
      // A file that cannot be read, or that lacks nbcatlet, is retried in the line format.
      if ((prop != null) && prop.getProperty("nbcatlet") != null)
      {
          // get the new property : list of affected catlets
          int nbCatlet = prop.getIntProperty("nbcatlet");

          String className = null;
          int nbDsar = 0;
          Vector dsarList = null;

          for (int i = 0; i < nbCatlet; i++) {
              // read the next class name
              className = prop.getProperty("catlet." + i);
              
              // read the dsar group ids affected to the catlet
              nbDsar = prop.getIntProperty("catlet." + i + ".nbdsar");
              dsarList = new Vector(nbDsar);
              for (int j = 0; j < nbDsar; j++){
                  dsarList.addElement(prop.getProperty("catlet." + i + ".dsar." + j));
              }
              
              // add the dsarList to the dsarTable hashtable
              addDsarList(className, dsarList);
          }
      } else {
          // the fileproperty may be not a first version
          getDsarListFromLineFile(filePropertyName);
      }
  }

  /**
   * Line format: blank lines and lines starting with # are skipped, a CLASS: line starts a new
   * catlet, and each later line is a DSAR name for it; e.g. "CLASS: A", "x", "y" gives A with [x,
   * y]. Lines before the first CLASS: are dropped.
   */
  private void getDsarListFromLineFile(String filePropertyName)
  {
      BufferedReader lineReader = null;
      String desc;

      InputStream stream = ResourceServices.getInstance().getResourceAsBufferedStream(filePropertyName);
      // No resource under this name means there is nothing to add.
      if ( stream == null ) return;
      lineReader = new BufferedReader(new InputStreamReader(stream));
      if ( lineReader == null ) return;
      
      String className = null;
      Vector dsarList = null;    
      try
      {
          while((desc = lineReader.readLine()) != null ) 
          {
              desc = desc.trim();
              if (desc.length() == 0 || desc.startsWith("#"))
                  continue;
              if (desc.startsWith("CLASS:"))
              {
                  if (className != null)
                  {
                      // Stores the previous catlet's list before starting the next one.
                      addDsarList(className,dsarList);
                  }
                  // 6 is the length of the CLASS: prefix.
                  className = desc.substring(6).trim();
                  dsarList = new Vector();
              }
              else
                if (className != null)
                  dsarList.addElement(desc);
          }
          // The last catlet has no following CLASS: line to store it.
          if (className != null)
              addDsarList(className,dsarList);
      } catch (Exception ex)
      {
          trace.println(" --> error while reading " + "[" + filePropertyName + "]");
          trace.printStackTrace(ex);
      }
      
      // Both closes run after the read loop, whether or not it failed.
      try {
          lineReader.close();
          stream.close();
      }catch (Exception ignore){}
  }
  
  /**
   * Merges a new list into the table: names already stored for the class are removed from the
   * passed Vector itself, and the rest go in front of the stored ones; e.g. stored [a, b] plus new
   * [b, c] becomes [c, a, b].
   */
  private void addDsarList(String className,Vector dsarListToCopy)
  {
      // The logged count is taken before duplicates are removed.
      trace.println("add DSAR list for [" + className + "] --> " + dsarListToCopy.size() + " dsars");
      if (dsarTable == null)
          dsarTable = new Hashtable();
      String dsars[] = (String[])dsarTable.get(className);
      Vector dsarList = dsarListToCopy;
      // dsar list already defined for this catlet ?
      if (dsars != null)
      {
          // verify the dsars not already loaded
          for (int i=0; i<dsars.length; i++)
          {
              if (dsarList.contains(dsars[i]))
                  dsarList.removeElement(dsars[i]);
          }
          // If every new name was already stored, the stored array is kept as is.
          if (dsarList.size() > 0)
          {
              String tmpDsars[] = new String[dsars.length+dsarList.size()];
              // copy all the new dsars at the beginning
              dsarList.copyInto(tmpDsars);
              // copy the dsars already loaded
              System.arraycopy(dsars,0,tmpDsars,dsarList.size(),dsars.length);
              // memorize the new list
              dsars = tmpDsars;
          }
      } else
      {
          dsars = new String[dsarList.size()];
          dsarList.copyInto(dsars);
          // memorize the first loaded dsars
      }
      
      dsarTable.put(className,dsars);
  }

}
