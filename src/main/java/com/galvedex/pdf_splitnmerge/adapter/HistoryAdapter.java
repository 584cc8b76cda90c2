package com.galvedex.pdf_splitnmerge.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvedex.pdf_splitnmerge.R;
import com.galvedex.pdf_splitnmerge.database.ProcessedFile;

import java.util.ArrayList;

/**
 * Shows history rows with the name, the date-time and an icon for the operation type.
 */
public class HistoryAdapter extends ArrayAdapter<ProcessedFile> {
    private final Activity activity;
    ArrayList<ProcessedFile> files;

    public HistoryAdapter(Activity context, int resource, ArrayList<ProcessedFile> files) {
        super(context, resource, files);
        this.activity = context;
        this.files = files;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = null;
        // A new row is inflated on every call and the recycled view is ignored.
        rowView = inflater.inflate(R.layout.history_row, null, true);
        ProcessedFile currentFile = files.get(position);

        TextView nameView = (TextView) rowView.findViewById(R.id.name);
        nameView.setText(currentFile.getName());

        final TextView dateView = (TextView) rowView.findViewById(R.id.date);
        dateView.setText(currentFile.getDateTime());

        final ImageView iconImage = (ImageView) rowView.findViewById(R.id.icon);
        String hexCode;
        // Only the exact string "Split" gets the scissors icon on blue; any other value, including
        // a different case, gets the stitch icon on green. Because equals is called on getType(),
        // a null type throws.
        if (currentFile.getType().equals("Split")) {
            iconImage.setImageResource(R.drawable.icon_scissors_white);
            hexCode = "#303F9F";
        } else {
            iconImage.setImageResource(R.drawable.stitch);
            hexCode = "#359B2A";
        }
        iconImage.setBackgroundColor(Color.parseColor(hexCode));

        return rowView;

    }
}
