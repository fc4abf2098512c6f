package c.b.q;

import android.content.Context;
import android.widget.SeekBar;

/** Stand-in for androidx.appcompat.widget.AppCompatSeekBar (obfuscated c.b.q.s): the platform seek bar. */
public class s extends SeekBar {
    public s(Context context) {
        super(context);
    }
}
