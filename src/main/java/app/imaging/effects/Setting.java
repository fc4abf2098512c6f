/*
 * Holds one named effect parameter that can be set from text. The Int and Float subclasses keep a
 * public value, which setFromString parses and toDisplayString prints back.
 */
package app.imaging.effects;

import java.io.Serializable;

public abstract class Setting<T> implements Serializable {

    public final String key;

    public Setting(String key) {
        this.key = key;
    }

    /**
     * A malformed number makes Integer.parseInt or Float.parseFloat throw NumberFormatException,
     * and value stays as it was.
     */
    public abstract void setFromString(String value);

    public abstract String toDisplayString();

    public static class IntSetting extends Setting<Integer> {

        public int value;

        public IntSetting(String key, int defaultValue) {
            super(key);
            this.value = defaultValue;
        }

        @Override
        public void setFromString(String value) {
            this.value = Integer.parseInt(value);
        }

        @Override
        public String toDisplayString() {
            return String.valueOf(value);
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }

    public static class FloatSetting extends Setting<Float> {

        public float value;

        /**
         * The bounds are stored for callers; the constructor and setFromString assign value
         * without checking it against them.
         */
        public final float minValue;

        public final float maxValue;

        public FloatSetting(String key, float defaultValue, float minValue, float maxValue) {
            super(key);
            this.value = defaultValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public void setFromString(String value) {
            this.value = Float.parseFloat(value);
        }

        @Override
        public String toDisplayString() {
            return String.valueOf(value);
        }

        public Float getValue() {
            return value;
        }
    }

}
