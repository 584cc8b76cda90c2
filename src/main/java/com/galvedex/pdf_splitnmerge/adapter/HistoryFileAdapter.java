package com.galvedex.pdf_splitnmerge.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvedex.pdf_splitnmerge.R;
import com.galvedex.pdf_splitnmerge.database.ResultFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists result files, each row with a preview button and a share button. The file is found at
 * getPath() + "/" + the displayed name.
 */
public class HistoryFileAdapter extends ArrayAdapter<ResultFile> {
    private final Activity activity;
    ArrayList<ResultFile> results;
    String outputDir;
    String folder;

    public HistoryFileAdapter(Activity context, int resource, ArrayList<ResultFile> results, String outputDir) {
        super(context, resource, results);
        this.activity = context;
        this.results = results;
        this.folder = outputDir;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = null;
        // A new row is inflated on every call and the recycled view is ignored, so each row's
        // listeners hold their own position and name view.
        rowView = inflater.inflate(R.layout.doc_row, null, true);

        final TextView nameView = (TextView) rowView.findViewById(R.id.name);
        nameView.setText(results.get(position).getName());


        final ImageButton preview = (ImageButton) rowView.findViewById(R.id.btnPreview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // The name is read back from the row's text, which is getName() set above, so
                    // changing how the name is displayed changes which file is opened.
                    File file = new File(results.get(position).getPath() + "/" + nameView.getText().toString());
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The inner catch covers a missing PDF viewer. Any other exception raised
                    // while building or starting the intent shows "File not found", whatever its
                    // cause.
                    try {
                        activity.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Snackbar.make(v, "No handler for this type of file.", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Snackbar.make(v, "File not found", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        final ImageButton email = (ImageButton) rowView.findViewById(R.id.btnEmail);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("application/pdf");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, nameView.getText().toString());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "From PDF - Split N Merge");
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + results.get(position).getPath() + "/" + nameView.getText().toString()));
                activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
        return rowView;
    }
}
