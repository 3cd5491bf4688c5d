/*
 * Runs JavaVersionChecking's main in a fresh JVM with this test's class path. It expects exit code
 * 0, the running java.version printed between angle brackets, and the message that it lies outside
 * 1.1.6 to 1.4.x.
 */
package com.lanvebex.catweb.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaVersionCheckingTest
{
  @Test
  public void printsTheVersionAndExitsWithItsCode() throws Exception
  {
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), JavaVersionChecking.class.getName())
        .redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertEquals(0, process.waitFor());
    assertTrue(out, out.contains("java version : <" + System.getProperty("java.version") + ">"));
    assertTrue(out, out.contains("java version is not in [ 1.1.6 to 1.4.x ]"));
  }
}
