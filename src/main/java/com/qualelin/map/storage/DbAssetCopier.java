/*
 * Copies the bundled city database from the app's assets into its private files directory. It
 * writes to a ".tmp" file first and renames it only after the full copy, so an interrupted copy is
 * not left under the final name.
 */
package com.qualelin.map.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbAssetCopier {

    public static void copyCityDb(Context context) {
        try (InputStream is = context.getAssets().open(DbTables.CITY_DB_NAME)) {// 读取asset目录下的数据库文件
            String path = context.getFilesDir() + "/" + DbTables.CITY_DB_NAME;
            File file = new File(path);
            // Once the database file exists this is a no-op, though the asset stream is still
            // opened and closed.
            if (!file.isFile()) {
                File tmp = new File(path + ".tmp");
                try (FileOutputStream fos = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        // 写入文件
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                }
                tmp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
