/*
 * Looks up, once when the class loads, the value of Canvas's public static field MATRIX_SAVE_FLAG
 * and its save(int) method through reflection, and keeps both in static finals for callers.
 */
package app.svg.parser;

import android.graphics.Canvas;

import java.lang.reflect.Method;

public class CanvasReflection
{
    public final static Method saveMethod;
    public final static int MATRIX_SAVE_FLAG;
    
    static {
        try {
            MATRIX_SAVE_FLAG = (Integer) Canvas.class.getField("MATRIX_SAVE_FLAG").get(null);
            saveMethod = Canvas.class.getMethod("save", Integer.TYPE);
        }
        catch (Throwable e) {
            // Rethrown unchanged, checked exceptions included
            throw CanvasReflection.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * The type parameter is inferred as RuntimeException, so the compiler demands no checked
     * handling, and the erased cast passes the original throwable through; returning
     * RuntimeException lets the caller write throw, which satisfies definite assignment of the
     * final fields.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
