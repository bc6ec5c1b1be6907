/*
 * Compares two directory entries for sorting: their kind is checked before their names, and null
 * names are allowed.
 */
package unnamed;

import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;

import java.util.Comparator;

/**
 * Folders before files, then by name ignoring case.
 */
public class DirectoryFileComparator implements Comparator<DirectoryFile> {
    @Override
    public int compare(DirectoryFile a, DirectoryFile b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        // A null name is read as the empty string, which sorts ahead of any non-empty name.
        String nameA = a.getName() == null ? "" : a.getName();
        String nameB = b.getName() == null ? "" : b.getName();
        return nameA.compareToIgnoreCase(nameB);
    }
}
