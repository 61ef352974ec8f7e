/*
 * Holds the settings for one file sent in a request: the File, its media type, and the keys under
 * which the file and its name are placed. It has only plain accessors and checks no values, so any
 * field left unset stays null.
 */
package app.http.request;

import java.io.File;

public class FileParam {
    private String fileKey;
    private String mediaType;
    private File file;
    private String fileNameKey;

    public File getFile() {
        return this.file;
    }

    public String getFileKey() {
        return this.fileKey;
    }

    public String getFileNameKey() {
        return this.fileNameKey;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public void setFile(File fileLocation) {
        this.file = fileLocation;
    }

    public void setFileNameKey(String fileName) {
        this.fileNameKey = fileName;
    }

    public void setMediaType(String applicationType) {
        this.mediaType = applicationType;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
