/*
 * Checked exception that carries only a message string.
 */
package app.svg.parser;

public class SvgException extends Exception {
    public SvgException(String message)
    {
        super(message);
    }
}
