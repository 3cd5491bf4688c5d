package com.lanvebex.catweb.context;

/**
 * The context shared by the catlets: the user's role and project and the active command.
 */
public class CATContext
{
  /**
   * One context per JVM, made on first use; every field is null until set.
   */
  private static CATContext instance = null;

  private String userRole;
  private String userProject;
  private String activeCommand;

  public static synchronized CATContext getInstance()
  {
    if (instance == null)
      instance = new CATContext();
    return instance;
  }

  public String getUserRole()
  {
    return userRole;
  }

  public void setUserRole(String role)
  {
    userRole = role;
  }

  public String getUserProject()
  {
    return userProject;
  }

  public void setUserProject(String project)
  {
    userProject = project;
  }

  /**
   * The class name of the running command, or null.
   */
  public String getActiveCommand()
  {
    // Null until a command is set, and again once it is set to null.
    return activeCommand;
  }

  public void setActiveCommand(String command)
  {
    activeCommand = command;
  }
}
