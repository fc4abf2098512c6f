package picker;

import java.util.HashSet;
import java.util.Set;

/**
 * The image pickers that are alive: a picker's lifecycle observer adds and removes it.
 */
public final class ImagePicker {
    public static final Set<Object> items = new HashSet<>();

    private ImagePicker() {
    }
}
