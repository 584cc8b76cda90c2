/*
 * Builds a folder-browsing dialog whose settings travel in the fragment arguments: build stores
 * the start path there, so title must come after build. onCreateView keeps the current folder in a
 * one-element array that the list-refresh runnable, the item click handler and the Choose button
 * all share. Choose casts the host activity to OnDialogResultListener, so the dialog must be shown
 * from an activity that implements it.
 */
package com.b.a.a;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the folder picker dialog (no registry serves it): lists the folders of the folder
 * shown, goes into one when it is tapped (".." goes back up) and, on "Choose", hands the folder
 * shown to the activity's onResult(tag, which, extras) under "simpleListDialogselectedSinglePath".
 */
public class SimpleFilePickerDialog extends DialogFragment {

    /** The picker's modes; this stand-in picks one folder, as FOLDER_ONLY_SINGLE_CHOICE asks. */
    public enum CompositeMode {
        FOLDER_ONLY_SINGLE_CHOICE
    }

    /** What the activity that shows the dialog implements to get the chosen folder. */
    public interface OnDialogResultListener {
        boolean onResult(String tag, int which, Bundle extras);
    }

    public static SimpleFilePickerDialog build(String folderPath, CompositeMode mode) {
        SimpleFilePickerDialog dialog = new SimpleFilePickerDialog();
        Bundle args = new Bundle();
        args.putString("path", folderPath);
        dialog.setArguments(args);
        return dialog;
    }

    public SimpleFilePickerDialog title(String title) {
        getArguments().putString("title", title);
        return this;
    }

    /** Sets the DialogFragment style, e.g. STYLE_NO_TITLE: the title is shown in the content. */
    public SimpleFilePickerDialog g(int style) {
        setStyle(style, 0);
        return this;
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String top = getArguments().getString("path");
        final File[] shown = {new File(top)};
        final ArrayList<String> names = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
        final TextView pathView = new TextView(getActivity());
        final Runnable list = new Runnable() {
            @Override
            public void run() {
                pathView.setText(shown[0].getPath());
                names.clear();
                if (!shown[0].getPath().equals(top)) {
                    names.add("..");
                }
                File[] children = shown[0].listFiles();
                for (int i = 0; children != null && i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        names.add(children[i].getName());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };
        list.run();

        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                shown[0] = name.equals("..") ? shown[0].getParentFile() : new File(shown[0], name);
                list.run();
            }
        });

        Button choose = new Button(getActivity());
        choose.setText("Choose");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("simpleListDialogselectedSinglePath", shown[0].getPath());
                ((OnDialogResultListener) getActivity()).onResult(getTag(), DialogInterface.BUTTON_POSITIVE, extras);
                dismiss();
            }
        });

        TextView titleView = new TextView(getActivity());
        titleView.setText(getArguments().getString("title"));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(pathView);
        root.addView(listView);
        root.addView(choose);
        return root;
    }
}
