package common.base.util.dialog;

import android.app.Dialog;

import java.lang.reflect.Field;

/**
 * Keeps an alert dialog open after a button click, or lets it close again. A dialog closes on a
 * button click only while it counts as showing, so this sets that state.
 */
public final class DialogStateHelper {

    private DialogStateHelper() {
    }

    public static void setDismissible(Dialog dialog, boolean dismissible) {
        if (dialog == null) {
            return;
        }
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, dismissible);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // without the field the dialog keeps its default behaviour
        }
    }
}
