/*
 * Keeps one static, volatile e-mail line, so a value set on one thread is seen by others.
 */
package common;

/**
 * What the app puts into the e-mails it writes.
 */
public final class Mailer {
    /** A line added to each e-mail, set once at start-up. */
    public static volatile String emailLine;

    private Mailer() {
    }

    public static void setEmailLine(String line) {
        emailLine = line;
    }
}
