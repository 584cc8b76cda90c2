package com.galvedex.pdf_splitnmerge.adapter;

import com.c.c.g.a_2;

import java.io.Serializable;

/**
 * Holds a document together with its folder and file name. Serializing an instance also requires
 * the document's class to be Serializable.
 */
public class PdfFile implements Serializable {

    a_2 document;
    String dirPath;
    String fileName;

    public PdfFile(a_2 document, String dirPath, String fileName) {
        this.document = document;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public a_2 getDocument() {
        return document;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }
}
