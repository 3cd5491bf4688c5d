package com.lanvebex.portalbase.plblight;

import com.lanvebex.catweb.base.util.Trace;

/**
 * The trace of the light portal base: a Trace switched on the same way (see Trace).
 */
public class LightTrace extends Trace
{
  protected LightTrace(String name)
  {
    super(name);
  }

  /**
   * Each call makes a new trace; nothing is cached by name.
   */
  public static LightTrace getInstance(String name)
  {
    return new LightTrace(name);
  }
}
