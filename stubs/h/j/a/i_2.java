package h.j.a;

/** Stand-in for the emojicon library's R$id (obfuscated h.j.a.i_2): the ids of the app's fragment_emoji. */
public final class i_2 {
    public static final int view = com.zalnonex.square.R.id.view;
    public static final int frame = com.zalnonex.square.R.id.frame;
}
