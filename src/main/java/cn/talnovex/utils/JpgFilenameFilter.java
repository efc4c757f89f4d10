/*
 * Filename filter that accepts only names ending in lowercase ".jpg"; the directory argument is
 * ignored.
 */
package cn.talnovex.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Jpg FileName filter
 */

final class JpgFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".jpg");
    }
}
