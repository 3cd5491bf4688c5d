/*
 * Serializes a DOM tree as UTF-8 XML text to an output stream through a PrintWriter built once in
 * the constructor. print walks the tree recursively: each element writes its start tag with
 * attributes in name order from sortAttributes, then its children, then an end tag whose trailing
 * line break depends on the next sibling; text and attribute values pass through normalize for
 * escaping. The line separator comes from BrowserServices system properties when that class can be
 * reached by reflection, otherwise from the JVM.
 */
package com.lanvebex.catweb.base.xml;

import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.Properties;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLWriter is a Reusable class which writes a DOM tree to an OutputStream.
 */
public class XMLWriter {

    private java.io.PrintWriter outStream;    
    /**
     * Written after most end tags; chosen once in the constructor.
     */
    private String lineSeparator = null;

	public XMLWriter (java.io.OutputStream out){
        try
        {
            // Looked up by reflection so this class works without the browser class; any
            // Throwable, such as a missing class or method, only leaves lineSeparator null.
            Class browserServices = Class.forName("com.lanvebex.catweb.tools.browser.BrowserServices");
            Method get = browserServices.getMethod("get", null);
            Method getSystemProperties = browserServices.getMethod("getSystemProperties", null);

            Object bs = get.invoke(null,null); 
            Properties props = (Properties)getSystemProperties.invoke(bs, null);
            lineSeparator = props.getProperty("line.separator");
        } catch (Throwable e) { 
			e.printStackTrace();
        }

        // Covers both a failed lookup and a properties set without line.separator.
        if (lineSeparator == null)
            lineSeparator = System.getProperties().getProperty("line.separator");

		try{
			// UTF8 is the Java name of UTF-8; the fallback writer uses the platform default
			// charset.
			outStream = new java.io.PrintWriter(new OutputStreamWriter(out, "UTF8"));
		}catch(java.io.UnsupportedEncodingException uee){
            System.out.println("Couldn't create an outputStream writer with UTF8 encoding !!!");
            System.out.println("Revert to default encoding");
			outStream = new java.io.PrintWriter(new OutputStreamWriter(out));
		}
	}
    
    public void print(Node node) {

        if (node == null)
        {
            return;
        }

        short type = node.getNodeType();
        // Node types without a case, such as comments, write nothing and go straight to the flush
        // below.
        switch (type)
        {
            // Only the document element is visited after the declaration line; other direct
            // children of the document are not written.
            case Node.DOCUMENT_NODE:
                {
                    outStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    print(((Document) node).getDocumentElement());
                    break;
                }

            // An empty element is written as a start and end pair, for example <a></a>, never as
            // <a/>; the end tag is written after the switch.
            case Node.ELEMENT_NODE:
                {
                    outStream.print('<');
                    outStream.print(node.getNodeName());
                    Attr attrs[] = sortAttributes(node.getAttributes());
                    for (int i = 0; i < attrs.length; i++)
                    {
                        Attr attr = attrs[i];
                        outStream.print(' ');
                        outStream.print(attr.getNodeName());
                        outStream.print("=\"");
                        outStream.print(normalize(attr.getNodeValue()));
                        outStream.print('"');
                    }
                    outStream.print('>');
                    NodeList children = node.getChildNodes();
                    if (children != null)
                    {
                        int len = children.getLength();
                        for (int i = 0; i < len; i++)
                        {
                            print(children.item(i));
                        }
                    }
                    break;
                }

            case Node.ENTITY_REFERENCE_NODE:
                {
                    outStream.print('&');
                    outStream.print(node.getNodeName());
                    outStream.print(';');
                    break;
                }

            // CDATA content is escaped like plain text rather than wrapped in a CDATA section, so
            // "a<b" comes out as "a&lt;b".
            case Node.CDATA_SECTION_NODE:
                {
                    outStream.print(normalize(node.getNodeValue()));
                    break;
                }

            case Node.TEXT_NODE:
                {
                    outStream.print(normalize(node.getNodeValue()));
                    break;
                }

            case Node.PROCESSING_INSTRUCTION_NODE:
                {
                    outStream.print("<?");
                    outStream.print(node.getNodeName());
                    String data = node.getNodeValue();
                    // The data follows a single space only when non-empty, so a bare target gives
                    // <?name?>.
                    if (data != null && data.length() > 0)
                    {
                        outStream.print(' ');
                        outStream.print(data);
                    }
                    outStream.print("?>");
                    break;
                }
        }

        if (type == Node.ELEMENT_NODE)
        {
            outStream.print("</");
            outStream.print(node.getNodeName());
            Node next = node.getNextSibling();
            // A following text sibling with any whitespace, even "x y", suppresses the line
            // separator so the document's own spacing lays out the output; otherwise, e.g. for a
            // last child, a separator follows the end tag.
            if (next != null && next.getNodeType() == Node.TEXT_NODE && containsWhitespace(next.getNodeValue()))
            {
                outStream.print('>');
            }
            else
            {
                outStream.print(">" + lineSeparator);
            }
        }
        // Every node printed reaches the stream, a bare element as well as a document.
        outStream.flush();
    }

    /**
     * True when at least one character is whitespace; null gives false.
     */
    private boolean containsWhitespace(String s)
    {
        if (s == null)
        {
            return false;
        }
        for (int i = 0; i < s.length(); i++)
        {
            if (Character.isWhitespace(s.charAt(i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalizes the given string by escaping XML special characters.
     */
    private String normalize(String s)
    {
        // Null becomes an empty string. Only < > & and the double quote are escaped, so a<b & "c"
        // becomes a&lt;b &amp; &quot;c&quot; while an apostrophe is left as is.
        if (s == null)
        {
            return "";
        }
        StringBuffer str = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            switch (ch)
            {
                case '<':
                    {
                        str.append("&lt;");
                        break;
                    }
                case '>':
                    {
                        str.append("&gt;");
                        break;
                    }
                case '&':
                    {
                        str.append("&amp;");
                        break;
                    }
                case '"':
                    {
                        str.append("&quot;");
                        break;
                    }
                default:
                    {
                        str.append(ch);
                        break;
                    }
            }
        }
        return str.toString();
    }

    /** Sort the list of attribute in order to always print them in the same order */
    private Attr[] sortAttributes(NamedNodeMap attrsList)
    {
        Attr sorted_attr_array[];

        // A null map yields an empty array, so the caller's loop writes no attributes.
        if (attrsList == null)
        {
            return new Attr[0];
        }

        int nb_attr = attrsList.getLength();
        sorted_attr_array = new Attr[nb_attr];

        for (int i = 0; i < nb_attr; i++)
        {
            sorted_attr_array[i] = (Attr) attrsList.item(i);
        }

        // Selection sort by String.compareTo, which orders by UTF-16 code unit, so capitals come
        // first: id, Name, class are returned as Name, class, id.
        for (int i = 0; i < nb_attr - 1; i++)
        {
            String min_attr_name = sorted_attr_array[i].getNodeName();
            int min_attr_index = i;
            for (int j = i + 1; j < nb_attr; j++)
            {
                String cur_attr_name = sorted_attr_array[j].getNodeName();
                if (cur_attr_name.compareTo(min_attr_name) < 0)
                {
                    min_attr_name = cur_attr_name;
                    min_attr_index = j;
                }
            }
            if (min_attr_index != i)
            {
                Attr a = sorted_attr_array[i];
                sorted_attr_array[i] = sorted_attr_array[min_attr_index];
                sorted_attr_array[min_attr_index] = a;
            }
        }
        return sorted_attr_array;
    }

}
