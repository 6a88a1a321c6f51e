/*
 * Resolves theme attributes from a Context into TypedValues and reads them as booleans or
 * integers. A missing attribute or the wrong type yields the default, while the required variants
 * throw when the attribute is absent.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeAttrs {
    @Nullable
    public static TypedValue resolveAttr(@NonNull Context context, @AttrRes int attr) {
        TypedValue output = new TypedValue();
        // resolveRefs is true, so references are followed; null means the theme lacks the
        // attribute.
        return context.getTheme().resolveAttribute(attr, output, true) ? output : null;
    }

    public static boolean getBooleanAttr(@NonNull Context context, @AttrRes int attr, boolean defaultValue) {
        TypedValue value = resolveAttr(context, attr);
        // The default is also returned when the type is not boolean, e.g. a dimension.
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : defaultValue;
    }

    public static int getIntAttr(@NonNull Context context, @AttrRes int attr, int defaultValue) {
        TypedValue value = resolveAttr(context, attr);
        // Only TYPE_INT_DEC is accepted, so a hex integer also returns the default.
        return value != null && value.type == TypedValue.TYPE_INT_DEC ? value.data : defaultValue;
    }

    public static int getRequiredIntAttr(@NonNull Context context, @AttrRes int attr, @NonNull String errorMessageComponent) {
        TypedValue value = resolveAttr(context, attr);
        // Only presence is checked; data is returned raw, whatever the type.
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", errorMessageComponent, context.getResources().getResourceName(attr)));
        } else {
            return value.data;
        }
    }

    public static int getRequiredIntAttrOf(@NonNull View view, @AttrRes int attr) {
        // The view's canonical class name fills the message; an anonymous class has none and
        // prints null.
        return getRequiredIntAttr(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
