package h.j.a.l;

/** Stand-in for the emojicon library's Emojicon (obfuscated h.j.a.l.a): f = the emoji's text. */
public class a {
    public final String f;

    public a(String emoji) {
        this.f = emoji;
    }

    @Override
    public String toString() {
        return f;
    }
}
