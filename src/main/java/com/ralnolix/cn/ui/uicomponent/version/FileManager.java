package com.ralnolix.cn.ui.uicomponent.version;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files under the shared storage root; names are paths like those in RecordsPath
 * ("/ralnolix/download/..."), taken relative to that root.
 */
public class FileManager {

    private static FileManager instance;

    private FileManager() {
    }

    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * True when the shared storage is mounted and writable.
     */
    public boolean checkSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Full file for a name relative to the storage root.
     */
    private File getFile(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }

    /**
     * Makes sure the folder of the file exists; false when it cannot be created.
     */
    public boolean checkParentAndCreate(String fileName) {
        File parent = getFile(fileName).getParentFile();
        if (parent == null) {
            return false;
        }
        return parent.isDirectory() || parent.mkdirs();
    }

    /**
     * Creates the file empty, replacing an older one of the same name; null on failure.
     */
    public File createNewFile(String fileName) {
        File file = getFile(fileName);
        try {
            if (file.exists() && !file.delete()) {
                return null;
            }
            if (!checkParentAndCreate(fileName)) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
