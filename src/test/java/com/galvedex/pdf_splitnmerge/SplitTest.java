/*
 * Tests the Split tab with a five-page book.pdf: what loading fills in, renaming the output,
 * splitting a page range into fixed-size parts in a chosen folder, the saved run and output
 * screen, clamping out-of-range numbers, a split that outlives recreation, and the messages for no
 * file and a file that is not a PDF. The text, load and split helpers are shared with the other
 * tests.
 */
package com.galvedex.pdf_splitnmerge;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.pdf_splitnmerge.database.DatabaseHelper;
import com.galvedex.pdf_splitnmerge.database.ProcessedFile;
import com.galvedex.pdf_splitnmerge.database.ResultFile;
import com.galvedex.pdf_splitnmerge.split.SplitOutputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplitTest {

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static View load(AppDriver app) throws Exception {
        // Page n is 100 + n points wide, so widths name pages: 102 is page 2.
        AppDriver.pdf("book.pdf", 101, 102, 103, 104, 105);
        new File(AppDriver.storage(), "out").mkdir();
        View page = app.activity.splitFragment.getView();
        app.openPicker(page, R.id.btnLoadFileCenter);
        app.pick("book.pdf");
        return page;
    }

    static void split(AppDriver app, View page, String start, String end, String every) {
        ((EditText) page.findViewById(R.id.etStart)).setText(start);
        ((EditText) page.findViewById(R.id.etEnd)).setText(end);
        ((EditText) page.findViewById(R.id.etSplitNum)).setText(every);
        app.click(page, R.id.fab);
        app.chooseFolder("SPLIT_OUTPUT PICK_DIALOG", "out");
    }

    @Test
    public void loadsRenamesAndSplitsIntoTheChosenFolder() throws Exception {
        AppDriver app = new AppDriver();
        View page = load(app);
        File out = new File(AppDriver.storage(), "out");
        assertEquals("book.pdf", text(page, R.id.txtFileName));
        // After loading, start is 1, end and the total are the page count, parts are 1 page long,
        // and the output name is the file name without .pdf.
        assertEquals("5", text(page, R.id.txtTotalPage));
        assertEquals("1", text(page, R.id.etStart));
        assertEquals("5", text(page, R.id.etEnd));
        assertEquals("1", text(page, R.id.etSplitNum));
        assertEquals("book", text(page, R.id.etOutputFile));

        app.click(page, R.id.etOutputFile);
        AppDriver.answerDialog("part");
        assertEquals("part", text(page, R.id.etOutputFile));

        // Pages 2 to 5 in parts of 2 give part_0.pdf with pages 2 and 3 and part_1.pdf with pages
        // 4 and 5; part numbers start at 0.
        split(app, page, "2", "5", "2");
        SplitOutputActivity output = AppDriver.next(app.activity, SplitOutputActivity.class);
        assertEquals(asList(102, 103), AppDriver.widths(new File(out, "part_0.pdf")));
        assertEquals(asList(104, 105), AppDriver.widths(new File(out, "part_1.pdf")));

        DatabaseHelper db = new DatabaseHelper(app.activity);
        ProcessedFile run = db.getProcessedFiles().get(0);
        assertEquals("Split", run.getType());
        // A split run is saved under its source's name; its parts are saved as result files under
        // the run's id.
        assertEquals("book.pdf", run.getName());
        ArrayList<ResultFile> results = db.getResultFilesByPid(run.getId());
        assertEquals("part_1.pdf", results.get(1).getName());
        assertEquals(out.getPath(), results.get(1).getPath());

        assertEquals(out.getPath(), text(output.getWindow().getDecorView(), R.id.txtPath));
        ListView list = (ListView) output.findViewById(R.id.list_doc);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("part_1.pdf", text(row, R.id.name));
        AppDriver.previewAndEmail(output, row.findViewById(R.id.btnPreview), row.findViewById(R.id.btnEmail), new File(out, "part_1.pdf"));
    }

    @Test
    public void refusesAnEmptyFieldAndClampsStartEndAndSplitCount() throws Exception {
        AppDriver app = new AppDriver();
        View page = load(app);
        File out = new File(AppDriver.storage(), "out");
        split(app, page, "1", "", "1");
        assertTrue(AppDriver.shows(app.activity, "Start, end and split must be numbers"));
        assertEquals(0, out.list().length);

        // Out-of-range values are clamped: start 0 becomes 1, end 99 becomes 5 and a part size of
        // 0 becomes 1, so each page becomes its own part, book_0.pdf to book_4.pdf.
        split(app, page, "0", "99", "0");
        AppDriver.next(app.activity, SplitOutputActivity.class);
        assertEquals(asList(101), AppDriver.widths(new File(out, "book_0.pdf")));
        assertEquals(asList(105), AppDriver.widths(new File(out, "book_4.pdf")));
        assertEquals(5, out.list().length);
    }

    @Test
    public void aSplitRunningWhileTheScreenTurnsStillSavesItsParts() throws Exception {
        AppDriver app = new AppDriver();
        View page = load(app);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        split(app, page, "1", "5", "2");
        // Recreated while the split is still queued; the held work runs only afterwards.
        app.controller.recreate();
        held.forEach(Runnable::run);
        AppDriver.idle();
        // Five pages in parts of 2 give three files: pages 1 and 2, 3 and 4, and 5.
        assertEquals(3, new File(AppDriver.storage(), "out").list().length);
        assertEquals("Split", new DatabaseHelper(app.activity).getProcessedFiles().get(0).getType());
    }

    @Test
    public void noFileOrAnUnreadableFileShowsItsMessage() throws Exception {
        AppDriver app = new AppDriver();
        // Calls loadPdf directly with null, as when no file comes back from the picker.
        app.activity.splitFragment.loadPdf(null);
        AppDriver.idle();
        assertTrue(AppDriver.shows(app.activity, "file not selected"));

        // Text under a .pdf name is listed by the picker, which goes by suffix, but cannot be
        // opened as a PDF.
        try (FileWriter writer = new FileWriter(new File(AppDriver.storage(), "broken.pdf"))) {
            writer.write("not a pdf");
        }
        View page = app.activity.splitFragment.getView();
        app.openPicker(page, R.id.btnLoadFileCenter);
        app.pick("broken.pdf");
        assertTrue(AppDriver.shows(app.activity, "unable to open selected PDF file"));
        // After the failure the load button is still shown, so the page stays in its empty state.
        assertTrue(page.findViewById(R.id.btnLoadFileCenter).isShown());
    }
}
