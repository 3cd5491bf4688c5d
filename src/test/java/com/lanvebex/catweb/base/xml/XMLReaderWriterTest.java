/*
 * Tests XMLReader, XMLReaderWithFatalError and XMLWriter on in-memory UTF-8 text. On malformed
 * input the plain reader still yields a document. The fatal-error reader throws SAXParseException
 * from parse and returns null from parseDocument. Printing writes a UTF-8 declaration, attributes
 * sorted by name, escaped special characters, empty elements as start and end tags, and the
 * platform line separator after child elements. Printing a single element leaves out the
 * declaration.
 */
package com.lanvebex.catweb.base.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

public class XMLReaderWriterTest
{
  private static ByteArrayInputStream input(String text) throws Exception
  {
    // UTF-8 matches the encoding a parser assumes for XML with no declaration, so the é attribute
    // survives.
    return new ByteArrayInputStream(text.getBytes("UTF-8"));
  }

  @Test
  public void readBuildsTheTree() throws Exception
  {
    Document doc = new XMLReader().parseDocument(input("<root><item value=\"a\"/><item value=\"b\"/></root>"));
    assertEquals("root", doc.getDocumentElement().getTagName());
    assertEquals("b", ((Element) doc.getElementsByTagName("item").item(1)).getAttribute("value"));
  }

  @Test
  public void fatalErrorsAreHandledOrThrown() throws Exception
  {
    String malformed = "<root><item></root>";
    // The plain reader reports the error and goes on.
    XMLReader reader = new XMLReader();
    reader.parse(input(malformed));
    assertNotNull(reader.getDocument());

    try
    {
      // The fatal-error reader must stop at the unclosed item instead of reporting and continuing.
      new XMLReaderWithFatalError().parse(input(malformed));
      fail("fatal error not thrown");
    }
    catch (SAXParseException expected)
    {
    }
    assertNull(new XMLReaderWithFatalError().parseDocument(input(malformed)));
  }

  @Test
  public void writePrintsSortedEscapedUtf8() throws Exception
  {
    Document doc = new XMLReader().parseDocument(
        input("<r b=\"&lt;x&gt;\" A=\"&quot;q&quot;\" a=\"\u00e9\">t &amp; u<c/></r>"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XMLWriter(out).print(doc);
    String nl = System.getProperty("line.separator");
    // The sort is case-sensitive: A (65) precedes a (97), which precedes b; the quotes and angle
    // brackets parsed from the input are escaped again.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl
        + "<r A=\"&quot;q&quot;\" a=\"\u00e9\" b=\"&lt;x&gt;\">t &amp; u<c></c>" + nl + "</r>" + nl,
        out.toString("UTF-8"));
  }

  @Test
  public void printingAnElementWritesItsText() throws Exception
  {
    Document doc = new XMLReader().parseDocument(input("<r><e k=\"v\"><c/></e></r>"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XMLWriter(out).print(doc.getElementsByTagName("e").item(0));
    String nl = System.getProperty("line.separator");
    // A separator follows the child c and the element's end tag.
    assertEquals("<e k=\"v\"><c></c>" + nl + "</e>" + nl, out.toString("UTF-8"));
  }
}
