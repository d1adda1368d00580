package androidx.activity;

/** Runnable whose body is selected by {@link #kind}: 15 runs the wrapped Runnable (TaskExecutor). */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
