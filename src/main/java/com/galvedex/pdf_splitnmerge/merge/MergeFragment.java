/*
 * Lets the user build an ordered list of PDF files and merge them into one new PDF in a chosen
 * folder. Picked files are loaded as PdfFile entries into both mergeFiles and the FileListAdapter,
 * whose own list, reordered by dragging a row's handle, sets the merge order. The floating button
 * checks for at least two files and asks MainActivity for a destination folder; promptOutputName
 * then takes a folder and a file name and starts MergeTask. MergeTask merges on a background
 * thread and, on success, records the result in the database, opens MergeOutputActivity and
 * empties the list. The list is saved as file paths and loaded again when the fragment is
 * recreated.
 */
package com.galvedex.pdf_splitnmerge.merge;

import a.a.a.PermissionCallback;
import a.a.a.PermissionHelper;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.b.a.a.SimpleFilePickerDialog;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.galvedex.pdf_splitnmerge.MainActivity;
import com.galvedex.pdf_splitnmerge.R;
import com.galvedex.pdf_splitnmerge.adapter.PdfFile;
import com.galvedex.pdf_splitnmerge.database.DatabaseHelper;
import com.galvedex.pdf_splitnmerge.database.ProcessedFile;
import com.galvedex.pdf_splitnmerge.database.ResultFile;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MergeFragment extends Fragment {

    /**
     * Request code passed with the picker intent; onActivityResult only handles results that carry
     * the same value.
     */
    int requestCode = 100;
    private FileListAdapter fileAdapter;
    /**
     * True from a press on a row's handle until the finger lifts; while false, the list's touch
     * listener lets touches through unhandled.
     */
    private boolean dragging = false;
    /**
     * Row index the dragged item was last moved to; -1 means it has not moved yet in this drag, so
     * the first row under the finger always triggers a move.
     */
    private int dragPosition = -1;
    Context appContext;
    Button addFilesButton;
    Button addFilesCenterButton;
    FloatingActionButton fab;
    View rootView;
    /**
     * Files in the order they were added; used for the count check, the saved state and closing
     * documents, while the merge order comes from the adapter's list.
     */
    ArrayList<PdfFile> mergeFiles = new ArrayList<>();
    String emptyText = "";
    private ListView fileListView;
    private PdfFile dragItem;
    /**
     * Destination folder; emptied when the button starts a new merge and set by promptOutputName.
     */
    String outputDir = "";
    String outputName = "output.pdf";
    /**
     * The view inflated on the first onCreateView, handed back on later calls so the listeners and
     * list contents set up there stay in place.
     */
    View cachedView = null;

    public MergeFragment() {
    }

    /**
     * Opens the picker only when the write-storage permission is already held; otherwise
     * hasStoragePermission asks for it and the user must tap again, since its grant callback does
     * nothing. The configuration limits picks to files with the pdf suffix and at most ten at a
     * time.
     */
    private void startFilePicker() {
        if (hasStoragePermission()) {
            Intent intent = new Intent(getActivity(), FilePickerActivity.class);
            intent.putExtra("CONFIGS", new Configurations.Builder().g(true).c(false).h(false).e(true).f(false).d(false).a(true).setSuffixes(new String[]{"pdf"}).setMaxSelection(10).b(true).build());
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; otherwise it starts a permission
     * request and returns false at once, without waiting for the answer.
     */
    private boolean hasStoragePermission() {
        int permission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.request(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void onGranted() {
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ends a drag; the refresh lets getView drop the highlight from the row that was dragged.
     */
    public void resetDragState() {
        dragPosition = -1;
        dragging = false;
        dragItem = null;
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the picked file as a PDDocument and adds it to both mergeFiles and the adapter; the
     * document stays open until a successful merge closes it. A file that fails to load shows its
     * error message as a toast and is not added.
     */
    public void addMediaFile(MediaFile mediaFile) {

        try {
            PDDocument pdfDocument = PDDocument.load(new File(mediaFile.getPath()));
            PdfFile pdfFile = new PdfFile(pdfDocument, new File(mediaFile.getPath()).getParent(), mediaFile.getName());
            mergeFiles.add(pdfFile);
            fileAdapter.addFileItem(pdfFile);
        } catch (IOException e) {
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Shows the placeholder text only while no file is listed.
        if (mergeFiles == null || mergeFiles.size() <= 0) {
            ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts a drag from a handle press; the refresh makes getView highlight this item's row.
     */
    public void setDragItem(PdfFile pdfFile) {
        dragPosition = -1;
        dragging = true;
        dragItem = pdfFile;
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the chosen folder and asks for the output name; a null folder leaves the dialog
     * unshown and nothing is merged.
     */
    public void promptOutputName(String dir) {
        outputDir = dir;
        if (outputDir != null) {
            if (rootView != null) {
                Snackbar.make(rootView, outputDir, Snackbar.LENGTH_SHORT).show();
            }
            // dialog to set output name
            new MaterialDialog.Builder(getActivity()).title("Output File")
                    .content("Enter name for new merged file:")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Name typed in the dialog; an empty name closes the dialog without
                            // merging.
                            outputName = dialog.getInputEditText().getText().toString();
                            if(outputName.length() > 0) {
                            // Adds ".pdf" when the name is longer than five characters and doesn't
                            // end with it, or shorter than five. For example "report" becomes
                            // "report.pdf" and "ab" becomes "ab.pdf", while a five-character name
                            // such as "a.pdf" is kept as typed here; mergePdfs checks the suffix
                            // again.
                            if(outputName.length() > 5 && !outputName.subSequence(outputName.length() - 4, outputName.length()).equals(".pdf")){
                                outputName = outputName + ".pdf";
                            }else if(outputName.length() < 5) {
                                outputName = outputName + ".pdf";
                            }
                                // The string argument reaches doInBackground as a one-element
                                // String array.
                                new MergeTask().execute("");
                            }
                        }
                    }).input("output.pdf", null, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                }
            }).show();
        }
    }

    /**
     * Rebuilds the list from the paths written by onSaveInstanceState; it runs after onCreateView,
     * so fileAdapter already exists. A path that can no longer be loaded is skipped without any
     * message.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            ArrayList<String> fileList = savedInstanceState.getStringArrayList("pathList");

            if (mergeFiles == null) {
                mergeFiles = new ArrayList<>();
            }
            for (int i = 0; i < fileList.size(); i++) {
                try {
                    File f = new File(fileList.get(i));
                    // Get the file name
                    String name = f.getName();
                    PDDocument pdfDocument = PDDocument.load(f);
                    PdfFile pdfFile = new PdfFile(pdfDocument, f.getParent(), name);
                    mergeFiles.add(pdfFile);
                    fileAdapter.addFileItem(pdfFile);
                } catch (IOException e) {

                }

            }
        }
    }

    /**
     * Adds each file the picker returned under "MEDIA_FILES", then swaps the centred add button
     * for the top one and shows the merge button. An empty selection leaves the buttons as they
     * were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == this.requestCode && intent != null) {
            ArrayList<MediaFile> mediaFiles = intent.getParcelableArrayListExtra("MEDIA_FILES");
            if (mediaFiles.size() > 0) {
                for (MediaFile mediaFile : mediaFiles) {
                    addMediaFile(mediaFile);
                }
                addFilesButton.setVisibility(View.VISIBLE);
                addFilesCenterButton.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the screen once and reuses it: it wires the merge button, both add buttons, the list
     * adapter and the drag handling, then slides the merge button into place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent, so the cached view is detached, where it still has a
        // parent, before being returned again; otherwise attaching it throws IllegalStateException.
        if (cachedView != null) {
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            }
            return cachedView;
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pdf_merge, container,
                false);
        rootView = view;
        appContext = getActivity().getApplicationContext();

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The button starts pushed down by its height plus 16 pixels, and the animation at the end
        // of this method brings it back.
        fab.setTranslationY(fab.getHeight() + 16);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A merge needs two or more files; fewer only shows a message. The merge itself
                // starts only from the dialog in promptOutputName.
                if (mergeFiles == null || mergeFiles.size() < 2) {
                    Snackbar.make(rootView, "Select at least two PDF files", Snackbar.LENGTH_SHORT).show();
                } else {
                    outputDir = "";

                ((MainActivity) getActivity()).showFolderPicker(
                        "Select destination directory", Environment.getExternalStorageDirectory()
                                .getAbsolutePath(), SimpleFilePickerDialog.CompositeMode.FOLDER_ONLY_SINGLE_CHOICE, "MERGE_OUTPUT PICK_DIALOG");
                }
            }
        });
        // Starting output name from the layout's text field, trimmed; the dialog in
        // promptOutputName replaces it before any merge.
        outputName =
                ((EditText) rootView.findViewById(R.id.txtNewFileName)).getText()
                        .toString().trim();
        addFilesCenterButton = (Button) view.findViewById(R.id.btnAddFiles_Center);
        addFilesButton = (Button) view.findViewById(R.id.btnAddFiles);
        addFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFilePicker();
            }
        });
        addFilesCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFilePicker();
            }
        });
        // The top add button stays hidden until the first files are picked; the centred one is
        // shown meanwhile.
        addFilesButton.setVisibility(View.INVISIBLE);
        fileListView = (ListView) view.findViewById(R.id.list);
        fileAdapter = new FileListAdapter(appContext, R.layout.merge_list);
        fileListView.setAdapter(fileAdapter);

        // Reorders the list while a drag is active; the drag begins on a handle press in getView,
        // so touches before that fall through to the list.
        fileListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!dragging) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Lifting or cancelling ends the drag and consumes the event.
                        resetDragState();
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        // move the dragged item to the row under the finger
                        int position = fileListView.pointToPosition((int) event
                                .getX(), (int) event.getY());
                        // pointToPosition gives a negative value when the finger is not over a
                        // row, such as below the last one; the item then stays where it is.
                        if (position < 0) {
                            break;
                        }
                        // Moving only when the row changes keeps repeated move events over the
                        // same row from reinserting the item. Example: dragging the first of three
                        // items onto row 2 removes it and inserts it at index 2, so A,B,C becomes
                        // B,C,A.
                        if (position != dragPosition) {
                            dragPosition = position;

                            fileAdapter.removeFileItem(dragItem);
                            fileAdapter.insertFileItem(dragItem, dragPosition);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        cachedView = view;
        return view;
    }


    /**
     * Saves each listed file as a full path built from its folder and name, which
     * onActivityCreated loads again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < mergeFiles.size(); i++) {
            pathList.add(new File(mergeFiles.get(i).getDirPath(), mergeFiles.get(i).getFileName()).getPath());
        }
        outState.putStringArrayList("pathList", pathList);
    }

    /**
     * Merges the adapter's files off the UI thread: onPreExecute shows the progress panel,
     * doInBackground runs mergePdfs and onPostExecute passes its result string to showMergeResult.
     */
    public class MergeTask extends AsyncTask {

        /**
         * Returns one of three strings: a "Sorry! Unable to merge" message naming the first file
         * that cannot be opened, "e2" when merging throws, or the output file name on success.
         * Sources are added in the adapter's list order, which is the order the user arranged.
         */
        protected String mergePdfs(String... param) {
            PDFMergerUtility pdfMerger = new PDFMergerUtility();
            ArrayList<PdfFile> pdfList = fileAdapter.getFileList();
            for (int i = 0; i < pdfList.size(); i++) {
                try {
                    pdfMerger.addSource(new FileInputStream(new File(pdfList.get(i).getDirPath(), pdfList.get(i).getFileName())));
                } catch (FileNotFoundException e) {
                    return "Sorry! Unable to merge " + pdfList.get(i).getFileName() + " file";
                }
            }
            // Appends ".pdf" unless the name ends with it, or the four characters before its last
            // one are ".pdf". For example "abcde" becomes "abcde.pdf", "a.pdf" stays, and "a.pdfx"
            // also stays.
            if(!(outputName.length() >= 5 && outputName.subSequence(outputName.length() - 4, outputName.length()).equals(".pdf")) && !(outputName.length() > 5 && outputName.subSequence(outputName.length() - 5, outputName.length()-1).equals(".pdf"))){
                outputName = outputName + ".pdf";
            }
            // The destination joins the chosen folder and the name with a slash.
            pdfMerger.setDestinationFileName(outputDir + "/" + outputName);
            try {
                pdfMerger.mergeDocuments();
            } catch (IOException e) {
                e.printStackTrace();
                return "e2";
            }
            return outputName;
        }

        /**
         * Hides the progress panel and acts on the result from mergePdfs: a message for either
         * failure, or on success it records the merge, opens the output screen and resets this
         * screen.
         */
        protected void showMergeResult(final String result) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout) rootView.findViewById(R.id.Process))
                            .setVisibility(View.INVISIBLE);
                    // The open-failure text from mergePdfs is shown as a message; an output name
                    // of any length is a success.
                    if (result.startsWith("Sorry! Unable to merge ")) {
                        Snackbar.make(rootView, result, Snackbar.LENGTH_SHORT).show();
                    } else {
                        // "e2" is the value mergePdfs returns when mergeDocuments throws.
                        if (result.equals("e2")) {
                            Snackbar.make(rootView, "Sorry! There is encoding problem with one of the selected PDF file", Snackbar.LENGTH_SHORT).show();
                        } else {

                            // Stores a "Merge" record whose single result file is the output name
                            // in the chosen folder.
                            DatabaseHelper db = new DatabaseHelper(appContext);
                            ProcessedFile processed = new ProcessedFile();
                            processed.setName(outputName);
                            processed.setType("Merge");
                            Calendar c = Calendar.getInstance();
                            // Timestamp as day-month-year hour:minute; Calendar months count from
                            // zero, hence the +1, HOUR is on a 12-hour clock, and no field is
                            // zero-padded, so seven minutes past the hour shows as ":7".
                            String d = c.get(Calendar.DATE)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.YEAR)+" "+c.get(Calendar.HOUR)+":"+c.get(Calendar.MINUTE);
                            processed.setDateTime(d);
                            ArrayList<ResultFile> resultFiles = new ArrayList<ResultFile>();
                            resultFiles.add(new ResultFile(outputName, outputDir));
                            processed.setResultFiles(resultFiles);
                            db.saveProcessedFile(processed);
                            // The output screen opens unless the screen was turned or closed
                            // during the merge.
                            Intent intent = new Intent(appContext, MergeOutputActivity.class);
                            intent.putExtra("file", outputName);
                            intent.putExtra("path", outputDir);
                            intent.putExtra("type", "merge");
                            if (isAdded()) {
                                startActivity(intent);
                            }

                            // Closes each document loaded when its file was added; a close that
                            // fails is ignored so the rest still close.
                            for(int i=0;i<mergeFiles.size();i++) {
                                try {
                                    mergeFiles.get(i).getDocument().close();
                                } catch (IOException e) {

                                }
                            }
                            // Empties both lists and restores the start layout: placeholder text,
                            // centred add button, hidden merge button.
                            mergeFiles.clear();
                            ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.VISIBLE);
                            fileAdapter.clear();
                            addFilesButton.setVisibility(View.GONE);
                            addFilesCenterButton.setVisibility(View.VISIBLE);
                            fab.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // AsyncTask is used without type parameters, so the arguments arrive as Object[] and
            // are copied into a String[] for mergePdfs.
            return mergePdfs(java.util.Arrays.copyOf(params, params.length, String[].class));
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute already runs on the UI thread; showMergeResult posts the update through
            // the view, which needs no activity.
            showMergeResult((String) result);
        }

        /**
         * Shows the progress panel before the background work begins; it is skipped when no view
         * has been created.
         */
        @Override
        protected void onPreExecute() {
            getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (rootView != null) {
                                                    ((LinearLayout) rootView.findViewById(R.id.Process))
                                                            .setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
            );

        }
    }

    /**
     * Holds a row's views so a recycled row needs no new lookups.
     */
    static class FileViewHolder {
        TextView titleView;
        ImageButton deleteView;
        ImageButton handleView;
    }

    /**
     * ArrayAdapter with a second list, items, that getView reads and MergeTask merges from. Each
     * add, insert, remove and clear below updates both, including the base-class overrides, so the
     * two stay in the same order.
     */
    public class FileListAdapter extends ArrayAdapter {

        private ArrayList<PdfFile> items = new ArrayList<>();
        private LayoutInflater inflater;
        private int layoutResId;

        public FileListAdapter(Context context,
                               int layoutResourceId) {
            super(context, layoutResourceId);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutResId = layoutResourceId;
        }

        /**
         * Returns the live list rather than a copy, so the merge sees the current order.
         */
        public ArrayList<PdfFile> getFileList() {
            return items;
        }

        public void addFileItem(PdfFile item) {
            super.add(item);
            items.add(item);
            // Placeholder visibility follows mergeFiles rather than this adapter's list; both
            // callers add to mergeFiles before calling this.
            if (mergeFiles == null || mergeFiles.size() <= 0) {
                ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.INVISIBLE);
            }
        }

        public void insertFileItem(PdfFile item, int index) {
            super.insert(item, index);
            items.add(index, item);
        }

        public void add(Object item) {
            addFileItem((PdfFile) item);
        }

        /**
         * Called both when a row is deleted and at each drag step, where the item is inserted
         * again right after.
         */
        public void removeFileItem(PdfFile item) {
            super.remove(item);
            items.remove(item);
            if (mergeFiles == null || mergeFiles.size() <= 0) {
                ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.INVISIBLE);
            }
        }

        public void insert(Object object, int index) {
            insertFileItem((PdfFile) object, index);
        }

        public void remove(Object object) {
            removeFileItem((PdfFile) object);
        }

        public void clear() {
            super.clear();
            items.clear();
        }

        /**
         * Inflates a row only when there is none to recycle, wiring the delete button once per row
         * view; the handle listener is set on every call because it captures this position's item.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            FileViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, null);
                assert convertView != null;
                holder = new FileViewHolder();

                holder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                holder.deleteView = (ImageButton) convertView
                        .findViewById(R.id.btnDel);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the row's current file is kept in the button's tag, as rows are recycled;
                        // a deleted file leaves mergeFiles too
                        mergeFiles.remove(v.getTag());
                        fileAdapter.removeFileItem((PdfFile) v.getTag());
                    }
                });
                holder.handleView = (ImageButton) convertView.
                        findViewById(R.id.handle);
                convertView.setTag(holder);
            } else {
                holder = (FileViewHolder) convertView.getTag();
            }

            // The row's item comes from items, so the rows show the adapter's current order.
            final PdfFile item = items.get(position);
            holder.deleteView.setTag(item);

            holder.titleView.setText(item.getFileName());

            holder.handleView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing the handle starts a drag of this item; the list's touch listener
                    // then moves it as the finger moves.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setDragItem(item);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Highlights the row of the item being dragged; resetDragState clears dragItem, so
            // after a drag every row is transparent again.
            if (dragItem != null && dragItem.equals(item)) {
                convertView.setBackgroundColor(Color.parseColor("#9933b5e5"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }
    }

}
