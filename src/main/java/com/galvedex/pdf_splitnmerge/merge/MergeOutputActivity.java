/*
 * Shows where a merged PDF was written and offers to open it in a PDF viewer or send it through a
 * share chooser. The directory and the file name arrive as the "path" and "file" intent extras,
 * and both actions join them with "/". onActivityResult handles a returned file URI for request
 * code 600 and opens it in a viewer when its name ends in ".pdf".
 */
package com.galvedex.pdf_splitnmerge.merge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvedex.pdf_splitnmerge.R;

import java.io.File;

public class MergeOutputActivity extends AppCompatActivity {

    /**
     * onActivityResult ignores results that carry any other request code.
     */
    int requestCode = 600;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Uri uri = intent.getData();

            try {

                Intent target = new Intent(Intent.ACTION_VIEW);
                // Only the path part of the returned URI is used as a file path.
                final File file = new File(uri.getPath());

                // Takes the last four characters, so "report.pdf" gives ".pdf"; the match is
                // case-sensitive, and a name shorter than four characters throws into the outer
                // catch.
                String ext = file.getName().subSequence(file.getName().length() - 4, file.getName().length()).toString();
                if (ext.equals(".pdf")) {

                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // The viewer is started in its own task.
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(target);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.merged_dialog);


        final String fileName = getIntent().getStringExtra("file");
        final String filePath = getIntent().getStringExtra("path");

        // getSupportActionBar returns null when the theme has no action bar; the catch keeps the
        // screen loading in that case.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Processed Files");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.button_green2)));
        } catch (Exception e) {
        }
        TextView txtFileLocation = (TextView) findViewById(R.id.txtFileLocation);
        TextView txtFileName = (TextView) findViewById(R.id.txtFileName);

        // A missing extra is null, and setText then shows empty text.
        txtFileLocation.setText(filePath);
        txtFileName.setText(fileName);


        Button btnOpenDir = (Button) findViewById(R.id.btnOpenDir);
        btnOpenDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnOpenDir.setVisibility(View.GONE);

        Button btnPreview = (Button) findViewById(R.id.btnPreview);
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // For example, path "/sdcard/PDF" and file "out.pdf" give
                    // "/sdcard/PDF/out.pdf".
                    target.setDataAndType(Uri.fromFile(new File(filePath + "/" + fileName)), "application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        // The Snackbar is anchored to the tapped button.
                        Snackbar.make(v, "No handler for this type of file.", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });

        Button btnEmail = (Button) findViewById(R.id.btnEmail);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                emailIntent.setType("application/pdf");
                // A single empty recipient leaves the address for the user to fill in.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{""});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,fileName);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "From PDF - Split N Merge");
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath + "/" + fileName));

                // The chooser lists every app that accepts an application/pdf send, not only mail
                // apps.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

    }
}
