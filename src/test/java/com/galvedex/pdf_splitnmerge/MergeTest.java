/*
 * Tests the Merge tab: adding PDFs through the file picker, deleting and dragging rows, merging in
 * on-screen order into a named file in a chosen folder, the output screen's buttons, stopping on a
 * source that cannot be opened, and keeping the list and a pending merge across activity
 * recreation. Distinct page widths let the result show which pages it holds and in what order.
 */
package com.galvedex.pdf_splitnmerge;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galvedex.pdf_splitnmerge.database.DatabaseHelper;
import com.galvedex.pdf_splitnmerge.database.ProcessedFile;
import com.galvedex.pdf_splitnmerge.merge.MergeOutputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.galvedex.pdf_splitnmerge.SplitTest.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    static View page(AppDriver app) {
        return app.activity.mergeFragment.getView();
    }

    static void add(AppDriver app, String... names) {
        View page = page(app);
        // Until a file is added only the centred add button shows; after that the other one does,
        // so whichever is shown is tapped.
        app.openPicker(page, page.findViewById(R.id.btnAddFiles).isShown() ? R.id.btnAddFiles : R.id.btnAddFiles_Center);
        app.pick(names);
    }

    static List<String> rows(AppDriver app) {
        ListView list = (ListView) page(app).findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.title));
        }
        return rows;
    }

    static void merge(AppDriver app, String name) {
        app.click(page(app), R.id.fab);
        app.chooseFolder("MERGE_OUTPUT PICK_DIALOG", "out");
        // The name may be typed with or without the suffix: "joined" gives joined.pdf, as
        // HistoryTest checks, and "kept.pdf" gives kept.pdf, not kept.pdf.pdf.
        AppDriver.answerDialog(name);
    }

    static void touch(View view, int action, float y) {
        // One pointer at x 10 and the given y, both in the coordinates of the view receiving it,
        // with down and event time now.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void addsRowsDeletesOneAndDragsOneUp() throws Exception {
        AppDriver.pdf("a.pdf", 100);
        AppDriver.pdf("b.pdf", 200);
        AppDriver.pdf("c.pdf", 300);
        AppDriver app = new AppDriver();
        app.tab(1);
        add(app, "a.pdf", "b.pdf", "c.pdf");
        assertEquals(asList("a.pdf", "b.pdf", "c.pdf"), rows(app));

        ListView list = (ListView) page(app).findViewById(R.id.list);
        list.getChildAt(1).findViewById(R.id.btnDel).performClick();
        AppDriver.idle();
        assertEquals(asList("a.pdf", "c.pdf"), rows(app));

        // Drag: press row 1's handle (c.pdf), move to 5 pixels below the top of row 0, release
        // there; c.pdf must end up first.
        touch(list.getChildAt(1).findViewById(R.id.handle), MotionEvent.ACTION_DOWN, 5);
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(0).getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(0).getTop() + 5);
        assertEquals(asList("c.pdf", "a.pdf"), rows(app));
    }

    @Test
    public void mergesTheFilesInOnScreenOrderIntoTheNamedFile() throws Exception {
        File out = new File(AppDriver.storage(), "out");
        out.mkdir();
        AppDriver.pdf("a.pdf", 100);
        AppDriver.pdf("b.pdf", 200, 201);
        AppDriver app = new AppDriver();
        app.tab(1);
        add(app, "a.pdf");
        app.click(page(app), R.id.fab);
        assertTrue(AppDriver.shows(app.activity, "Select at least two PDF files"));

        add(app, "b.pdf");
        merge(app, "joined-in-screen-order");
        MergeOutputActivity output = AppDriver.next(app.activity, MergeOutputActivity.class);
        // a.pdf was added before b.pdf, so the result's widths are a's 100, then b's 200 and 201.
        assertEquals(asList(100, 200, 201), AppDriver.widths(new File(out, "joined-in-screen-order.pdf")));
        ProcessedFile run = new DatabaseHelper(app.activity).getProcessedFiles().get(0);
        assertEquals("Merge", run.getType());
        assertEquals("joined-in-screen-order.pdf", run.getName());
        // A successful merge empties the list and brings back the empty-state text.
        assertEquals(0, rows(app).size());
        assertTrue(page(app).findViewById(R.id.defaultText).isShown());

        View screen = output.getWindow().getDecorView();
        assertEquals("joined-in-screen-order.pdf", text(screen, R.id.txtFileName));
        assertEquals(out.getPath(), text(screen, R.id.txtFileLocation));
        AppDriver.previewAndEmail(output, screen.findViewById(R.id.btnPreview), screen.findViewById(R.id.btnEmail), new File(out, "joined-in-screen-order.pdf"));
        // From here Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves, so Preview must show the no-handler message instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.btnPreview).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(output, "No handler for this type of file."));
    }

    @Test
    public void aSourceThatCannotBeOpenedStopsTheMerge() throws Exception {
        new File(AppDriver.storage(), "out").mkdir();
        AppDriver.pdf("a.pdf", 100);
        File gone = AppDriver.pdf("b.pdf", 200);
        AppDriver app = new AppDriver();
        app.tab(1);
        add(app, "a.pdf", "b.pdf");
        // The file is deleted after it was picked, so the list holds a path that can no longer be
        // opened.
        gone.delete();
        merge(app, "joined");
        AppDriver.waitFor(() -> AppDriver.shows(app.activity, "Sorry! Unable to merge b.pdf file"));
        assertEquals(2, rows(app).size());
    }

    @Test
    public void theListOutlivesRecreationAndStillMerges() throws Exception {
        File out = new File(AppDriver.storage(), "out");
        out.mkdir();
        AppDriver.pdf("a.pdf", 100);
        AppDriver.pdf("b.pdf", 200);
        AppDriver app = new AppDriver();
        app.tab(1);
        add(app, "a.pdf", "b.pdf");

        // recreate() keeps the controller but builds a new activity; assigning it here points the
        // helpers, which read app.activity, at the new screen.
        app.activity = app.controller.recreate().get();
        AppDriver.idle();
        assertEquals(asList("a.pdf", "b.pdf"), rows(app));
        merge(app, "kept.pdf");
        AppDriver.next(app.activity, MergeOutputActivity.class);
        assertEquals(asList(100, 200), AppDriver.widths(new File(out, "kept.pdf")));

        add(app, "a.pdf", "b.pdf");
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is queued in held instead of run, so the merge is still pending while the
        // activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        merge(app, "turned.pdf");
        app.controller.recreate();
        // Running it only after recreation checks that the file is still written when the activity
        // that started the merge is gone.
        held.forEach(Runnable::run);
        AppDriver.idle();
        assertEquals(asList(100, 200), AppDriver.widths(new File(out, "turned.pdf")));
    }
}
