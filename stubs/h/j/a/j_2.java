package h.j.a;

/** Stand-in for the emojicon library's R$layout (obfuscated h.j.a.j_2): the app's fragment_emoji. */
public final class j_2 {
    public static final int fragment_emoji = com.zalnonex.square.R.layout.fragment_emoji;
}
