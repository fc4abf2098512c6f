package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentTransaction: doAddOp (OP_ADD or OP_REPLACE), commit.
 */
public abstract class FragmentTransaction {
    public static final int OP_ADD = 1;
    public static final int OP_REPLACE = 2;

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

    /**
     * Only records the op; AndroidX also checks the fragment's class and sets its tag and
     * container id.
     */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        ops.add(new Op(containerViewId, fragment, tag, opcmd));
    }

    public abstract int commit();
}
