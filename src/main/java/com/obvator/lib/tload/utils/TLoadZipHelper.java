/*
 * Extracts every entry of a zip archive into a directory in two passes over the same ZipFile: the
 * first sums the entries' uncompressed sizes, and the second writes each entry and reports running
 * progress to a listener. unzip stores the extraction directory's canonical path in a static field
 * that unzipEntry later reads, so unzip must set it before any entry is written. Failures never
 * escape as exceptions; each one ends the run with an UnzipResult whose cause and byte counts show
 * how far it got.
 */
package com.obvator.lib.tload.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * 压缩包解压工具类
 */

public class TLoadZipHelper {
    private static final String TAG = TLoadZipHelper.class.getSimpleName();
    /**
     * Canonical extraction directory with a trailing separator, compared against each file entry's
     * canonical path; the separator keeps a sibling such as /data/out2 from matching /data/out.
     */
    private static String destinationPath;

    /**
     * 解压
     */
    public static UnzipResult unzip(File zipFilePath, File extractDirPath,
                                    OnUnzipListener unzipListener) {
        ZipFile mZipFile;
        long totalUnzipByteSize;
        long currentUnzipByteSize;
        try {
            destinationPath = extractDirPath.getCanonicalPath() + File.separator;
            mZipFile = new ZipFile(zipFilePath);
            Enumeration entries = mZipFile.entries();

            totalUnzipByteSize = 0L;
            currentUnzipByteSize = 0L;

            // ZipEntry.getSize returns -1 for an unknown size, and the sum takes that value as is;
            // entries of 100 and 300 bytes give a total of 400.
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                totalUnzipByteSize += zipEntry.getSize();
            }
        } catch (ZipException zipException) {
            // ZipException is a subclass of IOException, so it must be caught first to be reported
            // as a format error rather than an I/O error.
            return new UnzipResult(UnzipEndCause.ZIP_FORMAT_ERROR, 0L, 0L);
        } catch (IOException ioException) {
            return new UnzipResult(UnzipEndCause.IO_ERROR, 0L, 0L);
        }

        try {
            Enumeration entryEnumeration = mZipFile.entries();
            while(entryEnumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entryEnumeration.nextElement();

                // Only a RuntimeException, such as a failed createDirectory, is caught here and
                // ends the run as UNKNOW with the counts so far; checked exceptions fall through
                // to the outer catch.
                try {
                    unzipEntry(mZipFile, entry, extractDirPath);
                } catch (RuntimeException entryException) {
                    return new UnzipResult(UnzipEndCause.UNKNOW, totalUnzipByteSize, currentUnzipByteSize);
                }

                // Progress advances only after an entry is fully written, so with the sizes above
                // the listener gets (400, 100, name) and then (400, 400, name).
                currentUnzipByteSize += entry.getSize();
                unzipListener.onUnzipUpdate(totalUnzipByteSize, currentUnzipByteSize, entry.getName());
            }
        } catch (Exception e) {
            Log.d(TAG, "ZipHelper.unzip() - Error extracting file " + zipFilePath + ": " + e);
            UnzipEndCause cause = UnzipEndCause.UNKNOW;
            try {
                // 磁盘空间不足
                if (e instanceof IOException) {
                    String message = e.getMessage();
                    // Counts the failure as lack of disk space only when the message contains the
                    // errno name padded by spaces somewhere after its first character.
                    if (message != null && message.indexOf(" ENOSPC ") > 0) {
                        cause = UnzipEndCause.ENOSPC;
                    }
                }
            } catch (Exception checkException) {
                Tlog.e(TAG, checkException.getMessage());
            }
            return new UnzipResult(cause, totalUnzipByteSize, currentUnzipByteSize);
        } finally {
            // Closes the archive on every exit from the second pass, including the early returns.
            IOUtils.closeQuietly(mZipFile);
        }

        return new UnzipResult(UnzipEndCause.COMPLETE, totalUnzipByteSize, currentUnzipByteSize);
    }

    private static void unzipEntry(ZipFile zipfile, ZipEntry entry,
                                   File extractDirPath) throws Exception {
        if(entry.isDirectory()) {
            createDirectory(new File(extractDirPath, entry.getName()));
        } else {
            File file = new File(extractDirPath, entry.getName());
            String canonicalPath = file.getCanonicalPath();
            // Rejects any file entry whose resolved path leaves the extraction directory, such as
            // a name with ../ segments; the thrown checked Exception reaches unzip's outer catch
            // and is reported as UNKNOW.
            if (!canonicalPath.startsWith(destinationPath)) {
                throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
            }

            // Creates missing parent folders so that a file entry can be written even when no
            // directory entry for its folder came before it.
            if(!file.getParentFile().exists()) {
                createDirectory(file.getParentFile());
            }

            BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));

            try {
                IOUtils.copy(inputStream, outputStream);
            } catch (Exception e) {
                Log.e(TAG, "ZipHelper.unzipEntry() - Error: " + e);
                throw e;
            } finally {
                // Closing the output first flushes its buffer to the file; both streams are closed
                // whether or not the copy failed.
                outputStream.close();
                inputStream.close();
            }
        }

    }

    private static void createDirectory(File dir) {
        // Succeeds when the directory already exists; a failed mkdirs throws a RuntimeException,
        // which unzip reports as UNKNOW.
        if(!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("Can't create directory " + dir);
        }
    }

    /**
     * Called on unzip's thread once per entry, after that entry has been written.
     */
    public interface OnUnzipListener {
        void onUnzipUpdate(long totalSize, long currentSize, String entryName);
    }

    /**
     * totalOffset is the summed entry size and currentOffset the size of the entries fully written
     * before the run ended; both are zero when the archive could not be opened or listed.
     */
    public static class UnzipResult {
        public TLoadZipHelper.UnzipEndCause endCause;
        public long totalOffset;
        public long currentOffset;

        public UnzipResult(TLoadZipHelper.UnzipEndCause endCause, long totalOffset, long currentOffset) {
            this.endCause = endCause;
            this.totalOffset = totalOffset;
            this.currentOffset = currentOffset;
        }
    }

    /**
     * UNKNOW covers every failure not identified as a format, I/O or disk-space error, including
     * the path check.
     */
    public enum UnzipEndCause {
        UNKNOW,
        COMPLETE,
        ZIP_FORMAT_ERROR,
        IO_ERROR,
        ENOSPC
    }
}
