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
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.util.ArrayList;

/**
 * Row names do not come from the items. Row n is shown as filePrefix + "_" + n + ".pdf", so with
 * prefix "report" row 2 is "report_2.pdf". Split output must follow this zero-based naming for
 * preview and share to find the files.
 */
public class SplitFileAdapter extends ArrayAdapter<PDDocument> {
    private final Activity activity;
    ArrayList<PDDocument> items;
    String outputDir;
    String filePrefix;

    public SplitFileAdapter(Activity context, int resource, ArrayList<PDDocument> items, String filePrefix, String outputDir) {
        super(context, resource, items);
        this.activity = context;
        this.items = items;
        this.filePrefix = filePrefix;
        this.outputDir = outputDir;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored.
        final View rowView = inflater.inflate(R.layout.doc_row, null, true);

        final TextView nameView = (TextView) rowView.findViewById(R.id.name);
        nameView.setText(filePrefix + "_" + position + ".pdf");


        final ImageButton preview = (ImageButton) rowView.findViewById(R.id.btnPreview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // The file is looked up in outputDir under the name displayed in the row.
                    File file = new File(outputDir + "/" + nameView.getText().toString());
                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        activity.startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Snackbar.make(rowView, "No handler for this type of file.", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Snackbar.make(rowView, "File not found", Snackbar.LENGTH_SHORT).show();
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
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputDir + "/" + nameView.getText().toString()));
                activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
        return rowView;
    }
}
