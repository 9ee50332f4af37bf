/*
 * Appends timestamped lines to log.txt in the directory App.getApp().getAppFilePath() returns. One
 * shared instance comes from getInstance, and each call opens the file in append mode, writes one
 * line and closes it again.
 */
package com.tordalio.live.storage;

import com.tordalio.live.common.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试日志：每行前面加上时间，追加到应用文件目录下的 log.txt。
 */
public class FileStorage {
    private static FileStorage instance;

    public static synchronized FileStorage getInstance() {
        if (instance == null) {
            instance = new FileStorage();
        }
        return instance;
    }

    /**
     * Synchronized so lines written from several threads through this instance never interleave.
     */
    public synchronized void appendWithTime(String text) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(App.getApp().getAppFilePath(), "log.txt"), true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
