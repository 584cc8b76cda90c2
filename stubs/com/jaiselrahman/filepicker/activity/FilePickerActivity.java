package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for the file picker (no registry serves it): lists, by name, the files under external
 * storage, folders below included, whose suffix the configuration in the extra "CONFIGS" names,
 * lets the user tick up to its maximum and returns them, on "Done", as the Parcelable list
 * "MEDIA_FILES".
 */
public class FilePickerActivity extends Activity {

    private final ArrayList<File> files = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Configurations configs = getIntent().getParcelableExtra("CONFIGS");
        // The library's picker fills its list from a MediaStore query, so only indexed files
        // appear; this stub walks external storage on disk instead, so a file written just before,
        // as the tests do, is listed at once.
        collect(Environment.getExternalStorageDirectory(), configs.suffixes);

        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > configs.maxSelection) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(FilePickerActivity.this, "Up to " + configs.maxSelection + " files", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaFile> picked = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        picked.add(new MediaFile(files.get(i).getName(), files.get(i).getPath()));
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void collect(File dir, String[] suffixes) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, suffixes);
            } else {
                for (String suffix : suffixes) {
                    if (child.getName().toLowerCase(Locale.ROOT).endsWith("." + suffix)) {
                        files.add(child);
                    }
                }
            }
        }
    }
}
