// Stand-in: reads BaseMenuPresenter's protected mMenu, which appcompat's own presenter callback (copied into the app) reads; no public getter exists.
package androidx.appcompat.view.menu;

public final class MenuInternals {
    private MenuInternals() {}

    public static MenuBuilder menu(BaseMenuPresenter presenter) {
        return presenter.mMenu;
    }
}
