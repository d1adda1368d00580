package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Text, connectivity, permission and fragment helpers shared by the screens. Fragments are shown
 * in android.R.id.content, since the activities set no content view of their own.
 */
public final class StringUtils {

    /** Both location permissions; callers read the first two entries. */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(java.util.Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** Joins the items with a comma, as the web service's list parameters expect. */
    public static String join(Iterable<?> items) {
        return join(",", items);
    }

    public static String join(CharSequence separator, Iterable<?> items) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /** True when the active network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Background uploads are allowed unless Data Saver restricts background data for the app. */
    public static boolean isUploadAllowed(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || manager.getRestrictBackgroundStatus()
                != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** True when either location permission is granted. */
    public static boolean hasLocationPermission(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** True when every result of a permission request is granted; a cancelled request (no results) is not. */
    public static boolean allGranted(Map<String, Boolean> results) {
        for (Boolean granted : results.values()) {
            if (!Boolean.TRUE.equals(granted)) {
                return false;
            }
        }
        return !results.isEmpty();
    }

    /** Shows the fragment; it goes on the back stack when another fragment is already shown. */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        boolean hasFragment = fragmentManager.findFragmentById(android.R.id.content) != null;
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment);
        if (hasFragment) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Shows the fragment over the current one, so that back returns to it. */
    public static void pushFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Replaces the shown fragment without a back-stack entry. */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The text as a link to the URL, for a TextView with LinkMovementMethod. */
    public static Spanned linkify(String url, CharSequence text) {
        return Html.fromHtml("<a href=\"" + url + "\">" + text + "</a>", Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned makeLink(String url, CharSequence text) {
        return linkify(url, text);
    }

    public static Spanned createLink(String url, CharSequence text) {
        return linkify(url, text);
    }
}
