/*
 * Shows an AlertDialog whose positive button calls DialogStateHelper.setDismissible with a flag.
 * It checks that the dialog stays open after a click while the flag is false, and closes after a
 * click once the flag is true.
 */
package common.base.util.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogStateHelperTest {

    @Test
    public void aButtonClosesTheDialogOnlyWhileItIsDismissible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] closeOnClick = {false};
        // The listener is written before create() returns the dialog, so it reads the dialog from
        // this holder, filled right after.
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setPositiveButton("retry", (DialogInterface d, int which) ->
                        DialogStateHelper.setDismissible(holder[0], closeOnClick[0]))
                .create();
        holder[0] = dialog;
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click posted before the dialog's state is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        closeOnClick[0] = true;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
