/*
 * Model of one ResultFile row: an output's name and path, plus pid, the id of the job that
 * produced it.
 */
package com.galvedex.pdf_splitnmerge.database;

public class ResultFile {
    private String name;
    private String path;
    private int pid;

    public ResultFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
    public String getPath() {
        return path;
    }
}
