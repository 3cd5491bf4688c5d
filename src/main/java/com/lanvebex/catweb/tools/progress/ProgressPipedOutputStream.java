package com.lanvebex.catweb.tools.progress;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Pipes the bytes of a download to a reader and shows its progress in a view: the view is started
 * here and ended by close, and the bytes written count against the total amount as percent done.
 * A stop from the view (event 0) is thrown to the writer as a ProgressException by its next write,
 * or held back while interruption is disabled until it is enabled again or forceWrite is called.
 */
public class ProgressPipedOutputStream extends PipedOutputStream implements ProgressViewListener
{
  protected ProgressView view;
  protected long totalAmountOfBytes = 0;
  protected long writtenBytes = 0;
  /**
   * Set by the view's listener call and read by the writer; volatile so the writer sees the stop.
   */
  protected volatile boolean stopped = false;
  protected boolean interruptionEnabled = true;

  /**
   * Connects the stream to its reader, listens to the view and starts it.
   */
  public ProgressPipedOutputStream(PipedInputStream reader, ProgressView view) throws IOException
  {
    super(reader);
    this.view = view;
    view.addProgressViewListener(this);
    // The listener is added before the view starts, so a stop right at the start is not lost.
    view.startProgress();
  }

  public void processProgressViewEvent(ProgressViewEvent event)
  {
    // Any other event id is ignored.
    if (event.getID() == 0)
      stopped = true;
  }

  public void setInterruptionEnabled(boolean enabled)
  {
    interruptionEnabled = enabled;
    // Enabling checks at once, so a stop held back throws here rather than at the next write.
    if (enabled)
      checkStop();
  }

  public void setSource(String source)
  {
    view.setSource(source);
  }

  public void setDestination(String destination)
  {
    view.setDestination(destination);
  }

  public void setMessage(String message)
  {
    view.setMessage(message);
  }

  public void setTotalAmountOfBytes(long total)
  {
    totalAmountOfBytes = total;
  }

  /**
   * Throws a stop even while interruption is disabled; otherwise shows the progress so far.
   */
  public void forceWrite()
  {
    if (stopped)
      throw new ProgressException("Download stopped");
    updatePercent();
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    // Checked before the bytes go out, so a stopped write passes none of its bytes to the reader.
    checkStop();
    super.write(b, off, len);
    writtenBytes += len;
    updatePercent();
  }

  /**
   * Shows the download complete and hands the bytes on to the reader.
   */
  public void forceEnd() throws IOException
  {
    view.updatePercent(100);
    flush();
  }

  public void error(String message)
  {
    view.setErrorMessage(message);
  }

  /**
   * Ends the stream (the reader reaches its end) and the view.
   */
  public void close() throws IOException
  {
    super.close();
    view.endProgress();
  }

  protected void checkStop()
  {
    if (stopped && interruptionEnabled)
      throw new ProgressException("Download stopped");
  }

  protected void updatePercent()
  {
    // A total of 0 shows no percent and avoids a division by zero. Example: 250 of 1000 bytes
    // shows 25.
    if (totalAmountOfBytes > 0)
      view.updatePercent((int) (writtenBytes * 100 / totalAmountOfBytes));
  }
}
