/*
 * Drives a file download from a server through FileStreamerThread into a pipe whose progress a
 * ProgressDialog shows, and checks the bytes, the percent, the shown source and destination, a
 * stop by the cancel button, a stop held back while interruption is off, and the messages for a
 * missing file, an unreachable server and a closed reader. Each test gets a fresh dialog and
 * reader, and the dialog is disposed after it.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.catlet.model.FileStreamerThread;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.StandIns;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;

import java.io.File;
import java.io.PipedInputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.portable.ObjectImpl;

import standin.ServerManager;

public class ProgressDialogTest
{
    private static CATGlobalFactoryIDL factory;
    private static String path;
    /**
     * Ten packets and 100 bytes more, so the last packet is partial and there are several writes
     * to count percent on.
     */
    private static byte[] bytes = new byte[10 * ServerManager.PACKET_SIZE + 100];

    private ProgressDialog dialog = new ProgressDialog(false);
    private PipedInputStream reader = new PipedInputStream();

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        // Starts a server on a free local port, connects to it and gets the factory that makes the
        // streamers.
        int port = StandIns.freePort();
        StandIns.start(port, new int[0]);
        String host_port = "127.0.0.1:" + port;
        String clientId = ServerAuthenticationServices.connect(host_port, "alice", ServerAuthenticationServices.cryptPassword("secret"));
        String serverId = ServerConnectionServices.launchServer("runServer", host_port, clientId);
        factory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(serverId, host_port, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
        File file = File.createTempFile("download", ".bin");
        file.deleteOnExit();
        // Seeded random content, so a wrong order or a lost packet shows in the byte comparison.
        new Random(1).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        path = file.getPath();
    }

    @After
    public void close()
    {
        dialog.dispose();
    }

    private FileStreamerThread download(String source) throws Exception
    {
        return download(CATStreamerNlsIDLHelper.narrow(factory.createFactory(ServerManager.STREAMER_CLASS, source)), source);
    }

    private FileStreamerThread download(CATStreamerNlsIDL streamer, String source) throws Exception
    {
        FileStreamerThread thread = new FileStreamerThread(streamer, "server1", source, "/tmp/dest.bin");
        // The pipe starts the dialog when made and ends it when the thread closes the pipe.
        thread.start(new ProgressPipedOutputStream(reader, dialog));
        return thread;
    }

    /** The reader gets the file's bytes while the dialog shows the transfer; it closes at the end. */
    @Test
    public void fileDownloadedWithProgress() throws Exception
    {
        FileStreamerThread thread = download(path);
        byte[] received = new byte[bytes.length];
        // Reading half the bytes holds the writer partway, as the pipe blocks it, so the percent
        // is strictly between 0 and 100.
        int half = reader.readNBytes(received, 0, bytes.length / 2);
        assertTrue(dialog.isVisible());
        assertEquals("Download", dialog.getTitle());
        assertEquals("server1:" + path, dialog.progressSourceFile.getText());
        assertEquals("/tmp/dest.bin", dialog.progressDestinationFile.getText());
        int percent = dialog.statusBar.getProgress();
        assertTrue(percent > 0 && percent < 100);
        reader.readNBytes(received, half, bytes.length - half);
        // -1 shows the thread closed the pipe, which also ended the dialog.
        assertEquals(-1, reader.read());
        assertArrayEquals(bytes, received);
        thread.join(5000);
        assertEquals(100, dialog.statusBar.getProgress());
        assertFalse(dialog.isDisplayable());
    }

    /** Stop during the packets: the thread ends, the reader reaches the end, the dialog is gone. */
    @Test
    public void stopEndsDownload() throws Exception
    {
        FileStreamerThread thread = download(path);
        // One byte read means the first packet is being written; the stop is checked before each
        // write, so the rest of that packet, PACKET_SIZE - 1 bytes, still arrives before the pipe
        // ends.
        reader.read();
        MouseClick.on(dialog.progressCancel);
        assertEquals(ServerManager.PACKET_SIZE - 1, reader.readAllBytes().length);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(dialog.isDisplayable());
    }

    /** A stop while interruption is off lets bytes pass; it takes effect when turned on, or at forceWrite. */
    @Test
    public void stopDeferredWhileInterruptionOff() throws Exception
    {
        ProgressPipedOutputStream pipe = new ProgressPipedOutputStream(reader, dialog);
        pipe.setInterruptionEnabled(false);
        MouseClick.on(dialog.progressCancel);
        // The three bytes pass despite the stop, as interruption is off.
        pipe.write(bytes, 0, 3);
        assertEquals(3, reader.available());
        // Round 0 turns interruption on, round 1 calls forceWrite with it off; either must throw.
        // fail throws an AssertionError, which the catch lets through, and interruption goes off
        // again for the next round.
        for (int i = 0; i < 2; i++)
        {
            try
            {
                if (i == 0)
                    pipe.setInterruptionEnabled(true);
                else
                    pipe.forceWrite();
                fail("no stop");
            }
            catch (ProgressException e)
            {
            }
            pipe.setInterruptionEnabled(false);
        }
    }

    /** A streamer whose server cannot read the file: the load error stays shown in the dialog. */
    @Test
    public void serverFailureShown() throws Exception
    {
        FileStreamerThread thread = download(path + ".missing");
        // The reader ends at once with no bytes, yet the dialog stays open with the load error.
        assertEquals(-1, reader.read());
        thread.join(5000);
        assertEquals("Cannot load " + path + ".missing from server1.", dialog.statusBar.getMessage());
        assertTrue(dialog.isVisible());
    }

    /** A server that cannot be reached: the load error is shown and the reader reaches the end. */
    @Test(timeout = 30000)
    public void unreachableServerShownAndStreamEnded() throws Exception
    {
        // A reference to a free port where nothing listens; unchecked_narrow does not contact it,
        // so the failure comes at the first call, and the timeout bounds that attempt.
        org.omg.CORBA.Object gone = ((ObjectImpl) factory)._orb().string_to_object("corbaloc:iiop:1.2@127.0.0.1:" + StandIns.freePort() + "/streamer");
        download(CATStreamerNlsIDLHelper.unchecked_narrow(gone), path);
        assertEquals(-1, reader.read());
        assertEquals("Cannot load " + path + " from server1.", dialog.statusBar.getMessage());
    }

    /** The reader has closed the pipe: writing fails and the download error is shown. */
    @Test
    public void writeFailureShown() throws Exception
    {
        // With the reader closed, the pipe's writes throw an IOException, shown as a download
        // failure.
        reader.close();
        download(path).join(5000);
        assertEquals("Download of " + path + " from server1 failed.", dialog.statusBar.getMessage());
    }
}
