package com.lanvebex.catweb.base.util;

/**
 * Records the named steps of a performance measurement, with the time since the first step.
 */
public class PerfoUserExit
{
  private long start = -1;

  public synchronized void executeExit(String step, Object data)
  {
    long now = System.currentTimeMillis();
    // The first step sets the start and prints 0 ms; a step 250 ms later prints "250 ms".
    if (start < 0)
      start = now;
    System.out.println("PERFO " + step + " " + (now - start) + " ms" + (data == null ? "" : " " + data));
  }
}
