/*
 * Parses a decimal float, with optional sign, fraction and exponent, from input between startIndex
 * and endIndex, returning NaN on failure rather than throwing. Digits go into a long mantissa,
 * with leading zeros counted and trailing zeros deferred into a power-of-ten exponent. The decimal
 * point position and an optional exponent part then adjust that exponent, and the power tables
 * scale the mantissa once at the end. Each call overwrites _pos, which callers read to learn where
 * the number ended.
 */
package app.svg.parser;

public class FloatParser {
    public static final float[] NEGATIVE_POWERS_OF_TEN;
    public static final float[] POWERS_OF_TEN;
    /**
     * Index just past the characters consumed by the last parseFloat call; after a NaN result it
     * may point inside the rejected text.
     */
    public int _pos;

    public float parseFloat(String input, int startIndex, int endIndex) {
        this._pos = startIndex;
        if (startIndex >= endIndex) {
            return Float.NaN;
        }
        boolean negative = false;
        char sign = input.charAt(startIndex);
        if (sign == '+') {
            this._pos++;
        } else if (sign == '-') {
            negative = true;
            this._pos++;
        }
        int numberStart = this._pos;
        // Only significant digits enter the mantissa, so leading zeros such as those in "0.05"
        // never cost range.
        long mantissa = 0;
        int numDigits = 0;
        // Zeros not yet added to the mantissa, later the decimal exponent
        int exponent = 0;
        int leadingZeros = 0;
        boolean decimalSeen = false;
        // Offset of the '.' from numberStart, the first character after any sign.
        int decimalPos = 0;
        while (this._pos < endIndex) {
            char ch = input.charAt(this._pos);
            if (ch == '0') {
                if (numDigits == 0) {
                    leadingZeros++;
                } else {
                    exponent++;
                }
            } else if (ch >= '1' && ch <= '9') {
                // Deferred zeros become real digits once a nonzero digit follows: for "105", '1'
                // gives mantissa 1, '0' sets exponent 1, and '5' multiplies by 10 once, then gives
                // 105 with numDigits 3.
                int digitCount = numDigits + exponent;
                for (; exponent > 0; exponent--) {
                    // Each check before a multiply by 10 returns NaN rather than letting the long
                    // mantissa overflow.
                    if (mantissa > 922337203685477580L) {
                        return Float.NaN;
                    }
                    mantissa *= 10;
                }
                if (mantissa > 922337203685477580L) {
                    return Float.NaN;
                }
                mantissa = (mantissa * 10) + (ch - '0');
                numDigits = digitCount + 1;
                // Adding the digit after the guarded multiply can still wrap past the long range,
                // which shows up as a negative value.
                if (mantissa < 0) {
                    return Float.NaN;
                }
            } else {
                if (ch != '.' || decimalSeen) {
                    break;
                }
                decimalPos = this._pos - numberStart;
                decimalSeen = true;
            }
            this._pos++;
        }
        // A point with no digit after it, as in "1.", gives NaN.
        if (decimalSeen && this._pos - numberStart == decimalPos + 1) {
            return Float.NaN;
        }
        // Only zeros were read, as in "000", so the value is 0; numDigits becomes 1 to keep the
        // range check below meaningful.
        if (numDigits == 0) {
            if (leadingZeros == 0) {
                return Float.NaN;
            }
            numDigits = 1;
        }
        if (decimalSeen) {
            // With a fraction the exponent is recomputed from the point position, which also drops
            // deferred trailing zeros: "12.50" gives mantissa 125 and exponent 2 - 0 - 3 = -1, so
            // 12.5; "0.05" gives 5 and 1 - 2 - 1 = -2.
            exponent = decimalPos - leadingZeros - numDigits;
        }
        if (this._pos < endIndex) {
            char ch = input.charAt(this._pos);
            // "1e3" adds 3 to the exponent, "1e-3" subtracts it, and "1e" or "1e+" give NaN, while
            // "1em" returns 1 with _pos left on the 'e' so a unit can follow.
            if (ch == 'E' || ch == 'e') {
                this._pos++;
                if (this._pos == endIndex) {
                    return Float.NaN;
                }
                char expSign = input.charAt(this._pos);
                boolean expNegative = false;
                boolean noExponent = false;
                if (expSign == '+') {
                    this._pos++;
                } else if (expSign == '-') {
                    expNegative = true;
                    this._pos++;
                } else if (expSign < '0' || expSign > '9') {
                    // Not an exponent, step back to the 'e'
                    this._pos--;
                    noExponent = true;
                }
                if (!noExponent) {
                    int expStart = this._pos;
                    int expValue = 0;
                    while (this._pos < endIndex) {
                        char expChar = input.charAt(this._pos);
                        if (expChar < '0' || expChar > '9') {
                            break;
                        }
                        if (expValue > 922337203685477580L) {
                            return Float.NaN;
                        }
                        expValue = (expValue * 10) + (expChar - '0');
                        this._pos++;
                    }
                    if (this._pos == expStart) {
                        return Float.NaN;
                    }
                    if (expNegative) {
                        exponent -= expValue;
                    } else {
                        exponent += expValue;
                    }
                }
            }
        }
        // numDigits + exponent places the decimal point relative to the first significant digit;
        // values whose point falls outside -44 to 39 are rejected as NaN.
        int totalExponent = numDigits + exponent;
        if (totalExponent <= 39 && totalExponent >= -44) {
            float f = mantissa;
            if (mantissa != 0) {
                if (exponent > 0) {
                    f *= POWERS_OF_TEN[exponent];
                } else if (exponent < 0) {
                    // Exponents below -38 are first scaled by 1e-20 in double precision, then
                    // shifted by 20 so the table index stays within its 38 entries: -40 becomes
                    // 1e-20 times 1e-20.
                    if (exponent < -38) {
                        f = (float) (f * 1.0E-20d);
                        exponent += 20;
                    }
                    f *= NEGATIVE_POWERS_OF_TEN[-exponent];
                }
            }
            return negative ? -f : f;
        }
        return Float.NaN;
    }
    static {
        // Entry n holds ten to the power n, for n from 0 to 38, indexed directly by the positive
        // exponent.
        float[] powers = new float[39];
        POWERS_OF_TEN = powers;
        powers[0] = 1.0f;
        powers[1] = 10.0f;
        powers[2] = 100.0f;
        powers[3] = 1000.0f;
        powers[4] = 10000.0f;
        powers[5] = 100000.0f;
        powers[6] = 1000000.0f;
        powers[7] = 1.0E7f;
        powers[8] = 1.0E8f;
        powers[9] = 1.0E9f;
        powers[10] = 1.0E10f;
        powers[11] = 1.0E11f;
        powers[12] = 1.0E12f;
        powers[13] = 1.0E13f;
        powers[14] = 1.0E14f;
        powers[15] = 1.0E15f;
        powers[16] = 1.0E16f;
        powers[17] = 1.0E17f;
        powers[18] = 1.0E18f;
        powers[19] = 1.0E19f;
        powers[20] = 1.0E20f;
        powers[21] = 1.0E21f;
        powers[22] = 1.0E22f;
        powers[23] = 1.0E23f;
        powers[24] = 1.0E24f;
        powers[25] = 1.0E25f;
        powers[26] = 1.0E26f;
        powers[27] = 1.0E27f;
        powers[28] = 1.0E28f;
        powers[29] = 1.0E29f;
        powers[30] = 1.0E30f;
        powers[31] = 1.0E31f;
        powers[32] = 1.0E32f;
        powers[33] = 1.0E33f;
        powers[34] = 1.0E34f;
        powers[35] = 1.0E35f;
        powers[36] = 1.0E36f;
        powers[37] = 1.0E37f;
        powers[38] = 1.0E38f;
        // Entry n holds ten to the power -n, indexed by the negated exponent.
        float[] negativePowers = new float[39];
        NEGATIVE_POWERS_OF_TEN = negativePowers;
        negativePowers[0] = 1.0f;
        negativePowers[1] = 0.1f;
        negativePowers[2] = 0.01f;
        negativePowers[3] = 0.001f;
        negativePowers[4] = 1.0E-4f;
        negativePowers[5] = 1.0E-5f;
        negativePowers[6] = 1.0E-6f;
        negativePowers[7] = 1.0E-7f;
        negativePowers[8] = 1.0E-8f;
        negativePowers[9] = 1.0E-9f;
        negativePowers[10] = 1.0E-10f;
        negativePowers[11] = 1.0E-11f;
        negativePowers[12] = 1.0E-12f;
        negativePowers[13] = 1.0E-13f;
        negativePowers[14] = 1.0E-14f;
        negativePowers[15] = 1.0E-15f;
        negativePowers[16] = 1.0E-16f;
        negativePowers[17] = 1.0E-17f;
        negativePowers[18] = 1.0E-18f;
        negativePowers[19] = 1.0E-19f;
        negativePowers[20] = 1.0E-20f;
        negativePowers[21] = 1.0E-21f;
        negativePowers[22] = 1.0E-22f;
        negativePowers[23] = 1.0E-23f;
        negativePowers[24] = 1.0E-24f;
        negativePowers[25] = 1.0E-25f;
        negativePowers[26] = 1.0E-26f;
        negativePowers[27] = 1.0E-27f;
        negativePowers[28] = 1.0E-28f;
        negativePowers[29] = 1.0E-29f;
        negativePowers[30] = 1.0E-30f;
        negativePowers[31] = 1.0E-31f;
        negativePowers[32] = 1.0E-32f;
        negativePowers[33] = 1.0E-33f;
        negativePowers[34] = 1.0E-34f;
        negativePowers[35] = 1.0E-35f;
        negativePowers[36] = 1.0E-36f;
        negativePowers[37] = 1.0E-37f;
        negativePowers[38] = 1.0E-38f;
    }
}
