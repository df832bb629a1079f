package cn.nordalix.combineapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's steps on the app's top window (its top activity, or the dialog, popup or bottom sheet over it), each
 * taken as the user takes it, with the system's part played around them: the activities the app starts are opened
 * (and handed their results when they finish), the services it starts are run, and the screens' timers and the
 * server's answers get their time. Shared by the start runner ({@link Start}) and the tests ({@link AppStart}).
 */
public class Steps {
    /** Real and looper time given after each step, so that what it sets off (a request, a post) comes back. */
    private static final double SETTLE_SECONDS = 0.5;

    private final Application app;
    private final List<Screen> screens = new ArrayList<>();
    /** What the app asked of the system's own screens (the camera, the gallery): answered by {@link #photo}. */
    private final List<Request> requests = new ArrayList<>();
    /** The services the app started, each held bound until it is stopped. */
    private final Map<Class<? extends Service>, ServiceConnection> held = new LinkedHashMap<>();
    /** The pictures on the device, as its gallery (the media provider) lists them. */
    private final List<File> pictures = new ArrayList<>();
    private int startId;
    private CharSequence lastToast;

    /** One activity of the task, with the intent it was opened with and who waits for its result. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        Activity caller;
        boolean resumed;

        Activity activity() {
            return controller.get();
        }
    }

    /** A system screen the app started for a result. */
    private static final class Request {
        Intent intent;
        Activity caller;
    }

