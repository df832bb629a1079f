package cn.nordalix.combineapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric (not a test: README's start command runs it by name). Creates the
 * Application, points its host setting at -Dstart.host when given (the default host and the common API's host,
 * before the launcher opens), opens the manifest's launcher activity and follows the screens it starts, the
 * activities opened and the services run as the system does (accepting the first start's policy consent); with
 * -Dstart.open=X (an activity class or an ARouter path) opens X from there; with -Dstart.steps=FILE takes the user's
 * steps of the file (type, tap, item, touch, hold, back, wait, photo, scan, sms, print: see {@link #step}), each printed with the screen it
 * leaves. Prints the last screen's view tree and writes it as a PNG to -Dstart.png (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String host = System.getProperty("start.host", "");
        if (!host.isEmpty()) {
            AppStart.pointAt(host);
            System.out.println("Host: " + host);
        }
        System.setProperty("robolectric.bindRealServices", "true");
        Steps steps = new Steps(app);
        steps.launch();
        // the splash waits 1 s; the first start asks for the policy consent, which is accepted as the user would
        steps.waitSeconds(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("Dialog (accepted):");
            steps.print();
            steps.tap("button1").waitSeconds(1);
        }
        String target = System.getProperty("start.open", "");
        if (target.startsWith("/")) {
            ARouter.getInstance().build(target).navigation(steps.screen());
            steps.waitSeconds(2);
        } else if (!target.isEmpty()) {
            app.startActivity(new Intent(app, Class.forName(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            steps.waitSeconds(2);
        }
        String stepsFile = System.getProperty("start.steps", "");
        if (!stepsFile.isEmpty()) {
            File file = file(stepsFile);
            int n = 0;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("Step " + ++n + ": " + line);
                step(steps, line, file.getParentFile());
                System.out.println("  -> " + steps.describe());
            }
        }
        steps.print();
        View root = steps.window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /**
     * One step as the user takes it: {@code type <view id> <text>}, {@code tap <view id or shown text>},
     * {@code item <list view id> <n>}, {@code pull <view id>}, {@code touch <view id or shown text> <x> <y> [<x> <y> ...]} (a tap, or a stroke through the points), {@code hold <view id> <x> <y> <seconds>}, {@code back}, {@code wait <seconds>}, {@code photo <image file>}, {@code picture <image file>}, {@code place <latitude> <longitude>}, {@code scan <image file>}, {@code sms <view id> <server log>} (types the last code sent), {@code print}.
     */
    private static void step(Steps steps, String line, File folder) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "type":
                steps.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "tap":
                steps.tap(rest);
                break;
            case "item":
                steps.item(words[1], Integer.parseInt(words[2]));
                break;
            case "pull":
                steps.pull(rest);
                break;
            case "touch":
                // the view by id or shown text (which may hold spaces), then x and y (more points: a stroke through them)
                String[] place = rest.split("\\s+");
                int n = place.length - 2;
                while (n >= 3 && place[n - 1].matches("-?[0-9.]+") && place[n - 2].matches("-?[0-9.]+")) {
                    n -= 2;
                }
                float[] points = new float[place.length - n];
                for (int i = 0; i < points.length; i++) {
                    points[i] = Float.parseFloat(place[n + i]);
                }
                steps.touch(String.join(" ", java.util.Arrays.copyOf(place, n)), points);
                break;
            case "hold":
                String[] held = rest.split("\\s+");
                steps.hold(held[0], Float.parseFloat(held[1]), Float.parseFloat(held[2]), Double.parseDouble(held[3]));
                break;
            case "back":
                steps.back();
                break;
            case "wait":
                steps.waitSeconds(Double.parseDouble(rest));
                break;
            case "photo":
                File image = new File(rest);
                steps.photo(image.isAbsolute() || image.exists() ? image : new File(folder, rest));
                break;
            case "sms":
                // the stand-in prints each SMS it sends in its log, which stands for the phone's messages
                String[] sms = rest.split("\\s+", 2);
                java.util.regex.Matcher sent = java.util.regex.Pattern.compile("your verification code is (\\d+)")
                        .matcher(new String(Files.readAllBytes(file(sms[1]).toPath()), StandardCharsets.UTF_8));
                String last = null;
                while (sent.find()) {
                    last = sent.group(1);
                }
                steps.type(sms[0], last);
                break;
            case "scan":
                File code = new File(rest);
                steps.scan(code.isAbsolute() || code.exists() ? code : new File(folder, rest));
                break;
            case "picture":
                File picture = new File(rest);
                steps.picture(picture.isAbsolute() || picture.exists() ? picture : new File(folder, rest));
                break;
            case "place":
                String[] at = rest.split("\\s+");
                steps.place(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
                break;
            case "print":
                steps.print();
                break;
            default:
                throw new IllegalArgumentException("no such step: " + line);
        }
    }

    /** The file as given, or from the project root (the start runs in the app module's folder). */
    private static File file(String path) {
        File file = new File(path);
        return file.isAbsolute() || file.exists() ? file : new File("..", path);
    }
}
