/*
 * Wraps an AndroidSVG document. The constructor copies its render DPI and reads the root element's
 * viewBox, width and height into plain value types, going through reflection where the library
 * hides them. The dpi field is pushed back into the library on each render, so changing it affects
 * the next renderToPicture, and Length.toPixels converts the root sizes with the same kind of dpi
 * value. field is the reflection helper shared by RootElement and Length.
 */
package app.svg.parser;

import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A parsed SVG document: the size the root element asks for, and rendering, which AndroidSVG
 * does.
 */
public class SvgDocument {

    public final SVG svg;
    public final RootElement rootElement;
    /** Resolution used to turn absolute units (in, cm, pt...) into pixels. */
    public float dpi;

    /**
     * The root element is read here, at once, so a library whose internals lack the expected
     * members fails with IllegalStateException at construction rather than at render time.
     */
    SvgDocument(SVG svg) {
        this.svg = svg;
        this.dpi = svg.getRenderDPI();
        this.rootElement = new RootElement(svg);
    }

    /**
     * Renders the document scaled into a width by height picture. attributes may be null and are
     * not applied.
     */
    public Picture renderToPicture(int width, int height, SvgAttributes attributes) {
        // Set on every call because the library keeps the DPI on the SVG object itself.
        svg.setRenderDPI(dpi);
        return svg.renderToPicture(width, height);
    }

    /**
     * The root svg element's size attributes. AndroidSVG 1.4 keeps width and height (with their
     * units) package-private, so they are read by reflection.
     */
    public static class RootElement {
        public final Box viewBox;
        public final Length width;
        public final Length height;

        RootElement(SVG svg) {
            RectF box = svg.getDocumentViewBox();
            // Only the viewBox's width and height are kept, not its origin. A document with no
            // viewBox gets null.
            viewBox = box == null ? null : new Box(box.width(), box.height());
            try {
                // getDeclaredMethod looks only at SVG itself. setAccessible lets the call through
                // whatever the method's access level is.
                Method getRoot = SVG.class.getDeclaredMethod("getRootElement");
                getRoot.setAccessible(true);
                Object root = getRoot.invoke(svg);
                width = Length.of(field(root, "width"));
                height = Length.of(field(root, "height"));
            } catch (ReflectiveOperationException e) {
                // Any reflection failure, including a missing field found by field(), becomes an
                // unchecked IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Box {
        public final float width;
        public final float height;

        public Box(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum Unit {
        px, em, ex, in, cm, mm, pt, pc, percent
    }

    public static class Length {
        public final float value;
        public final Unit unit;

        public Length(float value, Unit unit) {
            this.value = value;
            this.unit = unit;
        }

        static Length of(Object length) throws ReflectiveOperationException {
            if (length == null) {
                return null;
            }
            // The library's unit name must equal one of Unit's constant names, or valueOf throws
            // IllegalArgumentException. The value field is read as a boxed Float.
            return new Length((Float) field(length, "value"), Unit.valueOf(field(length, "unit").toString()));
        }

        /**
         * The length in pixels at dpi, as AndroidSVG counts it; em, ex and percent give the bare
         * value.
         */
        public float toPixels(float dpi) {
            // For example, at 96 dpi, 2 in gives 192, 12 pt gives 12 * 96 / 72 = 16, and 2.54 cm
            // gives 96.
            switch (unit) {
                case in:
                    return value * dpi;
                case cm:
                    return value * dpi / 2.54f;
                case mm:
                    return value * dpi / 25.4f;
                case pt:
                    return value * dpi / 72f;
                case pc:
                    return value * dpi / 6f;
                default:
                    return value;
            }
        }
    }

    static Object field(Object target, String name) throws ReflectiveOperationException {
        // Walks from the runtime class up through its superclasses, so a field declared in a
        // parent is still found. The first class that declares the name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
