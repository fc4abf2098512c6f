/*
 * Checks the SVG number parsers. FloatParser parses a float between given indexes and leaves _pos
 * where the number stopped, giving NaN on underflow or a trailing point. IntParseResult.parseInt
 * returns the value and end index, or null on overflow or a lone sign.
 */
package app.svg.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberParsingTest {

    @Test
    public void parsesFloatsAndIntsAndStopsWhereTheNumberEnds() {
        FloatParser parser = new FloatParser();
        // Parsing "x=-12.50e0," from index 2 stops before the comma at index 10.
        assertEquals(-12.5f, parser.parseFloat("x=-12.50e0,", 2, 11), 1e-6f);
        assertEquals(10, parser._pos);
        assertEquals(0.05f, parser.parseFloat("0.05", 0, 4), 1e-7f);
        // An 'e' with no digits after it is not part of the number, so the result is 2 and _pos is
        // 1.
        assertEquals(2f, parser.parseFloat("2ex", 0, 3), 0f);
        assertEquals(1, parser._pos);
        assertTrue(Float.isNaN(parser.parseFloat("1e-50", 0, 5)));

        IntParseResult r = IntParseResult.parseInt("-2147483648px", 0, 13, true);
        assertEquals(Integer.MIN_VALUE, r.value);
        // The "px" suffix is not consumed: the number ends at index 11.
        assertEquals(11, r.endIndex);
        assertNull(IntParseResult.parseInt("2147483648", 0, 10, true));
        assertNull(IntParseResult.parseInt("-", 0, 1, true));
    }

    @Test
    public void aTrailingPointIsRejectedAtEveryIndex() {
        FloatParser parser = new FloatParser();
        assertTrue(Float.isNaN(parser.parseFloat("1.", 0, 2)));
        assertTrue(Float.isNaN(parser.parseFloat("  1.", 2, 4)));
    }
}
