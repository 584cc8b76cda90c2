package com.galvedex.pdf_splitnmerge.adapter;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.Serializable;

/**
 * Holds a document together with its folder and file name. Serializing an instance also requires
 * the document's class to be Serializable.
 */
public class PdfFile implements Serializable {

    PDDocument document;
    String dirPath;
    String fileName;

    public PdfFile(PDDocument document, String dirPath, String fileName) {
        this.document = document;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public PDDocument getDocument() {
        return document;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }
}
