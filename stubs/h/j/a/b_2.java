package h.j.a;

/**
 * Stand-in for the emojicon library's EmojiconGridFragment (obfuscated h.j.a.b_2): only its click
 * listener is named by the tree; the grid itself is shown by g_2.
 */
public class b_2 {
    /** OnEmojiconClickedListener. */
    public interface a {
        void c(h.j.a.l.a emojicon);
    }
}
