/*
 * Test helper that plays a user against a fully set-up MainActivity under Robolectric. Each action
 * is followed by idle(), so assertions see the screen after everything the action posted has run.
 * Picking files takes two steps: openPicker makes the app start the picker for a result, then pick
 * builds that picker from the recorded intent, ticks rows and hands its result back. Page widths
 * serve as markers that widths() reads back from outputs.
 */
package com.galvedex.pdf_splitnmerge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: MainActivity, the file picker and folder picker stand-ins, the
 * dialogs, and the activities the app starts.
 */
class AppDriver {

    /** Robolectric gives each test its own external storage folder. */
    static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so
     * MainActivity and its tab fragments have views before a test touches them.
     */
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Helpers read views and fragments from this field, so a test that recreates the activity
     * through controller must assign the new instance here, as MergeTest does.
     */
    MainActivity activity = controller.get();

    AppDriver() {
        idle();
    }

    /** Writes a PDF under external storage with one page per width given, each page that wide. */
    static File pdf(String name, int... widths) throws Exception {
        File file = new File(storage(), name);
        try (PDDocument document = new PDDocument()) {
            for (int width : widths) {
                // Each page is the given width by 100 points; for example pdf("b.pdf", 200, 201)
                // writes two pages that widths() reads back as [200, 201].
                document.addPage(new PDPage(new PDRectangle(width, 100)));
            }
            document.save(file);
        }
        return file;
    }

    /** The widths of a PDF's pages, in page order. */
    static List<Integer> widths(File file) throws Exception {
        List<Integer> widths = new ArrayList<>();
        try (PDDocument document = PDDocument.load(file)) {
            for (PDPage page : document.getPages()) {
                widths.add((int) page.getMediaBox().getWidth());
            }
        }
        return widths;
    }

    static void idle() {
        // With the paused looper that ShadowPausedAsyncTask works under, posted messages do not
        // run by themselves; this runs every one now due, including results that background tasks
        // post back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while the app's tasks work on their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling after each sleep
        // so results posted from the app's threads arrive before done is checked again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void tab(int position) {
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
    }

    void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /** Taps load or add; where the storage permission is asked for, grants it and taps again. */
    void openPicker(View page, int button) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            click(page, button);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // Granting through the shadow application only changes later permission checks; no
            // request result reaches the activity, so the button is tapped a second time below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Drops the request the first tap recorded, so pick() reads the picker started by the
            // second tap.
            shadowOf(activity).getNextStartedActivityForResult();
        }
        click(page, button);
    }

    /** Ticks the named files in the file picker the app started, confirms, and hands back its result. */
    void pick(String... names) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Clearing the recorded starts keeps next() from mistaking this picker for the screen the
        // app starts after its work.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(started.intent.getComponent().getClassName().equals(FilePickerActivity.class.getName()));
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        // The picker's content is a vertical layout holding the Done button at index 0 and the
        // file list at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).equals(name)) {
                    // In the picker's multiple-choice list a click toggles the tick; a tick past
                    // the picker's maximum is undone.
                    list.performItemClick(null, i, i);
                }
            }
        }
        root.getChildAt(0).performClick();
        // Hands the picker's result code and intent to the app's onActivityResult for the request
        // this intent started, as the system does when the picker finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** In the folder picker the app opened, goes into the named folders, then taps "Choose". */
    void chooseFolder(String tag, String... folders) {
        // The folder picker is a DialogFragment found by the tag the app showed it under; its root
        // holds title, path, folder list and Choose button, hence children 2 and 3.
        ViewGroup root = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ListView list = (ListView) root.getChildAt(2);
        for (String folder : folders) {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).equals(folder)) {
                    list.performItemClick(null, i, i);
                    // Tapping a folder rebuilds the list for that folder, so the search stops here
                    // and the next name is looked up in the new list; a name not listed is
                    // skipped.
                    break;
                }
            }
        }
        root.getChildAt(3).performClick();
        idle();
    }

    /** Types text into the dialog the app shows and taps its positive button. */
    static void answerDialog(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Whether a view under the activity's window shows the text, as a Snackbar does. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps preview and e-mail on an output screen and checks the intents they start for the file. */
    static void previewAndEmail(Activity screen, View preview, View email, File file) {
        preview.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("application/pdf", view.getType());
        email.performClick();
        // E-mail is expected to start a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file.getName(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("file://" + file.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Waits for the activity the app starts next, then starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // The app starts the next screen only after its background work, so this polls with peek,
        // which leaves the intent in place for the next line to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }
}
