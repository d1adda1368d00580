// Stand-in: reads package-private state of appcompat's Toolbar / ActionMenuView / ActionMenuPresenter that the library's own listeners (copied into the app) read; no public API exposes it.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuHostHelper;

public final class WidgetInternals {
    private WidgetInternals() {}

    public static MenuHostHelper menuHostHelper(Toolbar toolbar) {
        return toolbar.mMenuHostHelper;
    }

    public static Toolbar.OnMenuItemClickListener onMenuItemClickListener(Toolbar toolbar) {
        return toolbar.mOnMenuItemClickListener;
    }

    public static MenuBuilder.Callback menuBuilderCallback(ActionMenuView view) {
        return view.mMenuBuilderCallback;
    }

    public static ActionMenuView.OnMenuItemClickListener onMenuItemClickListener(ActionMenuView view) {
        return view.mOnMenuItemClickListener;
    }

    public static void setOpenSubMenuId(BaseMenuPresenter presenter, int id) {
        ((ActionMenuPresenter) presenter).mOpenSubMenuId = id;
    }
}
