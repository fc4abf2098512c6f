/*
 * Lists the three generic font families with their stored numbers 0 to 2; fromValue turns a stored
 * number back into a value and answers null for anything else, which Font's parser uses to set
 * unknown numbers aside.
 */
package app.editor.data;

import h.h.c.Internal;

/**
 * The generic family a font belongs to, stored in Font.category.
 */
public enum FontFamily implements Internal.EnumLite {
    SANS_SERIF(0),
    SERIF(1),
    MONOSPACE(2);

    public final int number;

    @Override
    public final int getNumber() {
        return this.number;
    }

    /**
     * Returns null for a number no value has.
     */
    public static FontFamily fromValue(int value) {
        switch (value) {
            case 0:
                return SANS_SERIF;
            case 1:
                return SERIF;
            case 2:
                return MONOSPACE;
            default:
                return null;
        }
    }

    FontFamily(int value) {
        this.number = value;
    }
}
