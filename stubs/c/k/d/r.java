package c.k.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for androidx.fragment.app.FragmentManager under its obfuscated name c.k.d.r: the one
 * concrete manager; the work is androidx.fragment.app.FragmentManager's.
 */
public class r extends FragmentManager {
    public r(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }
}
