/*
 * Checks the History tab after one split and then one merge, both into out/: it must list two
 * runs, newest first, each row naming its output and marked by colour and icon for its type.
 * Tapping a row must reopen that run's output screen with its folder and files. The runs are made
 * through the SplitTest and MergeTest helpers, so they reach the app's database as a user's would.
 */
package com.galvedex.pdf_splitnmerge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvedex.pdf_splitnmerge.merge.MergeOutputActivity;
import com.galvedex.pdf_splitnmerge.split.SplitOutputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.galvedex.pdf_splitnmerge.SplitTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsRunsNewestFirstAndOpensEach() throws Exception {
        File out = new File(AppDriver.storage(), "out");
        out.mkdir();
        AppDriver.pdf("a.pdf", 100);
        AppDriver app = new AppDriver();
        // Pages 1 to 5 in parts of 3 give two parts, book_0.pdf with pages 1 to 3 and book_1.pdf
        // with pages 4 and 5, so row 1 of the reopened output list below is book_1.pdf.
        SplitTest.split(app, SplitTest.load(app), "1", "5", "3");
        AppDriver.next(app.activity, SplitOutputActivity.class);
        app.tab(1);
        MergeTest.add(app, "a.pdf", "book.pdf");
        MergeTest.merge(app, "joined");
        AppDriver.next(app.activity, MergeOutputActivity.class);
        // Both runs must appear in History after MainActivity is paused and resumed.
        app.controller.pause().resume();
        app.tab(2);

        ListView list = (ListView) app.activity.historyFragment.getView().findViewById(R.id.list);
        assertEquals(2, list.getCount());
        View merge = list.getAdapter().getView(0, null, list);
        View split = list.getAdapter().getView(1, null, list);
        assertEquals("joined.pdf", text(merge, R.id.name));
        assertEquals("book.pdf", text(split, R.id.name));
        assertEquals(Color.parseColor("#359B2A"), ((ColorDrawable) merge.findViewById(R.id.icon).getBackground()).getColor());
        assertEquals(Color.parseColor("#303F9F"), ((ColorDrawable) split.findViewById(R.id.icon).getBackground()).getColor());
        assertEquals(R.drawable.stitch, shadowOf(((ImageView) merge.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // Position 1 is the older run, the split; position 0, tapped below, is the merge.
        list.performItemClick(null, 1, 1);
        SplitOutputActivity parts = AppDriver.next(app.activity, SplitOutputActivity.class);
        assertEquals(out.getPath(), text(parts.getWindow().getDecorView(), R.id.txtPath));
        ListView files = (ListView) parts.findViewById(R.id.list_doc);
        View row = files.getAdapter().getView(1, null, files);
        assertEquals("book_1.pdf", text(row, R.id.name));
        AppDriver.previewAndEmail(parts, row.findViewById(R.id.btnPreview), row.findViewById(R.id.btnEmail), new File(out, "book_1.pdf"));

        list.performItemClick(null, 0, 0);
        MergeOutputActivity joined = AppDriver.next(app.activity, MergeOutputActivity.class);
        assertEquals("joined.pdf", text(joined.getWindow().getDecorView(), R.id.txtFileName));
        assertEquals(out.getPath(), text(joined.getWindow().getDecorView(), R.id.txtFileLocation));
    }
}
