package com.lanvebex.catweb.tools.progress;

/**
 * A thread that writes a download into a progress stream. While its interruption is disabled, a
 * stop from the progress view is held back.
 */
public class DownloaderThread extends Thread
{
  /**
   * Must be set before setInterruptionEnabled is called, which dereferences it.
   */
  protected ProgressPipedOutputStream outputStream;

  /**
   * Enabling the interruption again makes a held-back stop take effect: it throws the
   * ProgressException.
   */
  public void setInterruptionEnabled(boolean enabled)
  {
    outputStream.setInterruptionEnabled(enabled);
  }
}
