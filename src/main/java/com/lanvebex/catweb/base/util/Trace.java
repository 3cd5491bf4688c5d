package com.lanvebex.catweb.base.util;

import java.util.Hashtable;

/**
 * Named trace. A trace prints only when its name is switched on by the system property
 * "catweb.trace": a comma-separated list of names, or "all". "catweb.trace.level" gives the level
 * (1 by default).
 */
public class Trace
{
  private static Hashtable traces = new Hashtable();

  private final String name;

  protected Trace(String name)
  {
    this.name = name;
  }

  /**
   * One instance per name, shared by all callers.
   */
  public static synchronized Trace getInstance(String name)
  {
    Trace trace = (Trace) traces.get(name);
    if (trace == null)
    {
      trace = new Trace(name);
      traces.put(name, trace);
    }
    return trace;
  }

  public boolean getActive()
  {
    // Read at every call, so tracing can be switched on or off while running.
    String names = System.getProperty("catweb.trace");
    if (names == null)
      return false;
    // Spaces are dropped and commas added at both ends, so "Corba, ServerConnection" turns on
    // both, and "Cor" matches neither.
    names = "," + names.replace(" ", "") + ",";
    return names.contains(",all,") || names.contains("," + name + ",");
  }

  public int getLevel()
  {
    // A missing or non-numeric value gives 1.
    return Integer.getInteger("catweb.trace.level", 1).intValue();
  }

  public void println(String message)
  {
    if (getActive())
      System.out.println("[" + name + "] " + message);
  }

  public void print(String message)
  {
    if (getActive())
      System.out.print("[" + name + "] " + message);
  }

  public void printStackTrace(Throwable throwable)
  {
    if (getActive())
      throwable.printStackTrace(System.out);
  }
}
