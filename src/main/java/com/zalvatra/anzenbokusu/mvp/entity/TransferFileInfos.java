/*
 * Wraps a list of FileInfoIOS records, keeping the list reference as passed without copying it.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import java.util.List;

public class TransferFileInfos {
    private List<FileInfoIOS> fileInfos;

    public TransferFileInfos(List<FileInfoIOS> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public List<FileInfoIOS> getFileInfos() {
        return fileInfos;
    }
}
