/*
 * Maps the stored fill number to an enum value and back; BRUSH, number 1, is the only value, so
 * fromNumber answers null for 0 and every other number.
 */
package app.editor.data;

import h.h.c.Internal;

/**
 * How the letters of a text layer are filled beyond their colour.
 */
public enum FillType implements Internal.EnumLite {
    BRUSH(1);

    public final int number;

    @Override
    public final int getNumber() {
        return this.number;
    }

    /**
     * Returns null for a number no value has.
     */
    public static FillType fromNumber(int value) {
        switch (value) {
            case 1:
                return BRUSH;
            default:
                return null;
        }
    }

    FillType(int value) {
        this.number = value;
    }
}
