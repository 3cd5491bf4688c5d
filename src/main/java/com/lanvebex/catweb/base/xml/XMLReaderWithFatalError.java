/*
 * Parses like XMLReader but aborts on a fatal error by rethrowing it from the error handler.
 */
package com.lanvebex.catweb.base.xml;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XMLReader whose error handler rethrows fatal errors.
 */
public class XMLReaderWithFatalError extends XMLReader
{
    
    /**
     * The XMLReader constructor has already installed a ParserErrorHandler; this replaces it, so
     * fatal errors stop the parse despite continue-after-fatal-error being on.
     */
    public XMLReaderWithFatalError(){
        FatalErrorParserErrorHandler error_handler = new FatalErrorParserErrorHandler();
        parser.setErrorHandler(error_handler);
    }
    
    class FatalErrorParserErrorHandler extends ParserErrorHandler{
        public void fatalError(SAXParseException exception) throws SAXException
        {
            super.fatalError(exception);
            throw exception;
        }
    }
    
}
