/*
 * Lets the user pick one PDF, choose a page range, a page count per part and a destination folder,
 * then splits the PDF in the background, saves each part, records the run in the database and
 * opens a results screen. A load button opens the picker. The picker's result reaches
 * onActivityResult, and loadPdf then opens the document and fills the form. startSplit receives
 * the destination path, reads the form and runs SplitTask. SplitTask clamps the range, splits with
 * the PDFBox Splitter into the static splitDocs, writes the parts through splitAndSave, and
 * finally calls onSplitFinished on the UI thread. splitDocs is shared with SplitOutputActivity,
 * and the page fields are written on the UI thread and read on the background thread.
 */
package com.galvedex.pdf_splitnmerge.split;

import a.a.a.PermissionCallback;
import a.a.a.PermissionHelper;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.b.a.a.SimpleFilePickerDialog;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.galvedex.pdf_splitnmerge.MainActivity;
import com.galvedex.pdf_splitnmerge.R;
import com.galvedex.pdf_splitnmerge.database.DatabaseHelper;
import com.galvedex.pdf_splitnmerge.database.ProcessedFile;
import com.galvedex.pdf_splitnmerge.database.ResultFile;
import com.tom_roush.pdfbox.multipdf.Splitter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SplitFragment extends Fragment
{
    /**
     * Holds the parts of the latest split. It is static so SplitOutputActivity can read the same
     * list after it is launched, and it is set to null before each split, then replaced by the
     * splitter's result.
     */
    public static ArrayList<PDDocument> splitDocs;

    Context context;
    /**
     * The PDF currently loaded. loadPdf closes the previous one when a new file opens, and a
     * failed split closes it when no parts were made.
     */
    PDDocument document = null;
    /**
     * Request code for the file picker; onActivityResult acts only on results carrying this code.
     */
    int filePickRequest=100;
    FloatingActionButton fabPickDir;
    String dirPath="";
    TextView fileNameView;
    TextView totalPageView;
    EditText startField;
    EditText endField;
    EditText splitNumField;
    EditText outputField;
    TextView defaultTextView;
    Button loadButtonTop;
    Button loadButtonCenter;
    String fileName = "";
    /**
     * processedIndex and totalFiles feed the "Processing: n/m files" text that splitAndSave posts
     * for each part.
     */
    int processedIndex ;
    int totalFiles;
    String outputDir = "";
    View rootView = null;
    String outputName = "";
    boolean isActive = true;
    /**
     * startPage, endPage and splitCount are parsed in startSplit, then read and possibly clamped
     * by the background split.
     */
    int startPage;
    int endPage;
    int splitCount;

    /**
     * Opens the picker only when storage permission is already held; otherwise
     * checkStoragePermission asks for it and no picker opens on this press.
     */
    private void startFilePicker()
    {
        if(checkStoragePermission())
        {
            Intent intent = new Intent(getActivity(), FilePickerActivity.class);
            // The configuration limits the picker to files ending in "pdf" and to one selection,
            // matching onActivityResult, which accepts only a one-item list.
            intent.putExtra("CONFIGS", new Configurations.Builder().g(true).c(false)
                    .h(false).e(true).f(false).d(false).a(true)
                    .setSuffixes(new String[]{"pdf"})
                    .setMaxSelection(1).b(true).build());

            startActivityForResult(intent, filePickRequest);
        }

    }

    /**
     * Returns true only if write storage permission is held; when it is missing, it starts a
     * request through PermissionHelper and returns false at once without waiting for the answer.
     */
    private boolean checkStoragePermission()
    {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            PermissionHelper.request(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback()
            {
                @Override
                public void onGranted()
                {

                }

            });

            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Asks for the base name of the output parts in a text dialog prefilled with outputName, not
     * with the current field text.
     */
    public void showOutputNameDialog()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                new MaterialDialog.Builder(getActivity())
                        .title("Output File")
                        .content("Enter base name for processed files:")
                        .positiveText("Save")
                        .callback(new MaterialDialog.ButtonCallback()
                        {
                            @Override
                            public void onPositive( MaterialDialog dialog )
                            {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        }).input(outputName, null, new MaterialDialog.InputCallback()
                {
                    @Override
                    public void onInput( MaterialDialog dialog, CharSequence input )
                    {
                        // Empty input leaves outputName and the field unchanged; otherwise both
                        // take the new text, and splitAndSave later reads the field.
                        if (input.length() > 0)
                        {
                            outputName = input.toString();
                            outputField.setText(input);
                        }
                    }
                })
                        .show();
            }
        });
    }

    /**
     * Opens the picked file as the current document and resets the form. A null file or a load
     * failure shows a message and keeps the previous document loaded.
     */
    public void loadPdf(MediaFile mediaFile)
    {
        if(mediaFile==null)
        {
            if(rootView!=null)
            {
                Snackbar.make(rootView, "file not selected", Snackbar.LENGTH_SHORT).show();
            }

            return;
        }


        File file= new File(mediaFile.getPath());
        PDDocument initDocument=null;
        try
        {
            initDocument= PDDocument.load(file);
        }
        catch(IOException e)
        {
            if(rootView!=null)
            {
                Snackbar.make(rootView, "unable to open selected PDF file", Snackbar.LENGTH_SHORT).show();
            }

            return;
        }

        // The document loaded before is closed as the new one replaces it.
        if(document!=null)
        {
            try
            {
                document.close();
            }
            catch(IOException ignored)
            {

            }
        }
        document= initDocument;
        fileName=file.getName();

        // The view updates run only while the fragment has a view; the document is replaced either
        // way.
        if(rootView!=null)
        {
            fileNameView.setText(fileName);
            totalPageView.setText(String.format( Locale.ENGLISH,"%d",document.getNumberOfPages()));
            defaultTextView.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.scrollData).setVisibility(View.VISIBLE);
            fabPickDir.setVisibility(View.VISIBLE);

            // The defaults cover the whole file in one-page parts, e.g. a 12-page file gets start
            // 1, end 12, split 1.
            startField.setText("1");
            endField.setText(String.format(Locale.ENGLISH, "%d", document.getNumberOfPages()));
            splitNumField.setText("1");

            startPage =1;
            endPage=document.getNumberOfPages();

            loadButtonCenter.setVisibility(View.GONE);
            loadButtonTop.setVisibility(View.VISIBLE);

            // Drops the last four characters of the name, so "report.pdf" gives the default base
            // name "report".
            String name=file.getName().substring(0,fileName.length()-4);
            outputField.setText(name);

        }
    }

    /**
     * Receives the destination directory, reads the form and runs the split on a new SplitTask.
     */
    public void startSplit( String path)
    {
        // The three fields must hold integers. Empty or non-numeric text shows a message and
        // starts no split.
        try
        {
            startPage =Integer.parseInt(startField.getText().toString());
            endPage =Integer.parseInt(endField.getText().toString());
            splitCount =Integer.parseInt(splitNumField.getText().toString());
        }
        catch(NumberFormatException e)
        {
            Snackbar.make(rootView, "Start, end and split must be numbers", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // outputDir builds each saved file's path and is passed to the results screen.
        outputDir=path;

        // The "" argument reaches doSplit but is not read there.
        new SplitTask().execute("");
    }

    /**
     * Runs doSplit off the UI thread, then passes its result to onSplitFinished on the UI thread.
     * onPreExecute shows the "Process" panel and onSplitFinished hides it.
     */
    public class SplitTask extends AsyncTask<String, String, String>
    {
        protected String doInBackground( String... params )
        {
            return doSplit(params);
        }

        @Override
        protected void onPostExecute( String s )
        {
            onSplitFinished(s);
        }

        @Override
        protected void onPreExecute()
        {
            // onPreExecute already runs on the UI thread, so this Runnable runs before the
            // background work starts.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(rootView!=null)
                    {
                        ((LinearLayout)rootView.findViewById(R.id.Process)).setVisibility(View.VISIBLE);
                    }

                }
            });

        }

        /**
         * Returns "e1" when splitting throws and "" otherwise; onSplitFinished uses this together
         * with splitDocs. Messages are posted through rootView because this runs on the background
         * thread.
         */
        protected String doSplit(String... params)
        {
            Splitter sp=new Splitter();

            if(document==null)
            {
                rootView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Snackbar.make(rootView, "Unable to open document for processing", Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
            else
            {
                // Out-of-range values are pulled into the document: a start below 1 becomes 1, an
                // end of 50 on a 12-page file becomes 12, and a split count of 0 or less becomes
                // 1.
                if (startPage < 1)
                    startPage = 1;
                sp.setStartPage(startPage);

                if (endPage > document.getNumberOfPages())
                    endPage = document.getNumberOfPages();
                sp.setEndPage(endPage);

                if (splitCount < 1)
                    splitCount = 1;
                // The splitter starts a new part every splitCount pages, so pages 1 to 10 with a
                // count of 3 give four parts of 3, 3, 3 and 1 pages.
                sp.setSplitAtPage(splitCount);

                // Parts of an earlier split are dropped, so a failure below finds no parts.
                splitDocs=null;
                try
                {
                    splitDocs= (ArrayList<PDDocument>) sp.split(document);
                }
                catch (IOException e)
                {
                    rootView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Snackbar.make(rootView, "Not enough memory available to process this file", Snackbar.LENGTH_SHORT).show();
                        }
                    });

                    // The source document is closed only when no parts were produced.
                    try
                    {
                        if(splitDocs==null || splitDocs.size()==0)
                            document.close();
                    }
                    catch (IOException e1)
                    {
                        rootView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Snackbar.make(rootView, "Not enough Memory available to process this file", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // "e1" marks the failure, so onSplitFinished records nothing and opens no
                    // results screen.
                    return "e1";

                }

                // Reached only after split returned, so splitAndSave finds splitDocs set.
                splitAndSave();
            }


            return "";

        }

        /**
         * Runs on the UI thread from onPostExecute. A failed split leaves splitDocs null, so it
         * also ends at the encoding message below.
         */
        protected void onSplitFinished( final String s )
        {
            rootView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(rootView!=null)
                    {
                        ((LinearLayout)rootView.findViewById(R.id.Process)).setVisibility(View.INVISIBLE);
                    }

                }
            });

            if(splitDocs==null || splitDocs.size()==0)
            {
                if(rootView!=null)
                {
                    Snackbar.make(rootView, "Sorry! There is encoding problem with your selected PDF file", Snackbar.LENGTH_SHORT).show();
                }

                return ;
            }

            // On success, the run is stored in the database as a "Split" entry listing one result
            // file per part, then the results screen opens with the directory and base name.
            if (!s.equals("e1"))
            {
                DatabaseHelper db = new DatabaseHelper(context);
                ProcessedFile pf=new ProcessedFile();
                pf.setName(fileName);
                pf.setType("Split");

                Calendar calendar = Calendar.getInstance();

                // Formats as day-month-year hour:minute without zero padding. Calendar.MONTH
                // counts from 0, hence the +1, and Calendar.HOUR is the 12-hour clock value.
                String date= calendar.get(Calendar.DAY_OF_MONTH)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.YEAR)+" "+calendar.get(Calendar.HOUR)+":"+calendar.get(Calendar.MINUTE);

                pf.setDateTime(date);
                ArrayList<ResultFile> r=new ArrayList<>();

                for(int i=0;i<splitDocs.size();i++)
                {
                    // Names match those splitAndSave writes, numbered from 0: base "report" with
                    // three parts gives report_0.pdf, report_1.pdf and report_2.pdf.
                    r.add(new ResultFile(outputName + "_" + i + ".pdf", outputDir));
                }

                pf.setResultFiles(r);

                db.saveProcessedFile(pf);

                //start new Activity, unless the screen was turned or closed during the split
                Intent intent =new Intent(context, SplitOutputActivity.class);
                intent.putExtra("dir",outputDir);
                intent.putExtra("file", outputName);
                intent.putExtra("type","split");
                if(isAdded())
                    startActivity(intent);

                // The form is hidden and the default text shown again, though the document stays
                // loaded.
                if(rootView!=null)
                {
                    ((TextView) rootView.findViewById(R.id.defaultText)).setVisibility(View.VISIBLE);
                    ((ScrollView) rootView.findViewById(R.id.scrollData)).setVisibility(View.INVISIBLE);
                }

            }

        }

    }

    /**
     * Saves every part to outputDir as the base name, an underscore, the index and ".pdf", reading
     * the base name from the output field at this point. A failed save shows a message and the
     * loop goes on with the next part.
     */
    public void splitAndSave()
    {
        outputName=outputField.getText().toString();
        totalFiles=splitDocs.size();

        for(int i = 0; i< splitDocs.size(); i++)
        {
            // processedIndex counts from 1 for the progress text, while the file name uses the
            // 0-based i.
            processedIndex =i+1;

            try
            {
                // This runs on the background thread, so the text update is posted to the UI
                // thread through the view, which needs no activity.
                rootView.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        ((TextView)rootView.findViewById(R.id.processText)).setText("Processing: "+processedIndex+"/"+totalFiles+" files");
                    }
                });

                splitDocs.get(i).save( outputDir+"/"+ outputName +"_"+i+".pdf");
            }
            catch (IOException e)
            {
               rootView.post(new Runnable()
               {
                   @Override
                   public void run()
                   {
                        Snackbar.make(rootView, "Unable to save processed file - maybe not enough memory?", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                   }
               });

            }

        }

    }

    /**
     * Handles only the picker's request, and loads the file when the result holds exactly one
     * MediaFile under "MEDIA_FILES". The super call runs for every result.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {

        if (requestCode == filePickRequest && data != null)
        {
            ArrayList<MediaFile> files=data.getParcelableArrayListExtra("MEDIA_FILES");

            if(files!=null && files.size()==1)
            {
                // Shows the picked name and path before the file is loaded.
                Toast.makeText(getActivity(),"Name: "+files.get(0).getName()+" , Path: "+files.get(0).getPath(),Toast.LENGTH_SHORT).show();
                loadPdf(files.get(0));
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the view and wires the buttons. It stores the application context, which
     * onSplitFinished uses for the database and the results intent.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context=getActivity().getApplicationContext();

        rootView= inflater.inflate(R.layout.split_fragment,container, false);

        fabPickDir =(FloatingActionButton)rootView.findViewById(R.id.fab);

        // The destination button is shown here only if the data panel is already visible after
        // inflation; otherwise loadPdf shows it.
        if(rootView.findViewById(R.id.scrollData).getVisibility()==View.VISIBLE)
            fabPickDir.setVisibility(View.VISIBLE);

        loadButtonTop=(Button) rootView.findViewById(R.id.btnLoadFileTop);
        loadButtonCenter =(Button) rootView.findViewById(R.id.btnLoadFileCenter);

        loadButtonCenter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                startFilePicker();

            }
        });

        loadButtonTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                startFilePicker();
            }
        });

        // The top load button stays hidden until loadPdf swaps it in for the center one.
        loadButtonTop.setVisibility(View.INVISIBLE);

        // Asks MainActivity for a single folder under external storage; the tag identifies this
        // request to that picker.
        fabPickDir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                ((MainActivity)getActivity()).showFolderPicker("Select destination directory", Environment.getExternalStorageDirectory().getAbsolutePath(), SimpleFilePickerDialog.CompositeMode.FOLDER_ONLY_SINGLE_CHOICE,"SPLIT_OUTPUT PICK_DIALOG");

            }
        });

        fileNameView= (TextView) rootView.findViewById(R.id.txtFileName);
        totalPageView=(TextView) rootView.findViewById(R.id.txtTotalPage);
        defaultTextView =(TextView) rootView.findViewById(R.id.defaultText);

        startField =(EditText) rootView.findViewById(R.id.etStart);
        endField =(EditText) rootView.findViewById(R.id.etEnd);
        splitNumField =(EditText) rootView.findViewById(R.id.etSplitNum);
        outputField =(EditText) rootView.findViewById(R.id.etOutputFile);

        // Tapping the output field also opens the name dialog.
        outputField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               showOutputNameDialog();
            }
        });

        return rootView;
    }
}