    public Steps(Application app) {
        this.app = app;
        // the device has its shared storage (Environment.isExternalStorageManager reads the first one)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // the device plays the sounds the app hands its media player (the scanner's beep, a recording), a second each
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // the microphone hears silence, its samples coming in as time passes (a read waits for the samples it asks for)
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInShorts * 1000L / (record.getSampleRate() * record.getChannelCount()));
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInShorts;
            }
        });
        // the user allows the permissions the app asks for (those its manifest requests)
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                shadowOf(app).grantPermissions(requested);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the steps -------------------------------------------------------------------------------

    /** Opens the app from the launcher (its MAIN/LAUNCHER activity) and lets it go on. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, null, -1);
        settle();
        return screen();
    }

    /** Types the text into the view (an edit text) of the top window, replacing what it held. */
    public Steps type(String viewId, String text) {
        View view = find(viewId);
        if (!(view instanceof EditText)) {
            throw new AssertionError("type: " + viewId + " is no text field: " + view);
        }
        reach("type", viewId, view, false);
        if (!view.isEnabled()) {
            throw new AssertionError("type: " + viewId + " is not enabled");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    /**
     * Taps the view of the top window that has the id, or shows the text (its clickable row when it is not; in a list
     * that is no RecyclerView, such as a spinner's drop-down, the row the finger is on, which the list picks).
     */
    public Steps tap(String viewIdOrText) {
        View view = find(viewIdOrText);
        if (clickable(view) == null) {
            // of the views showing the words, the user taps the control (a button, not the title above it that says the same)
            View control = findShown(window(), shown -> shown instanceof TextView && viewIdOrText.contentEquals(((TextView) shown).getText())
                    && seen(shown) && clickable(shown) != null);
            view = control != null ? control : view;
        }
        reach("tap", viewIdOrText, view, false);
        View target = clickable(view);
        if (target != null && !target.isClickable()) {
            // a row of a list that is no RecyclerView, which the list picks
            AbsListView list = (AbsListView) target.getParent();
            reach("tap", viewIdOrText, target, true);
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
            settle();
            return this;
        }
        if (target == null) {
            target = view;
        }
        reach("tap", viewIdOrText, target, true);
        if (!target.isEnabled()) {
            throw new AssertionError("tap: " + viewIdOrText + " is not enabled");
        }
        // pressed while it clicks, as under a finger (a check box's listener may ask whether the user pressed it)
        target.setPressed(true);
        target.performClick();
        target.setPressed(false);
        settle();
        return this;
    }

    /**
     * Touches the view of the top window with a finger: a tap at x, y (pixels from its top left), or, given more points
     * (x1 y1 x2 y2 ...), a stroke drawn through them (a signature), for what is tapped at a place or drawn on.
     */
    public Steps touch(String viewId, float... points) {
        int[] at = at(viewId);
        long down = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            finger(down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at[0] + points[i], at[1] + points[i + 1]);
        }
        finger(down, MotionEvent.ACTION_UP, at[0] + points[last], at[1] + points[last + 1]);
        settle();
        return this;
    }

    /** Presses the view of the top window at x, y and holds the finger there for the seconds, then lifts it (a hold-to-talk button). */
    public Steps hold(String viewId, float x, float y, double seconds) {
        int[] at = at(viewId);
        long down = SystemClock.uptimeMillis();
        finger(down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        waitSeconds(seconds);
        finger(down, MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        settle();
        return this;
    }

    /** The clickable view the view is or lies in, up to the list its row is in; null if none. */
    private static View clickable(View view) {
        for (View up = view; ; up = (View) up.getParent()) {
            if (up.isClickable()) {
                return up;
            }
            if (!(up.getParent() instanceof View) || up.getParent() instanceof AbsListView) {
                return up.getParent() instanceof AbsListView ? up : null;
            }
        }
    }

    private int[] at(String viewId) {
        int[] at = new int[2];
        reach("touch", viewId, find(viewId), true).getLocationInWindow(at);
        return at;
    }

    /**
     * The view as a user reaches it: scrolled to where its lists and scroll views hold it, it lies on the screen with a
     * visible area, and (for a tap or touch) shows something there, a word, a picture or a view inside it that does;
     * else the step fails, naming the view.
     */
    private View reach(String step, String viewIdOrText, View view, boolean showing) {
        if (!seen(view)) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            layout(view);
        }
        if (!seen(view)) {
            throw new AssertionError(step + ": " + viewIdOrText + " (" + view + ") is not on the screen of " + describe());
        }
        if (showing && !shows(view)) {
            throw new AssertionError(step + ": " + viewIdOrText + " (" + view + ") shows nothing on " + describe());
        }
        return view;
    }

    /** Whether the view is shown with an area on the screen (its lists, scroll views and window cut to what shows). */
    private static boolean seen(View view) {
        android.graphics.Rect area = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(area) && !area.isEmpty();
    }

    /** Whether the view shows a word, a picture (its drawable or background, or one it draws), or holds a view that does, where it is seen. */
    private static boolean shows(View view) {
        if (!seen(view)) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence word = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (word != null && word.toString().trim().length() > 0) {
                return true;
            }
            for (android.graphics.drawable.Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
        }
        if (view instanceof android.widget.ImageView && shows(((android.widget.ImageView) view).getDrawable())
                || view instanceof android.widget.CompoundButton && shows(((android.widget.CompoundButton) view).getButtonDrawable())
                || shows(view.getBackground())) {
            return true;
        }
        // a view that paints its own picture (a drawing, its marks, a signature): its class, not the platform's, draws it
        for (Class<?> type = view.getClass(); !type.getName().matches("(android|androidx|com\\.google\\.android)\\..*"); type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod("onDraw", android.graphics.Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // drawn by its platform class
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A drawable that paints (the view's own visibility and size are checked apart: the legacy graphics keep no bitmap's alpha). */
    private static boolean shows(android.graphics.drawable.Drawable drawable) {
        return drawable != null && !(drawable instanceof android.graphics.drawable.ColorDrawable && drawable.getAlpha() == 0);
    }

    private void finger(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps row n (from 0) of the list (a RecyclerView, ListView or GridView) of the top window. */
    public Steps item(String listViewId, int n) {
        View list = find(listViewId);
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            layout(recycler);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                throw new AssertionError("item: " + listViewId + " has no row " + n + " (rows: "
                        + (recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount()) + ")");
            }
            holder.itemView.performClick();
        } else if (list instanceof AbsListView) {
            AbsListView rows = (AbsListView) list;
            Adapter adapter = rows.getAdapter();
            if (adapter == null || n >= adapter.getCount()) {
                throw new AssertionError("item: " + listViewId + " has no row " + n);
            }
            rows.setSelection(n);
            layout(rows);
            View row = rows.getChildAt(n - rows.getFirstVisiblePosition());
            rows.performItemClick(row, n, adapter.getItemId(n));
        } else {
            throw new AssertionError("item: " + listViewId + " is no list: " + list);
        }
        settle();
        return this;
    }

    /**
     * Pulls the view (a pull-to-refresh layout, or the list in one) down from its top, as the user refreshes it: the
     * layout shows its spinner and tells its listener, as on a pull past its distance.
     */
    public Steps pull(String viewId) throws ReflectiveOperationException {
        View view = find(viewId);
        while (!(view instanceof SwipeRefreshLayout) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!(view instanceof SwipeRefreshLayout)) {
            throw new AssertionError("pull: " + viewId + " is in no pull-to-refresh layout");
        }
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) view).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        settle();
        return this;
    }

    /** Presses the back key on the top window. */
    public Steps back() {
        View window = window();
        boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                | window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled && window == screen().getWindow().getDecorView()) {
            screen().onBackPressed();
        }
        settle();
        return this;
    }

    /**
     * Shows the dialog on a plain screen and recreates the screen, as a rotation or a restored process
     * does: the dialog the recreated screen still holds, if any.
     */
    public static DialogFragment afterARotation(DialogFragment dialog) {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        dialog.show(screen.get().getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        if (!dialog.getDialog().isShowing()) {
            throw new AssertionError("afterARotation: the dialog did not show");
        }
        screen.recreate();
        ShadowLooper.idleMainLooper();
        return (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Lets the seconds pass: the screens' timers run and the server's answers come back. */
    public Steps waitSeconds(double seconds) {
        for (long left = Math.round(seconds * 1000); left > 0; left -= 100) {
            long slice = Math.min(100, left);
            try {
                Thread.sleep(slice);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(slice, TimeUnit.MILLISECONDS);
            follow();
            draw();
        }
        return this;
    }

    /**
     * Draws the top screen (and the window over it) when it asks to be drawn, as the system draws a frame (a drawing's view is ready once drawn);
     * in the native graphics only, as the legacy graphics' paint measures no text: there the frame only moves on what
     * scrolls as it is drawn (a pager turning to its page, a swipe row settling).
     */
    private void draw() {
        if (screens.isEmpty()) {
            return;
        }
        // the top activity's window, and the dialog over it (a plan dialog's drawing)
        for (View decor : new View[]{screens.get(screens.size() - 1).activity().getWindow().getDecorView(), window()}) {
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
                scroll(decor);
            } else if (decor.getWidth() > 0 && decor.getHeight() > 0 && decor.isDirty()) {
                decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private static void scroll(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.computeScroll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Answers the camera or gallery request the screen made with the image file: the system camera's picture is
     * written where the app asked for it, the gallery hands back the file; the app's own camera screen takes it as
     * its picture (an .mp4 file as the video it recorded).
     */
    public Steps photo(File image) throws Exception {
        byte[] bytes = Files.readAllBytes(image.toPath());
        if (!requests.isEmpty()) {
            Request request = requests.remove(requests.size() - 1);
            Intent asked = chosen(request.intent);
            Intent data = null;
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    out.write(bytes);
                }
            } else {
                File picked = new File(app.getCacheDir(), "picked-" + image.getName());
                Files.write(picked.toPath(), bytes);
                data = new Intent().setData(Uri.fromFile(picked));
            }
            shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_OK, data);
        } else if (image.getName().endsWith(".mp4")) {
            File video = new File(app.getCacheDir(), "recorded-" + image.getName());
            Files.write(video.toPath(), bytes);
            takeVideo(screen().getWindow().getDecorView(), video);
        } else {
            takePicture(screen().getWindow().getDecorView(), bytes);
        }
        settle();
        return this;
    }

    /**
     * Holds the image (a code on paper or on another phone's screen, as a PNG) before the scanner of the top screen (the
     * zxing capture screen's barcode view): the code read in it is the scanner's result, as a camera frame's decode gives.
     */
    public Steps scan(File image) throws Exception {
        View scanner = findShown(screen().getWindow().getDecorView(), view -> view instanceof com.journeyapps.barcodescanner.BarcodeView);
        if (scanner == null) {
            throw new AssertionError("scan: " + describe() + " shows no scanner");
        }
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(image);
        int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
        com.google.zxing.Result code = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE));
        System.out.println("  Scanned: " + code.getText());
        Field handler = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        int succeeded = Class.forName("com.google.zxing.client.android.R$id").getField("zxing_decode_succeeded").getInt(null);
        android.os.Message.obtain((android.os.Handler) handler.get(scanner), succeeded,
                new com.journeyapps.barcodescanner.BarcodeResult(code, null)).sendToTarget();
        settle();
        return this;
    }

    /** Puts the image on the device (in its camera folder), where its gallery lists it. */
    public Steps picture(File image) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        File kept = new File(folder, image.getName());
        Files.write(kept.toPath(), Files.readAllBytes(image.toPath()));
        if (pictures.isEmpty()) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        }
        pictures.add(kept);
        settle();
        return this;
    }

    /** The media provider's images: one row a picture put on the device, with the columns asked for. */
    private final class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor rows = new MatrixCursor(columns);
            for (int i = pictures.size() - 1; i >= 0; i--) {
                File picture = pictures.get(i);
                android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                android.graphics.BitmapFactory.decodeFile(picture.getPath(), bounds);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                        case MediaStore.Images.Media.DATA: row[c] = picture.getPath(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[c] = picture.getName(); break;
                        case MediaStore.Images.Media.SIZE: row[c] = picture.length(); break;
                        case MediaStore.Images.Media.WIDTH: row[c] = bounds.outWidth; break;
                        case MediaStore.Images.Media.HEIGHT: row[c] = bounds.outHeight; break;
                        case MediaStore.Images.Media.MIME_TYPE: row[c] = bounds.outMimeType; break;
                        case MediaStore.Images.Media.DATE_ADDED: row[c] = picture.lastModified() / 1000; break;
                        default: row[c] = null;
                    }
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Puts the device at the place (degrees), as its location providers then give it. */
    public Steps place(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
        settle();
        return this;
    }

    /** Prints the top window's view tree (and returns it). */
    public String print() {
        StringBuilder tree = new StringBuilder();
        tree.append("Screen: ").append(describe()).append('\n');
        tree(window(), "", tree);
        System.out.print(tree);
        return tree.toString();
    }

    // ---- what the steps act on ------------------------------------------------------------------

    /** The top activity. */
    public Activity screen() {
        if (screens.isEmpty()) {
            throw new AssertionError("no screen is open");
        }
        return screens.get(screens.size() - 1).activity();
    }

    /** The root view of the top window: a dialog, popup or bottom sheet over the top activity, or the activity's. */
    public View window() {
        Activity top = screen();
        List<View> views = windowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE && activityOf(view.getContext()) == top) {
                return view;
            }
        }
        return top.getWindow().getDecorView();
    }

    /** The top screen and window as one line ("MainActivity", "LoginActivity > dialog"). */
    public String describe() {
        Activity top = screen();
        View window = window();
        return top.getClass().getName() + (window == top.getWindow().getDecorView() ? "" : " > " + window.getClass().getSimpleName());
    }

    /**
     * The shown view of the top window with the id (a resource name) or, failing that, showing the text; the lists
     * and scroll views of the window are scrolled down to it, as the user looks for it. "id#n" is the n-th shown view
     * (from 1) with the id, for rows of fields that share one id (a measure group's values); "text#n" the n-th showing
     * the text, for rows that show the same words.
     */
    public View find(String viewIdOrText) {
        View root = window();
        int hash = viewIdOrText.lastIndexOf('#');
        if (hash > 0 && viewIdOrText.substring(hash + 1).matches("\\d+")) {
            String name = viewIdOrText.substring(0, hash);
            int ofId = idOf(name);
            int[] left = {Integer.parseInt(viewIdOrText.substring(hash + 1))};
            View nth = findShown(root, view -> (ofId != 0 ? view.getId() == ofId
                    : view instanceof TextView && name.contentEquals(((TextView) view).getText())) && --left[0] == 0);
            if (nth == null) {
                throw new AssertionError("no view \"" + viewIdOrText + "\" on " + describe());
            }
            return nth;
        }
        int id = idOf(viewIdOrText);
        Test test = view -> view.getId() == id && id != 0
                || view instanceof TextView && viewIdOrText.contentEquals(((TextView) view).getText())
                || viewIdOrText.contentEquals(String.valueOf(view.getContentDescription()));
        // the one the user sees first (a pager's other pages are laid out beside the screen)
        View found = id == 0 ? null : findShown(root, view -> view.getId() == id && view.getGlobalVisibleRect(new android.graphics.Rect()));
        if (found == null && id != 0) {
            found = findShown(root, view -> view.getId() == id);
        }
        int framework = Resources.getSystem().getIdentifier(viewIdOrText, "id", "android");
        if (found == null && framework != 0 && framework != id) {
            // a framework dialog's own views (its item list: select_dialog_listview)
            found = findShown(root, view -> view.getId() == framework);
        }
        // the one the user sees, the lists and scroll views scrolled down to it; else one that is not seen
        for (int page = 0; found == null && page < 50; page++) {
            found = findShown(root, view -> test.test(view) && seen(view));
            if (found == null && !scrollDown(root)) {
                break;
            }
        }
        if (found == null) {
            found = findShown(root, test);
        }
        if (found == null) {
            throw new AssertionError("no view \"" + viewIdOrText + "\" on " + describe());
        }
        return found;
    }

    /** Scrolls the first list or scroll view of the window that can go further down by a page; false when none can. */
    private static boolean scrollDown(View root) {
        View scrollable = findShown(root, view -> view.canScrollVertically(1)
                && (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView || view instanceof NestedScrollView));
        if (scrollable == null) {
            return false;
        }
        int page = Math.max(scrollable.getHeight() * 3 / 4, 1);
        if (scrollable instanceof AbsListView) {
            ((AbsListView) scrollable).scrollListBy(page);
        } else {
            scrollable.scrollBy(0, page);
        }
        layout(scrollable);
        return true;
    }

    // ---- the system's part ------------------------------------------------------------------------

    /** Gives the step its time, then opens, closes and runs what it set off. */
    private void settle() {
        waitSeconds(SETTLE_SECONDS);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  Toast: " + toast);
        }
    }

    /** Opens the activities the app started, closes those that finished, runs the services it started. */
    private void follow() {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            runServices();
            boolean changed = closeFinished();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity caller = screens.isEmpty() ? null : screen();
                IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                while (forResult != null && forResult.intent != next) {
                    forResult = shadowOf(caller).getNextStartedActivityForResult();
                }
                Class<? extends Activity> type = activityClass(next);
                if (type != null) {
                    open(next, caller, forResult == null ? -1 : forResult.requestCode);
                } else if (caller != null && forResult != null && forResult.requestCode >= 0) {
                    Request request = new Request();
                    request.intent = next;
                    request.caller = caller;
                    requests.add(request);
                    System.out.println("  Asks the system: " + chosen(next).getAction());
                }
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!screens.isEmpty()) {
                close(screens.get(screens.size() - 1), false);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Class<? extends Activity> type = activityClass(intent);
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).activity().getClass() == type) {
                    while (screens.size() > i + 1) {
                        close(screens.get(screens.size() - 1), false);
                    }
                    Screen kept = screens.get(i);
                    kept.controller.newIntent(intent);
                    if (!kept.resumed) {
                        kept.controller.restart().resume();
                        kept.resumed = true;
                    }
                    return;
                }
            }
        }
        Screen below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
        screen.controller = Robolectric.buildActivity(activityClass(intent), intent);
        screens.add(screen);
        System.out.println("  Opens " + intent.getComponent().getClassName());
        screen.controller.setup().visible();
        screen.resumed = true;
        if (below != null && below.resumed) {
            below.controller.stop();
            below.resumed = false;
        }
    }

    /** Closes the finished activities; the one below a closed top gets its result and comes back. */
    private boolean closeFinished() {
        boolean changed = false;
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                close(screen, true);
                changed = true;
            }
        }
        return changed;
    }

    private void close(Screen screen, boolean resumeBelow) {
        boolean wasTop = screens.get(screens.size() - 1) == screen;
        screens.remove(screen);
        Activity activity = screen.activity();
        if (!activity.isDestroyed()) {
            if (screen.resumed) {
                screen.controller.pause();
            }
            screen.controller.stop().destroy();
        }
        if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
            shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (wasTop && resumeBelow && !screens.isEmpty()) {
            Screen top = screens.get(screens.size() - 1);
            if (!top.resumed && !top.activity().isFinishing()) {
                top.controller.restart().resume();
                top.resumed = true;
            }
        }
    }

    /**
     * Runs the services the app started, as the system does: a started service is the one instance that its bindings
     * reach, held bound here until it is stopped (so a binding neither creates it again nor runs its onBind again: the
     * sync service's reopens the database under a running sync), and each start is a command. Robolectric lists a bound
     * intent among the started ones: a start while the service is bound is taken for that.
     */
    private void runServices() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = serviceClass(started);
            // one that the manifest does not declare is started by none
            if (type == null || FreshStart.boundService(new ComponentName(app, type)) != null
                    || app.getPackageManager().resolveService(started, 0) == null) {
                continue;
            }
            ServiceConnection hold = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            app.bindService(new Intent(started), hold, Context.BIND_AUTO_CREATE);
            ShadowLooper.idleMainLooper();
            held.put(type, hold);
            FreshStart.boundService(new ComponentName(app, type)).onStartCommand(started, 0, ++startId);
        }
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            Class<? extends Service> type = serviceClass(stopped);
            ServiceConnection hold = type == null ? null : held.remove(type);
            if (hold != null) {
                app.unbindService(hold);
            }
        }
        held.entrySet().removeIf(entry -> {
            Service service = FreshStart.boundService(new ComponentName(app, entry.getKey()));
            if (service == null || shadowOf(service).isStoppedBySelf()) {
                app.unbindService(entry.getValue());
                return true;
            }
            return false;
        });
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null || resolved.activityInfo == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
                return null;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            intent.setComponent(component);
        }
        try {
            Class<?> type = Class.forName(component.getClassName());
            return Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Service> serviceClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
            if (resolved == null || resolved.serviceInfo == null) {
                return null;
            }
            component = new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
        }
        try {
            Class<?> type = Class.forName(component.getClassName());
            return Service.class.isAssignableFrom(type) ? (Class<? extends Service>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The intent a chooser wraps, or the intent itself. */
    private static Intent chosen(Intent intent) {
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        return inner != null ? inner : intent;
    }

    /** The app's own camera screen (a CameraView) takes the bytes as the picture it was asked for. */
    private static void takePicture(View root, byte[] bytes) throws Exception {
        View camera = findShown(root, view -> view instanceof com.otaliastudios.cameraview.CameraView);
        if (camera == null) {
            throw new AssertionError("photo: the screen asked for no picture");
        }
        Class<?> stubType = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> stubMaker = stubType.getDeclaredConstructor();
        stubMaker.setAccessible(true);
        Object stub = stubMaker.newInstance();
        stubType.getField("data").set(stub, bytes);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        stubType.getField("size").set(stub, new com.otaliastudios.cameraview.size.Size(Math.max(bounds.outWidth, 1), Math.max(bounds.outHeight, 1)));
        stubType.getField("format").set(stub, com.otaliastudios.cameraview.controls.PictureFormat.JPEG);
        stubType.getField("facing").set(stub, com.otaliastudios.cameraview.controls.Facing.BACK);
        Constructor<?> resultMaker = com.otaliastudios.cameraview.PictureResult.class.getDeclaredConstructor(stubType);
        resultMaker.setAccessible(true);
        com.otaliastudios.cameraview.PictureResult result = (com.otaliastudios.cameraview.PictureResult) resultMaker.newInstance(stub);
        Field listeners = com.otaliastudios.cameraview.CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object listener : new ArrayList<>((List<?>) listeners.get(camera))) {
            ((com.otaliastudios.cameraview.CameraListener) listener).onPictureTaken(result);
        }
    }

    /** The app's own camera screen (a CameraView) takes the file as the video it recorded. */
    private static void takeVideo(View root, File file) throws Exception {
        View camera = findShown(root, view -> view instanceof com.otaliastudios.cameraview.CameraView);
        if (camera == null) {
            throw new AssertionError("photo: the screen records no video");
        }
        Class<?> stubType = Class.forName("com.otaliastudios.cameraview.VideoResult$Stub");
        Constructor<?> stubMaker = stubType.getDeclaredConstructor();
        stubMaker.setAccessible(true);
        Object stub = stubMaker.newInstance();
        stubType.getField("file").set(stub, file);
        stubType.getField("facing").set(stub, com.otaliastudios.cameraview.controls.Facing.BACK);
        Constructor<?> resultMaker = com.otaliastudios.cameraview.VideoResult.class.getDeclaredConstructor(stubType);
        resultMaker.setAccessible(true);
        com.otaliastudios.cameraview.VideoResult result = (com.otaliastudios.cameraview.VideoResult) resultMaker.newInstance(stub);
        Field listeners = com.otaliastudios.cameraview.CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object listener : new ArrayList<>((List<?>) listeners.get(camera))) {
            ((com.otaliastudios.cameraview.CameraListener) listener).onVideoTaken(result);
        }
    }

    // ---- views --------------------------------------------------------------------------------------

    private interface Test {
        boolean test(View view);
    }

    private static View findShown(View view, Test test) {
        if (!view.isShown() && view.getParent() != null) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** Lays a list out on its window's size, so that it makes the row asked for. */
    private static void layout(View list) {
        ShadowLooper.idleMainLooper();
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The root views of the windows on the screen, oldest first. */
    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void tree(View view, String indent, StringBuilder out) {
        String id = view.getId() == View.NO_ID ? "" : " id=" + idName(view);
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        String state = (view.isEnabled() ? "" : " disabled") + (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked() ? " checked" : "");
        out.append(indent).append(view.getClass().getName()).append(id).append(text).append(visibility).append(state).append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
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
