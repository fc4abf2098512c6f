/*
 * Holds static int identifiers for two XML resources.
 */
package app.res;

public final class XmlRes {
    public static final int filepaths = 2131689472;
    public static final int image_preferences = 2131689473;
}
