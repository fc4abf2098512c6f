/*
 * Holds one static set of live picker objects; HashSet ignores duplicate additions.
 */
package picker;

import java.util.HashSet;
import java.util.Set;

/**
 * The image pickers that are alive: ImagePickerMenu.PickerLifecycleObserver adds and removes them.
 */
public final class ImagePicker {
    public static final Set<Object> items = new HashSet<>();

    private ImagePicker() {
    }
}
