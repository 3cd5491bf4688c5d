/*
 * Sends SAX warnings, errors and fatal errors to the same report, which prints them to the error
 * stream and does not throw, so the handler itself never ends a parse.
 */
package com.lanvebex.catweb.base.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reports parse errors on the error stream and lets the parse go on.
 */
public class ParserErrorHandler implements ErrorHandler
{
  public void warning(SAXParseException exception) throws SAXException
  {
    report("Warning", exception);
  }

  public void error(SAXParseException exception) throws SAXException
  {
    report("Error", exception);
  }

  public void fatalError(SAXParseException exception) throws SAXException
  {
    report("Fatal error", exception);
  }

  private void report(String kind, SAXParseException exception)
  {
    // The SAX exception gives -1 for a line or column it does not know, and that value is printed
    // as it is.
    System.err.println("[XML] " + kind + " at line " + exception.getLineNumber() + ", column "
        + exception.getColumnNumber() + ": " + exception.getMessage());
  }
}
