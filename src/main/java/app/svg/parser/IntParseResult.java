/*
 * Parses a decimal int, with an optional leading sign, from input between startIndex and endIndex,
 * and returns the value along with the index just past the last digit. Parsing stops at the first
 * non-digit, so "12px" gives 12 with endIndex at the 'p'; it returns null for an empty range, no
 * digits, or a value outside the int range.
 */
package app.svg.parser;

public class IntParseResult {
    public long value;
    public int endIndex;

    public IntParseResult(long value, int endIndex) {
        this.value = value;
        this.endIndex = endIndex;
    }

    public static IntParseResult parseInt(String input, int startIndex, int endIndex, boolean allowSign) {
        if (startIndex >= endIndex) {
            return null;
        }
        boolean negative = false;
        if (allowSign) {
            char sign = input.charAt(startIndex);
            if (sign == '+') {
                startIndex = startIndex + 1;
            } else if (sign == '-') {
                negative = true;
                startIndex++;
            }
        }
        long value = 0;
        int pos = startIndex;
        while (pos < endIndex) {
            char ch = input.charAt(pos);
            if (ch < '0' || ch > '9') {
                break;
            }
            int digit = ch - '0';
            if (negative) {
                // Negative values are built downward so that -2147483648 parses, since its
                // magnitude is one more than Integer.MAX_VALUE.
                value = (value * 10) - digit;
                if (value < Integer.MIN_VALUE) {
                    return null;
                }
            } else {
                value = (value * 10) + digit;
                if (value > Integer.MAX_VALUE) {
                    return null;
                }
            }
            pos++;
        }
        // No digits were read
        if (pos == startIndex) {
            return null;
        }
        return new IntParseResult(value, pos);
    }
}
