package com.lanvebex.catweb.tools.progress;

/**
 * The view of a download's progress: it shows the source, the destination, a message, the percent
 * done and errors, and tells its listeners when the user stops the download (ProgressViewEvent 0).
 */
public interface ProgressView
{
  /** Shows the view, cleared. */
  public void startProgress();

  /** Closes the view at the end of the download. */
  public void endProgress();

  public void resetProgress();

  /**
   * The stream sends 100 from forceEnd.
   */
  public void updatePercent(int percent);

  public void setSource(String file);

  public void setDestination(String file);

  public void setMessage(String message);

  /** Shows the error that ended the download. */
  public void setErrorMessage(String message);

  /** true disables the stop of the download. */
  public void setStop(boolean state);

  /**
   * ProgressPipedOutputStream registers itself here in its constructor, before startProgress.
   */
  public void addProgressViewListener(ProgressViewListener listener);
}
