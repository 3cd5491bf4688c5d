package com.lanvebex.catweb.tools.progress;

import java.util.EventListener;

/**
 * Told of the events of a progress view.
 */
public interface ProgressViewListener extends EventListener
{
  /**
   * ProgressPipedOutputStream reacts only to id 0, by marking the download stopped.
   */
  public void processProgressViewEvent(ProgressViewEvent event);
}
