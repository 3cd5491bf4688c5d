package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.base.util.BaseLanguage;

/**
 * The strings of the progress tools, in the locale of BaseLanguage; null for an unknown key.
 */
public class ToolsLanguage
{
  /**
   * The bundle name is this package plus ToolsMessages; keep it in step when moving the bundle.
   */
  public static String getMessagesString(String key)
  {
    return BaseLanguage.getStringOrNull("com.lanvebex.catweb.tools.progress.ToolsMessages", key);
  }
}
