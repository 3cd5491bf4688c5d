package com.lanvebex.catweb.tools.progress;

/**
 * A stop of the download by the user, thrown on the downloader thread by its progress stream.
 * It is unchecked and no IOException, so it passes the stream's IOException handlers of the
 * download loop and ends the download there.
 */
public class ProgressException extends RuntimeException
{
  /**
   * Both throws in ProgressPipedOutputStream pass the message "Download stopped".
   */
  public ProgressException(String message)
  {
    super(message);
  }
}
