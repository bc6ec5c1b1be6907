/*
 * Wraps a list of file name strings, holding the given list reference itself without copying.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import java.util.List;

public class TransferThumbnails {
    private List<String> fileNames;

    public TransferThumbnails(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public List<String> getFileNames() {
        return fileNames;
    }
}
