package androidx.appcompat.widget;

import android.content.Context;
import android.widget.SeekBar;

/** Stand-in for androidx.appcompat.widget.AppCompatSeekBar: the platform seek bar. */
public class AppCompatSeekBar extends SeekBar {
    /**
     * Lacks AndroidX's AttributeSet constructors.
     */
    public AppCompatSeekBar(Context context) {
        super(context);
    }
}
