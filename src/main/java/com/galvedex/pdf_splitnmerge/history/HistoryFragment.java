/*
 * Shows the saved job history as a list and opens an output screen for the tapped job.
 * onCreateView loads the jobs through DatabaseHelper into a HistoryAdapter. onResume reloads them
 * and installs a new adapter, so jobs saved while the fragment was hidden appear. A tap reads the
 * jobs again, fetches that job's result files by its id, and starts SplitOutputActivity for type
 * "Split" or MergeOutputActivity for any other type, passing the job id and the literal "history"
 * as extras.
 */
package com.galvedex.pdf_splitnmerge.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvedex.pdf_splitnmerge.R;
import com.galvedex.pdf_splitnmerge.adapter.HistoryAdapter;
import com.galvedex.pdf_splitnmerge.database.DatabaseHelper;
import com.galvedex.pdf_splitnmerge.database.ProcessedFile;
import com.galvedex.pdf_splitnmerge.database.ResultFile;
import com.galvedex.pdf_splitnmerge.merge.MergeOutputActivity;
import com.galvedex.pdf_splitnmerge.split.SplitOutputActivity;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    ListView listView;
    HistoryAdapter adapter;
    /**
     * Replaced with a fresh query result on each reload and on each tap.
     */
    ArrayList<ProcessedFile> processedFiles;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Declared final because the click listener below keeps using it on every tap.
        final DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        processedFiles = databaseHelper.getProcessedFiles();

        listView = (ListView) view.findViewById(R.id.list);
        adapter = new HistoryAdapter(getActivity(), R.layout.history_row, processedFiles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The new list uses the same newest-first order as the list the adapter shows, so
                // position picks the tapped job.
                processedFiles = databaseHelper.getProcessedFiles();
                ArrayList<ResultFile> resultFiles = databaseHelper.getResultFilesByPid(processedFiles.get(position).getId());

                Intent i = null;
                if (processedFiles.get(position).getType().equals("Split")) {
                    i = new Intent(getActivity(), SplitOutputActivity.class);
                    // Split jobs pass the job name as "dir" and the first result's path as "file";
                    // merge jobs pass the first result's name and path separately.
                    i.putExtra("dir", processedFiles.get(position).getName());
                    i.putExtra("file", resultFiles.get(0).getPath());
                } else {
                    i = new Intent(getActivity(), MergeOutputActivity.class);
                    i.putExtra("file", resultFiles.get(0).getName());
                    i.putExtra("path", resultFiles.get(0).getPath());
                }

                i.putExtra("pid", processedFiles.get(position).getId());
                i.putExtra("type", "history");
                startActivity(i);
            }

        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // Clearing first empties the list the current adapter wraps, before the reference moves to
        // the new query result.
        processedFiles.clear();
        processedFiles = databaseHelper.getProcessedFiles();
        // This helper is local to onResume, so it is closed once read; the one from onCreateView
        // stays open for the click listener.
        databaseHelper.close();

        // A new adapter is needed because the old one still holds the cleared list.
        adapter = new HistoryAdapter(getActivity(), R.layout.history_row, processedFiles);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

}
