package c.k.d;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for androidx.fragment.app.BackStackRecord (obfuscated c.k.d.a), the transaction a
 * manager makes: commit runs its operations on the manager at once. No back stack.
 */
public class a extends a0 {
    public final FragmentManager manager;

    public a(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public int c() {
        for (Op op : ops) {
            manager.addFragment(op.fragment, op.containerViewId, op.tag, op.cmd == 2);
        }
        ops.clear();
        return -1;
    }
}
