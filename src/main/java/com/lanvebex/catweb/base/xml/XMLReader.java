package com.lanvebex.catweb.base.xml;

import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * XMLReader is a Reusable class which builds a DOM tree from a InputStream.
 * It is a wrapper for the DOMParser from the XML Parser (http://xml.apache.org/)
 */
public class XMLReader {

    /**
     * Passing this to setNodeExpansion builds all nodes at once; any other value defers them.
     */
    public static final int FULL = 0;
    
    protected DOMParser parser;
    
    public XMLReader() {
        parser = new DOMParser() ;
        ParserErrorHandler error_handler = new ParserErrorHandler();
        parser.setErrorHandler(error_handler);
        try
        {
            // Errors then reach the handler instead of stopping the parse at the first fatal
            // error.
            parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true);
            parser.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
            // External general and parameter entities and external DTDs are not loaded, so parsing
            // reads only the given input.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (org.xml.sax.SAXException e)
        {
            // A feature the parser does not accept is only printed; later features in the block
            // are then skipped.
            e.printStackTrace();
        }
    }

    public void setErrorHandler(org.xml.sax.ErrorHandler handler){
        parser.setErrorHandler(handler);
    }
    
    public org.xml.sax.ErrorHandler getErrorHandler(){
        return parser.getErrorHandler();
    }
    
    public void setEntityResolver(org.xml.sax.EntityResolver entityResolver){
        parser.setEntityResolver(entityResolver);        
    }
    
    public org.xml.sax.EntityResolver getEntityResolver(){
        return parser.getEntityResolver();
    }

    /** Set "full", or allocated, nodes. */
    public void setNodeExpansion(int expansion) {
        boolean deferNodeExpansion = false;
        // Only FULL disables deferral; any other number enables it.
        if (expansion==FULL) {
            deferNodeExpansion=false;
        } else {
            deferNodeExpansion=true;
        }

        try{
            String feature = "http://apache.org/xml/features/dom/defer-node-expansion";
            parser.setFeature(feature,deferNodeExpansion);    
        } catch (org.xml.sax.SAXException e)
        {
            // Failures are only printed; the parser keeps its previous setting.
            e.printStackTrace();
        }

    }

    /** Get validation. */
    public boolean getValidation() {
        // Returns false when the feature cannot be read.
        boolean validation = false;
        try{
            validation = parser.getFeature("http://xml.org/sax/features/validation");
        } catch (org.xml.sax.SAXException e)
        {
            e.printStackTrace();
        }
        return validation;
    }


    /** Set validation. */
    public void setValidation(boolean validation) {
        try{
            parser.setFeature("http://xml.org/sax/features/validation", validation);
        } catch (org.xml.sax.SAXException e)
        {
            e.printStackTrace();
        }
    }


    /** Get Allow Java encoding name. */
    public boolean getAllowJavaEncodingName() {
        // Returns false when the feature cannot be read.
        boolean allowJava = false;
        try{
            allowJava = parser.getFeature("http://apache.org/xml/features/allow-java-encodings");
        } catch (org.xml.sax.SAXException e)
        {
            e.printStackTrace();
        }
        return allowJava;
    }


    /** Set allow Java encoding name. */
    public void setAllowJavaEncodingName(boolean allowJava) {
        try{
            parser.setFeature("http://apache.org/xml/features/allow-java-encodings", allowJava);
        } catch (org.xml.sax.SAXException e)
        {
            e.printStackTrace();
        }
    }

    /** Get continuation flag when fatal error. */
    public boolean getContinueAfterFatalError() {
        // Returns false when the feature cannot be read.
        boolean continueAfterFatalError = false;
        try{
            continueAfterFatalError = parser.getFeature("http://apache.org/xml/features/continue-after-fatal-error");
        } catch (org.xml.sax.SAXException e)
        {
            e.printStackTrace();
        }
        return continueAfterFatalError;
    }


    /** Set if we continue after fatal error. */
    public void setContinueAfterFatalError(boolean continueAfterFatalError) {
        try{
            parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", continueAfterFatalError);
        } catch (org.xml.sax.SAXException e)
        {
            e.printStackTrace();
        }
    }


    /** Sets a feature for this parser. */
    public void setFeature(String feature, boolean state)
    throws org.xml.sax.SAXNotRecognizedException,
    org.xml.sax.SAXNotSupportedException {
        parser.setFeature(feature, state);
    } 


    /**
    * Returns the state of a feature.
    *
    * @param feature The feature name.
    *
    * @exception SAXNotRecognizedException The feature name was
    * not recognized.
    * @exception SAXNotSupportedException The feature name was
    * recognized, but the Reader doesn't currently
    * support the retrieval of the feature.
    */
    public boolean getFeature(String feature)
    throws org.xml.sax.SAXNotRecognizedException,
       org.xml.sax.SAXNotSupportedException {
        return parser.getFeature(feature);
    }


    
    /**
    * Sets a property for this parser.
    *
    * @param property The property name.
    * @param value The property value.
    *
    * @exception SAXNotRecognizedException The property name was not
    * recognized.
    * @exception SAXNotSupportedException The property name was
    * recognized, but the Reader doesn't currently
    * support the setting of the property.
    */
    public void setProperty(String property, Object value)
    throws org.xml.sax.SAXNotRecognizedException,
    org.xml.sax.SAXNotSupportedException {         
        parser.setProperty(property, value);
    } 


    /**
     * Returns the value of a property.
     *
     * @param property The property name.
     *
     * @return Returns the value of the property.
     *
     * @exception SAXNotRecognizedException The property name was
     *            not recognized.
     * @exception SAXNotSupportedException The property name was
     *            recognized, but the Reader doesn't currently
     *            support the retrieval of the property.
     */
    public Object getProperty(String property)
    throws org.xml.sax.SAXNotRecognizedException,
       org.xml.sax.SAXNotSupportedException  {
        return parser.getProperty(property);
    }
    
    /**
     * Returns the tree from the last parse on this reader; synchronized so it pairs with parse.
     */
    public synchronized Document getDocument() {
        return parser.getDocument();
    }
    
    /**
     *Parse an XML Document from a InputStream
     */
    public synchronized void parse(InputStream stream) throws SAXException, java.io.IOException{
        // Wrapped as an InputSource so both overloads share one parse path.
        parse(new org.xml.sax.InputSource(stream));
    }
    
    public synchronized void parse(org.xml.sax.InputSource stream) throws SAXException, java.io.IOException {
        parser.parse(stream);
    }
        
    /**
    * Parse a Document from a InputStream.
    */
    public synchronized Document parseDocument(InputStream stream){
        // Stays null when parsing throws; the exception is only printed, so callers must test for
        // null.
        Document doc = null;
        try
        {
            // Parse and fetch run under one lock so another thread cannot replace the document in
            // between.
            parse (stream);
            doc = getDocument();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return doc;
    }
}
