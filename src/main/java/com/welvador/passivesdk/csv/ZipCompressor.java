package com.welvador.passivesdk.csv;

import com.welvador.passivesdk.service.SdkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the given files, each under its own name, into one zip file at zipPath.
 */
public class ZipCompressor {

    private final String tag = ZipCompressor.class.getSimpleName();
    private final File[] files;
    private final String zipPath;

    public ZipCompressor(File[] files, String zipPath) {
        this.files = files;
        this.zipPath = zipPath;
    }

    /**
     * Returns the zip file, or null when it could not be written.
     */
    public File compress() {
        File zipFile = new File(zipPath);
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
            return zipFile;
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in compress() : " + e.getMessage());
            return null;
        }
    }
}
