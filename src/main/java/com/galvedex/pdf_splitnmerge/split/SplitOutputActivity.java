/*
 * Lists the PDF files from a split or from a stored history entry, chosen by the "type" extra, and
 * opens a returned PDF in an external viewer. "split" shows the parts in SplitFragment.splitDocs
 * with the given base name and directory. "history" loads the stored result files for the "pid"
 * extra through DatabaseHelper and shows the first one's path. The open-directory button is
 * hidden.
 */
package com.galvedex.pdf_splitnmerge.split;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.pdf_splitnmerge.R;
import com.galvedex.pdf_splitnmerge.adapter.HistoryFileAdapter;
import com.galvedex.pdf_splitnmerge.adapter.SplitFileAdapter;
import com.galvedex.pdf_splitnmerge.database.DatabaseHelper;
import com.galvedex.pdf_splitnmerge.database.ResultFile;

import java.io.File;
import java.util.ArrayList;

public class SplitOutputActivity extends AppCompatActivity
{
    /**
     * Request code of the view request whose result onActivityResult handles.
     */
    int viewRequestCode=600;

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Acts only on an OK result for viewRequestCode, and opens the returned file only if its
        // name ends in ".pdf", compared case-sensitively, so "a.PDF" does nothing.
        if(requestCode==viewRequestCode && resultCode==RESULT_OK)
        {
            Uri uri = data.getData();
            // Any exception while building the view intent shows "File not found". This covers
            // missing data, a null path, or a name shorter than four characters.
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(uri.getPath());

                String ext= file.getName().subSequence(file.getName().length()-4,file.getName().length()).toString();
                if(ext.equals(".pdf"))
                {
                    intent.setDataAndType(Uri.fromFile(file),"application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // If no installed app handles PDF, a message is shown instead of a viewer.
                    try
                    {
                        startActivity(intent);
                    }
                    catch(ActivityNotFoundException e)
                    {
                        Snackbar.make(findViewById(R.id.list_doc), "No handler for this type of file.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
            catch(Exception e)
            {
                Snackbar.make(findViewById(R.id.list_doc), "File not found", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.split_dialog);


        // The action bar setup is wrapped because getSupportActionBar returns null when the theme
        // has no action bar; any failure here is ignored.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Processed Files");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }
        catch(Exception ignored)
        {

        }



        ListView lvDoc=(ListView)findViewById(R.id.list_doc);
        final String filename= getIntent().getStringExtra("file");
        final String dir= getIntent().getStringExtra("dir");

        ((TextView)findViewById(R.id.txtPath)).setText(dir);

        String type= getIntent().getStringExtra("type");  //split or history
        ArrayAdapter aa;

        if(type.equals("split"))
        {
            // With no parts, the list gets no adapter and stays empty.
            if(SplitFragment.splitDocs!=null && SplitFragment.splitDocs.size()>0)
            {
                aa = new SplitFileAdapter(this, R.layout.doc_row, SplitFragment.splitDocs, filename, dir);
                lvDoc.setAdapter(aa);
            }
        }
        else if(type.equals("history"))
        {
            // A missing "pid" reads as 0.
            int id= getIntent().getIntExtra("pid",0);
            DatabaseHelper db=new DatabaseHelper(getApplicationContext());
            ArrayList<ResultFile> files=db.getResultFilesByPid(id);
            // The path text first shows the "dir" extra and is replaced by the first result file's
            // path when the database returns a list.
            String shownPath=dir;
            if(files!=null)
                shownPath=files.get(0).getPath();

            ((TextView)findViewById(R.id.txtPath)).setText(shownPath);

            aa = new HistoryFileAdapter(this, R.layout.doc_row, files, filename);
            lvDoc.setAdapter(aa);
        }


        // The button's click handler does nothing, and the button is removed from the layout with
        // GONE.
        Button btn=(Button)findViewById(R.id.btnOpenDir);

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
            }
        });

        btn.setVisibility(View.GONE);
    }
}
