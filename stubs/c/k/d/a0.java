package c.k.d;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentTransaction (obfuscated c.k.d.a0): e = doAddOp
 * (opcmd 1 add, 2 replace), c = commit.
 */
public abstract class a0 {
    static final class Op {
        final int containerViewId;
        final Fragment fragment;
        final String tag;
        final int cmd;

        Op(int containerViewId, Fragment fragment, String tag, int cmd) {
            this.containerViewId = containerViewId;
            this.fragment = fragment;
            this.tag = tag;
            this.cmd = cmd;
        }
    }

    final List<Op> ops = new ArrayList<>();

    public void e(int containerViewId, Fragment fragment, String tag, int opcmd) {
        ops.add(new Op(containerViewId, fragment, tag, opcmd));
    }

    public abstract int c();
}
