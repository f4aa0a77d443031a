// Robolectric host set-up, not app code: plays Android's part for the start and the tests. It
// launches the app's activities that the app starts (recorded, not launched, by Robolectric),
// hands their results back as Android would, sends keys and taps to the screen in front, plays the
// camera, gallery and recorder for the app's requests, and waits for the app's background work.
package androidhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Device {
    public static final String PACKAGE = "com.garlaren.android.CherrySSD";
    private static final AtomicInteger working = new AtomicInteger();
    private static final ExecutorService threads = Executors.newCachedThreadPool();

    /** Intents for other apps (dialer, mail, maps, browser, camera...), oldest first. */
    public final List<IntentForResult> outside = new ArrayList<IntentForResult>();
    /** Intents for other apps' services (the GCM service), oldest first. */
    public final List<Intent> outsideServices = new ArrayList<Intent>();
    private final Map<IntentForResult, Requester> requesters = new IdentityHashMap<IntentForResult, Requester>();
    private final List<Launched> stack = new ArrayList<Launched>();

    /**
     * Where a result goes. A request made through a tab screen's child (getParent() of an embedded
     * screen) returns, as on a device, to the top activity under that child's embedded id.
     */
    private static class Requester {
        final Activity activity;
        final String who;
        final int requestCode;

        Requester(Activity activity, int requestCode) {
            Activity child = activity instanceof ActivityGroup
                    ? ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity() : null;
            this.activity = activity;
            this.who = child == null ? null : ReflectionHelpers.getField(child, "mEmbeddedID");
            this.requestCode = requestCode;
        }

        void deliver(int resultCode, Intent data) {
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                    ClassParameter.from(String.class, who), ClassParameter.from(int.class, requestCode),
                    ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                    ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        }
    }

    private static class Launched {
        final ActivityController<? extends Activity> controller;
        final Requester requester;

        Launched(ActivityController<? extends Activity> controller, Requester requester) {
            this.controller = controller;
            this.requester = requester;
        }
    }

    public Device() {
        try {
            ContentServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            working.incrementAndGet();
            threads.execute(() -> {
                try {
                    command.run();
                } finally {
                    working.decrementAndGet();
                }
            });
        });
    }

    /** Launches an activity as the launcher would, then lets the app run until it waits for the user. */
    public <T extends Activity> T start(Class<T> activity) {
        return activity.cast(start(new Intent(RuntimeEnvironment.getApplication(), activity)));
    }

    /** Launches the activity that an explicit intent names, as another app would. */
    public Activity start(Intent intent) {
        Activity started = launch(intent, null);
        settle();
        return started;
    }

    /** The activity in front, or null once the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The screen in front: the top activity, or the child that its tabs and groups show. */
    public Activity screen() {
        Activity activity = top();
        while (activity instanceof ActivityGroup) {
            Activity child = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
            if (child == null) {
                break;
            }
            activity = child;
        }
        return activity;
    }

    public void click(int id) {
        View view = screen().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("No view " + id + " on " + screen());
        }
        view.performClick();
        settle();
    }

    public void clickRow(int listId, int position) {
        ListView list = (ListView) screen().findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        settle();
    }

    /** Long-presses a row, which opens the screen's context menu for it. */
    public void holdRow(int listId, int position) {
        ListView list = (ListView) screen().findViewById(listId);
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        settle();
    }

    /** The Menu key, then a tap on the item with the given title. */
    public void menu(String title) {
        Activity screen = screen();
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("No menu item " + title + " on " + screen);
    }

    /** Taps the item of the dialog list in front whose text is given, else its button. */
    public void dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : null;
        for (int i = 0; items != null && items.getAdapter() != null && i < items.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf((AlertDialog) dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        dialogButton(text);
    }

    /** Taps the button of the dialog in front whose text is given. */
    private void dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
            Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
            if (button != null && button.getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                button.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("No button " + text + " on the dialog in front");
    }

    /** The Back key, sent to the screen in front. */
    public void back() {
        Activity screen = screen();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The latest intent for another app, or null. */
    public IntentForResult lastOutside() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1);
    }

    /** Hands another app's result back to the activity that asked for it. */
    public void answer(IntentForResult request, int resultCode, Intent data) {
        requesters.remove(request).deliver(resultCode, data);
        settle();
    }

    /** Plays the camera: writes the photo where the request's EXTRA_OUTPUT points, then answers. */
    public void takePhoto(IntentForResult request, File photo) {
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File target = new File(output.getPath());
        if ("content".equals(output.getScheme())) {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(output, new String[] { "_data" }, null, null, null)) {
                cursor.moveToFirst();
                target = new File(cursor.getString(0));
            }
        }
        try {
            target.getParentFile().mkdirs();
            Files.copy(photo.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        answer(request, Activity.RESULT_OK, new Intent());
    }

    /** Plays the gallery or the recorder: files the item in the media store and answers with its URI. */
    public Uri choose(IntentForResult request, Uri collection, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
        answer(request, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /** Runs the app until it waits for the user: launches what it starts and closes what it finishes. */
    public void settle() {
        while (true) {
            idle();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                if (ours(service)) {
                    run(service);
                } else {
                    outsideServices.add(service);
                }
                continue;
            }
            Activity top = top();
            if (top == null) {
                return;
            }
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                Requester requester = next.requestCode >= 0 ? new Requester(top, next.requestCode) : null;
                if (ours(next.intent)) {
                    launch(next.intent, requester);
                } else {
                    outside.add(next);
                    requesters.put(next, requester);
                }
            } else if (top.isFinishing()) {
                close();
            } else {
                return;
            }
        }
    }

    private static boolean ours(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && component.getPackageName().equals(PACKAGE);
    }

    /** Runs one of the app's IntentServices on its own thread until it has handled the intent. */
    private void run(Intent intent) {
        Class<? extends IntentService> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends IntentService> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        Looper looper = ReflectionHelpers.getField(service.get(), "mServiceLooper");
        shadowOf(looper).idle();
        service.destroy();
    }

    private Activity launch(Intent intent, Requester requester) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Launched below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        Launched launched = new Launched(Robolectric.buildActivity(type, intent), requester);
        stack.add(launched);
        launched.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
        return launched.controller.get();
    }

    private void close() {
        Launched closing = stack.remove(stack.size() - 1);
        Activity finished = closing.controller.get();
        closing.controller.pause();
        if (!stack.isEmpty()) {
            Launched below = stack.get(stack.size() - 1);
            if (closing.requester != null) {
                closing.requester.deliver(shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            below.controller.restart().resume();
        }
        closing.controller.stop().destroy();
    }

    /** Waits until the app's background tasks are done and its main thread has nothing left to do. */
    private static void idle() {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (working.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("The app's background work did not finish");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
