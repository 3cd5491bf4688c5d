/*
 * Tests DSARManager.loadDSAR with archives built at run time. makeArchives compiles one class in
 * each of the packages dsarA and dsarB and jars each as its id plus ".jar" in a temporary
 * directory. It then points the DSARPath application property there. Loading test.CatletA must
 * make both classes loadable through ClassFactory, while loading test.Unknown or test.CatletB must
 * throw.
 */
package com.lanvebex.catweb.base.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * test-classes holds dsar.properties (keyed format) and a second_dsar.properties (line format).
 */
public class DSARManagerTest
{
  @BeforeClass
  public static void makeArchives() throws Exception
  {
    File dir = Files.createTempDirectory("dsar").toFile();
    for (String id : new String[] {"dsarA", "dsarB"})
    {
      File src = new File(dir, id + "/Payload.java");
      src.getParentFile().mkdirs();
      Files.writeString(src.toPath(), "package " + id + "; public class Payload {}");
      // With null streams the compiler uses the console; the class file is written next to its
      // source, where the jar step reads it.
      ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath());
      try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, id + ".jar"))))
      {
        // The entry path must follow the package so the class loads as dsarA.Payload or
        // dsarB.Payload.
        jar.putNextEntry(new JarEntry(id + "/Payload.class"));
        jar.write(Files.readAllBytes(new File(dir, id + "/Payload.class").toPath()));
      }
    }
    Properties parameters = new Properties();
    parameters.setProperty("DSARPath", dir.getPath());
    CommonSupport.setApplicationProperties(parameters);
  }

  @Test
  public void loadsTheArchivesOfBothFilesForACatlet() throws Exception
  {
    // dsarB must not load before loadDSAR, so the later assertion shows that the call added it.
    assertNull(ClassFactory.createClassForName("dsarB.Payload"));
    DSARManager.getInstance().loadDSAR("test.CatletA");
    assertNotNull(ClassFactory.createClassForName("dsarA.Payload"));
    assertNotNull(ClassFactory.createClassForName("dsarB.Payload"));
  }

  @Test
  public void unknownCatletOrMissingArchiveFails()
  {
    for (String catlet : new String[] {"test.Unknown", "test.CatletB"})
    {
      try
      {
        DSARManager.getInstance().loadDSAR(catlet);
        fail(catlet);
      }
      catch (Exception expected)
      {
      }
    }
  }
}
