package h.f;

/** Stand-in for com.facebook.FacebookException (obfuscated h.f.j). */
public class j_2 extends RuntimeException {
    public j_2(String message) {
        super(message);
    }
}
