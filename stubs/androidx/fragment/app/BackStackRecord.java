package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment.app.BackStackRecord, the transaction a manager's beginTransaction
 * makes: commit runs its operations on the manager at once. No back stack.
 */
final class BackStackRecord extends FragmentTransaction {
    final FragmentManager manager;

    BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public int commit() {
        // Runs now; AndroidX schedules commits for later.
        for (Op op : ops) {
            manager.addFragment(op.fragment, op.containerViewId, op.tag, op.cmd == OP_REPLACE);
        }
        ops.clear();
        return -1;
    }
}
