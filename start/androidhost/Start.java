// The start command's program (README): starts the content stand-in, launches SplashActivity under
// Robolectric as the launcher would, and lets Device do Android's part. It then runs the steps
// given in the system property "steps" (README lists them), printing after each what the app did,
// and ends by printing the screen in front and saving its picture as target/start.png.
package androidhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.android.CherrySSD.HomeActivity;
import com.garlaren.android.CherrySSD.SplashActivity;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Runs as a Robolectric test to get the Android framework, and NATIVE graphics mode lets show draw
 * real pixels into its bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Device device;
    /**
     * How many toasts, dialogs, outside activities and outside services report has already
     * printed, so that each call prints only the new entries.
     */
    private int toasts, dialogs, outside, services;
    /**
     * The last flash mode printed; it starts at off, so a camera still at off prints nothing.
     */
    private String torch = Camera.Parameters.FLASH_MODE_OFF;

    @Test
    public void start() throws IOException {
        // Steps are separated by semicolons; an unset property gives one empty step, which the
        // loop skips.
        String[] steps = System.getProperty("steps", "").split(";");
        device = new Device();
        int first = 0;
        // offline must take effect before the launch so that the splash screen sees no network, so
        // it is handled only as the very first step and the loop starts after it.
        if (steps[0].trim().equals("offline")) {
            step("offline");
            first = 1;
        }
        System.out.println("> launch SplashActivity");
        device.start(SplashActivity.class);
        report();
        for (int i = first; i < steps.length; i++) {
            if (!steps[i].trim().isEmpty()) {
                System.out.println("> " + steps[i].trim());
                step(steps[i].trim());
                report();
            }
        }
        show(new File("target/start.png"));
    }

    /**
     * A step is a command word followed by the rest of the text; any unknown word throws and ends
     * the run. screen is read before the step runs, and only type uses it.
     */
    private void step(String step) throws IOException {
        String[] words = step.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Activity screen = device.screen();
        switch (words[0]) {
            case "offline":
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                break;
            case "restart":
                // Finishes activities from the top down, settling after each one, until none
                // remain, then launches the splash screen afresh.
                while (device.top() != null) {
                    device.top().finish();
                    device.settle();
                }
                device.start(SplashActivity.class);
                break;
            case "open":
                // For example, "open Details title=Ada_Garlaren image=a.png": the first word names
                // a class in the app package, and each later word is a key=value extra that must
                // contain '='; underscores become spaces so that values can hold them.
                String[] extras = rest.split(" ");
                Intent intent = new Intent().setClassName(Device.PACKAGE, Device.PACKAGE + "." + extras[0]);
                for (int i = 1; i < extras.length; i++) {
                    String[] extra = extras[i].split("=", 2);
                    intent.putExtra(extra[0], extra[1].replace('_', ' '));
                }
                device.start(intent);
                break;
            case "tab":
                ((TabHost) device.top().findViewById(android.R.id.tabhost)).setCurrentTabByTag(rest);
                device.settle();
                break;
            case "click":
                device.click(id(rest));
                break;
            case "type":
                String[] field = rest.split(" ", 2);
                ((EditText) screen.findViewById(id(field[0]))).setText(field.length > 1 ? field[1] : "");
                break;
            case "row":
                String[] row = rest.split(" ");
                // row and hold take a list id and a zero-based row index.
                device.clickRow(id(row[0]), Integer.parseInt(row[1]));
                break;
            case "hold":
                String[] held = rest.split(" ");
                device.holdRow(id(held[0]), Integer.parseInt(held[1]));
                break;
            case "dialog":
                device.dialog(rest);
                break;
            case "menu":
                device.menu(rest);
                break;
            case "back":
                device.back();
                break;
            case "camera":
                // camera, pick and record answer the most recent outside activity with the given
                // file, as a photo, an image from the media store or an audio clip.
                device.takePhoto(device.lastOutside(), new File(rest));
                break;
            case "pick":
                device.choose(device.lastOutside(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(rest));
                break;
            case "record":
                device.choose(device.lastOutside(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(rest));
                break;
            case "cancel":
                // cancel answers it with RESULT_CANCELED and no data.
                device.answer(device.lastOutside(), Activity.RESULT_CANCELED, null);
                break;
            case "register":
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .addCategory(Device.PACKAGE).putExtra("registration_id", rest));
                device.settle();
                break;
            case "push":
                // For "push Title|Message", the text before the first '|' is the title; with no
                // '|', the message is empty.
                String[] message = rest.split("\\|", 2);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                        .addCategory(Device.PACKAGE).putExtra("title", message[0])
                        .putExtra("message", message.length > 1 ? message[1] : ""));
                device.settle();
                break;
            case "show":
                // Non-word characters are removed, so "my screen!" is saved as
                // target/start-myscreen.png.
                show(new File("target/start-" + rest.replaceAll("\\W", "") + ".png"));
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    /**
     * Looks the name up as an id in the app package first, then among Android's own ids, so "list"
     * reaches android.R.id.list when the app has no id by that name. If neither has it, the result
     * is 0.
     */
    private int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "id", Device.PACKAGE);
        return id != 0 ? id : context.getResources().getIdentifier(name, "id", "android");
    }

    /** Prints what the app did in the last step: screens, toasts, dialogs and other apps it started. */
    private void report() {
        Activity screen = device.screen();
        // A screen inside a group prints as "Screen in TopActivity".
        System.out.println("  screen: " + (screen == null ? "(app closed)" : screen.getClass().getSimpleName()
                + (screen == device.top() ? "" : " in " + device.top().getClass().getSimpleName())));
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            // The toast text is read from the shadow's text field by reflection.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts)), "text"));
        }
        // For HomeActivity with a camera field set, the flash mode is printed only when it has
        // changed since the last report.
        if (screen instanceof HomeActivity && ReflectionHelpers.getField(screen, "camera") != null) {
            Camera camera = ReflectionHelpers.getField(screen, "camera");
            if (!camera.getParameters().getFlashMode().equals(torch)) {
                torch = camera.getParameters().getFlashMode();
                System.out.println("  torch: " + torch);
            }
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            Dialog dialog = shownDialogs.get(dialogs);
            // Only AlertDialogs are printed; other dialogs are counted and skipped.
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                ShadowAlertDialog shadow = shadowOf(alert);
                StringBuilder buttons = new StringBuilder();
                // Buttons print in positive, negative, neutral order, followed by any list items,
                // so a dialog reads "title / message [Ok] <item>".
                for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
                    if (alert.getButton(which) != null && alert.getButton(which).getVisibility() == View.VISIBLE) {
                        buttons.append(" [").append(alert.getButton(which).getText()).append("]");
                    }
                }
                ListView items = alert.getListView();
                for (int i = 0; items != null && items.getAdapter() != null && i < items.getAdapter().getCount(); i++) {
                    buttons.append(" <").append(items.getAdapter().getItem(i)).append(">");
                }
                System.out.println("  dialog: " + shadow.getTitle() + " / " + shadow.getMessage() + buttons);
            }
        }
        for (; outside < device.outside.size(); outside++) {
            IntentForResult started = device.outside.get(outside);
            System.out.println("  started: " + describe(started.intent)
                    + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
        }
        for (; services < device.outsideServices.size(); services++) {
            System.out.println("  started service: " + describe(device.outsideServices.get(services)));
        }
    }

    /**
     * A chooser carries the real intent in EXTRA_INTENT and prints as "chooser for" plus that
     * intent. Any other intent prints its action, its data and each extra on its own line, with
     * string arrays joined by commas and multi-line values indented.
     */
    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        StringBuilder out = new StringBuilder(inner != null ? "chooser for " + describe(inner) : intent.getAction());
        if (inner == null) {
            if (intent.getDataString() != null) {
                out.append(" ").append(intent.getDataString());
            }
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    out.append("\n    ").append(key).append(" = ").append(value instanceof String[]
                            ? String.join(", ", (String[]) value) : String.valueOf(value).replace("\n", "\n      "));
                }
            }
        }
        return out.toString();
    }

    /** Prints the views of the screen in front and saves its picture. */
    private void show(File picture) throws IOException {
        Activity top = device.top();
        // Nothing is printed or saved once the app has closed.
        if (top == null) {
            return;
        }
        View root = top.getWindow().getDecorView();
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent folders are created so that target/ does not have to exist already.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + picture);
    }

    /**
     * Walks visible views depth first and skips invisible or gone views together with their
     * children. Groups print nothing themselves and pass the same indent to their children, so the
     * output is a flat list in child order.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so views without an id print no name.
        String name = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) + " " : "";
        // TextView is tested before ImageView, so buttons print their text.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + "\"" + ((TextView) view).getText()
                    + "\"" + (view.isSelected() ? " (selected)" : ""));
        } else if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            Drawable background = view.getBackground();
            System.out.println(indent + view.getClass().getSimpleName() + " " + name
                    + (image != null ? "[image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + "]"
                    : background != null ? "[background]" : "[empty]"));
        } else if (view instanceof WebView) {
            // WebView and MapView are ViewGroups, so they are matched before the generic ViewGroup
            // case, and their children are not walked.
            System.out.println(indent + "WebView " + name + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        } else if (view instanceof MapView) {
            MapView map = (MapView) view;
            System.out.println(indent + "MapView " + name + "centre " + map.getMapCenter().getLatitudeE6() + ","
                    + map.getMapCenter().getLongitudeE6() + " zoom " + map.getZoomLevel() + ", "
                    + map.getOverlays().size() + " overlay(s)");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
