package com.lanvebex.catweb.portalDesktop.catlet;

/**
 * The host program's controller, as LicensingErrorCallback reaches it by reflection: it notes the
 * calls.
 */
public class ApplicationController {
  /**
   * Volatile because it is written on the callback's thread and read on the test's. It is never
   * reset, so it holds every call since loading.
   */
  public static volatile String calls = "";
  private static ApplicationController instance = new ApplicationController();

  public static ApplicationController getInstance() {
    return instance;
  }

  public void stop() {
    calls += "stop ";
  }

  public void cleanup() {
    calls += "cleanup";
  }
}
