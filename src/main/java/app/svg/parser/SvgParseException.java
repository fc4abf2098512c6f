/*
 * As a SAXException it can be thrown from SAX handler methods, optionally wrapping a cause.
 */
package app.svg.parser;

import org.xml.sax.SAXException;

public class SvgParseException extends SAXException {
    public SvgParseException(String message) {
        super(message);
    }

    public SvgParseException(String message, Exception e) {
        super(message, e);
    }
}
