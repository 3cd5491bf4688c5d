/*
 * Downloads a file from a remote CORBA streamer object, one packet at a time, into a
 * progress-reporting piped stream, running on its own thread. The caller builds the thread with
 * the streamer and the names, then calls start(pos), which stores the stream and launches run().
 * run first reads the total length, packet count and packet size, then writes nbPackets packets
 * and forces the end of the stream. Every way out of run goes through endDownload, which detaches
 * the stub and closes the stream once. Localized messages are loaded by the first constructor into
 * static fields shared by all instances.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.text.MessageFormat;

public class FileStreamerThread  extends DownloaderThread
{
	protected String serverName;
	protected String sourceName;
	protected String destinationName;
	/**
	 * Set by the first constructor so that the five message patterns below are looked up only once
	 * for all instances.
	 */
	protected static boolean       _msg_init        = false;
	protected static String	connectMessage, connectErrorMessage, loadErrorMessage, openErrorMessage, downloadErrorMessage;
	protected boolean documentLoaded = false;
	/**
	 * Makes endDownload close the stream at most once, since endDownload is public and run also
	 * calls it on every exit.
	 */
	protected boolean notified = false;
	
	/**
	 * Filled in by run from the streamer; nbPackets bounds the packet loop, while pSize is only
	 * traced.
	 */
	protected long nbPackets = 0;
	protected long pSize = 0;
	protected long totalSize = 0;			
	protected CATStreamerNlsIDL streamer = null;
	static private com.lanvebex.catweb.base.util.Trace trace = com.lanvebex.catweb.base.util.Trace.getInstance("FileStreamer");
	public FileStreamerThread(CATStreamerNlsIDL streamer, String serverName, String sourceName, String destinationName) 
	{
		if (!_msg_init)
		{
			connectMessage       = ToolsLanguage.getMessagesString("ConnectMessage");
			connectErrorMessage  = ToolsLanguage.getMessagesString("ConnectErrorMessage");
			loadErrorMessage     = ToolsLanguage.getMessagesString("LoadErrorMessage");
			openErrorMessage     = ToolsLanguage.getMessagesString("OpenErrorMessage");
			downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");
			_msg_init            = true;
		}
		this.streamer = streamer;
		
		this.serverName = serverName;
		this.sourceName = sourceName;
		this.destinationName = destinationName;
	} 

	/**
	 * A null stream means the thread is never started; outputStream is inherited and must be set
	 * here, because run uses it without a null check.
	 */
	public void start(ProgressPipedOutputStream pos) 
	{
		if (pos == null) return;
		outputStream = pos;
		start();
	}
	
	public void run() 
	{
            try
            {
		trace.println(getName()+"-->START FileStreamer");

		// The source is shown as "server:source"; for example server "hostA" and source "f.bin"
		// give "hostA:f.bin".
		outputStream.setSource(serverName + ":" + sourceName);
		outputStream.setDestination(destinationName);
		Object myArgs1[] = {serverName};
		// The connect pattern gets the server name as {0}.
		outputStream.setMessage(MessageFormat.format(FileStreamerThread.connectMessage, myArgs1));
		// Interruption stays off while the size and counts are fetched, and is turned back on
		// before the packet loop.
		setInterruptionEnabled(false);
		try
		{
			totalSize = streamer.getTotalLength();
			trace.println(getName()+"-->GETTING FILE SIZE:"+totalSize);
			outputStream.setTotalAmountOfBytes(totalSize);
			nbPackets = streamer.getNumberOfPackets();
			trace.print(getName()+"-->NUMBER OF PACKETS:"+nbPackets);
			pSize = streamer.getSizeOfPackets();
			trace.print(getName()+"-->SIZE OF PACKETS:"+pSize);
			outputStream.forceWrite();
		}
		catch (org.omg.CORBA.SystemException sysEx)
		{
			if (trace.getActive())
				sysEx.printStackTrace();
			trace.println(getName()+"-->CORBA Exception");
			Object myArgs2[] = {sourceName, serverName};
			outputStream.error(MessageFormat.format(FileStreamerThread.loadErrorMessage, myArgs2));
			endDownload();
			return;
		}
	
		catch (com.lanvebex.catweb.tools.progress.ProgressException ex)
		{
                    trace.println(getName()+"-->Delayed stop Exception");
                    endDownload();
                    return;
		}
		catch (Exception ex)
		{
                    trace.println(getName()+"-->Unknown Exception");
			if (trace.getActive())
				ex.printStackTrace();
			Object myArgs2[] = {sourceName, serverName};
			outputStream.error(MessageFormat.format(FileStreamerThread.loadErrorMessage, myArgs2));
			endDownload();
			return;
		}
	
		setInterruptionEnabled(true);  
		byte packet[];     
		trace.println(getName()+"-->PROCESSING Inform the progressStatus with the file size");
		int i= 0;
		trace.println(getName()+"-->Downloading the packets...");
		try
		{
		        // Runs from 0 to nbPackets-1, so a count of zero or less writes nothing and goes
		        // straight to forceEnd. Each packet is written at its own length, so the last one
		        // may be shorter than pSize.
		        for(;i<nbPackets;i++)
		        {
		            packet=streamer.getNextPacket();
		            trace.println(getName()+"-->packet size="+packet.length+" "+i+"/"+nbPackets);
		            // A failed write ends the download as a download error, below.
		            outputStream.write(packet,0,packet.length);
		        	
		        }
	    	// An IOException from forceEnd is ignored; the stream is still closed by endDownload
	    	// below.
	    	try {
    			outputStream.forceEnd();
    		} catch (java.io.IOException ioExcept) // Connection will be closed, close will be done later
	    	{}
		}
		catch (org.omg.CORBA.SystemException sysEx)
		{
                    if (trace.getActive())
                        sysEx.printStackTrace();
                    trace.println(getName()+"-->CORBA Exception");
                    Object myArgs2[] = {sourceName, serverName};
                    outputStream.error(MessageFormat.format(FileStreamerThread.downloadErrorMessage, myArgs2));
                    endDownload();
                    return;
                }
                catch (Exception ex)
		{
                    if (trace.getActive())
                        ex.printStackTrace();

                    Object myArgs2[] = {sourceName, serverName};
                    outputStream.error(MessageFormat.format(FileStreamerThread.downloadErrorMessage, myArgs2));
                    endDownload();
                    return;
                }

                endDownload();          
            }
            catch(com.lanvebex.catweb.tools.progress.ProgressException exception)
            {
		trace.println(getName()+"-->Progress Exception");
		endDownload();
            }
	}
	
	/**
	 * Can be called more than once: the streamer is cleared and the notified flag is set, so a
	 * second call skips both the detach and the close.
	 */
	public void endDownload()  
	{
            trace.println(getName()+"-->processing download end...");                 

            if (streamer != null) 
            {
                // The stub is detached only if the remote object still exists; a server that
                // cannot be reached leaves it as it is.
                try {
                    if (!streamer._non_existent())
                        StubStripper.detachStub(streamer);
                } catch (org.omg.CORBA.SystemException sysEx) {}
                streamer = null;
            }
         
            if (!notified)
            {
                notified = true;
                // Close failures are ignored, so endDownload never throws from here.
                try {outputStream.close();} catch (Exception ioe) {}
            }
            trace.println(getName()+"-->OK.");
	}
	
}
