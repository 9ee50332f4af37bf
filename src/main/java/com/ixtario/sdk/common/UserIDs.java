package com.ixtario.sdk.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Helper class used to generate and persist an id of a user's installation of your
 * application. This ID is the MD5 hash of a random UUID.
 */
public class UserIDs {
    private static final String INSTALLATION_FILE = "INSTALLATION";
    private static String cachedId;

    /**
     * Static method used to get or generate an id for a user's installation of an app. Note, that
     * this id is only local to the installation and is not guaranteed to be unique at a global or
     * per-device level.
     */
    public synchronized static String id(final Context context) {
        // Synchronized, so concurrent first calls create the file once. Later calls return the
        // in-memory copy without touching disk.
        if (cachedId == null) {
            final File installation = new File(context.getFilesDir(), INSTALLATION_FILE);
            try {
                if (!installation.exists())
                    writeId(installation);
                cachedId = readFile(installation);
            } catch (Exception e) {
                // Any I/O failure becomes an unchecked exception for the caller.
                throw new RuntimeException(e);
            }
        }

        return cachedId;
    }

    /**
     * Read a cached id for the installation file.
     *
     * @return the read id
     */
    private static String readFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // The whole file is read; its length is cast to int.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();

        // Decoded with the platform default charset, matching how writeId encoded it.
        return new String(bytes);
    }

    /**
     * Write a generated installation id to the local installation file.
     */
    private static void writeId(File file) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(file);
        // The id is the bytes of Apps.md5 applied to a fresh random UUID string.
        outputStream.write(Apps.md5(UUID.randomUUID().toString()).getBytes());
        outputStream.close();
    }
}
