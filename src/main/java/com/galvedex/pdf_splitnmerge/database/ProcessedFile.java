/*
 * Plain model of one split or merge job as stored in the ProcessedFile table, plus the in-memory
 * list of outputs that saveProcessedFile writes to ResultFile.
 */
package com.galvedex.pdf_splitnmerge.database;

import java.util.ArrayList;

public class ProcessedFile {
    private int id;

    private String name;

    private String type;

    private String dateTime;

    /**
     * Stays null until set or first read; getProcessedFiles never fills it.
     */
    private ArrayList<ResultFile> resultFiles;

    public String getDateTime() {
        return dateTime;
    }

    public void setResultFiles(ArrayList<ResultFile> resultFiles) {
        this.resultFiles = resultFiles;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ResultFile> getResultFiles() {
        // Creates the list lazily so callers never get null, and later calls return that same
        // list.
        if (resultFiles == null)
            resultFiles = new ArrayList<ResultFile>();
        return resultFiles;
    }
}
