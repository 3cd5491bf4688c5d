package com.lanvebex.catweb.tools.progress;

import java.util.EventObject;

/**
 * An event of a progress view; id 0 means the user stopped the download.
 */
public class ProgressViewEvent extends EventObject
{
  /**
   * 0 is the stop of the download; the stream ignores other ids.
   */
  protected int id;

  public ProgressViewEvent(Object source, int id)
  {
    super(source);
    this.id = id;
  }

  public int getID()
  {
    return id;
  }
}
