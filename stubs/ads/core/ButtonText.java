package ads.core;

/**
 * Stand-in for the ad engine's button label styling: the label as given.
 */
public final class ButtonText {
    private ButtonText() {
    }

    public static CharSequence format(int style, String text) {
        return text;
    }
}
