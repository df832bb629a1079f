package cn.nordalix.combineapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import common.base.app.BaseApplication;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start under Robolectric (not a test: README's start command runs it by name). Creates the
 * Application, opens the manifest's launcher activity and follows the screens it starts (accepting a dialog
 * such as the first start's policy consent); with -Dstart.open=X
 * (an activity class or an ARouter path) opens X from there. Prints the last screen's view tree and writes
 * it as a PNG to -Dstart.png (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        if (!(app instanceof BaseApplication)) {
            System.out.println("The start still lacks its Application: the manifest names none yet, as"
                    + " cn.nordalix.combineapp.CombineApplication compiles only once the home module (cn/nordalix/combine,"
                    + " whose NoticePushHandler opens a tapped notification) is in the build. Without the app's start"
                    + " (settings store, database, router) the launcher cannot open.");
            return;
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = follow(app, open(launch));
        String target = System.getProperty("start.open", "");
        if (target.startsWith("/")) {
            ARouter.getInstance().build(target).navigation(screen);
            screen = follow(app, screen);
        } else if (!target.isEmpty()) {
            screen = follow(app, open(new Intent(app, Class.forName(target))));
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Opens " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Lets the screen's timers run, then opens what it started, until a screen starts nothing more. */
    private static Activity follow(Application app, Activity screen) throws ClassNotFoundException {
        for (int hop = 0; hop < 8; hop++) {
            ShadowLooper.idleMainLooper(Duration.ofSeconds(10).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && accept()) continue;
            if (next == null || next.getComponent() == null) return screen;
            screen = open(next);
        }
        return screen;
    }

    /** A dialog the screen shows (the first start's policy consent) is printed and accepted, as the user would. */
    private static boolean accept() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return false;
        System.out.println("Dialog (accepted):");
        print(dialog.getWindow().getDecorView(), "  ");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " id=" + idName(view);
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
