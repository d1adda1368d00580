// Stand-in for material's BaseTransientBottomBar, whose dispatchDismiss(int) is protected (no public API).
package snackbar;

public abstract class TransientBar {
    public abstract void dispatchDismiss(int event);
}
