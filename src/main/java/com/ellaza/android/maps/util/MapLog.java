/*
 * Debug logger that, when enabled, prints a tagged message to standard output. It also appends the
 * message, with a millisecond timestamp, to a per-day text file on external storage, swallowing
 * any write failure.
 */
package com.ellaza.android.maps.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class MapLog
{
  public static boolean enabled = false;
  private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * SimpleDateFormat is not thread-safe; both instances are used only inside the synchronized
   * writeLine.
   */
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");

  /**
   * Opens, appends to and closes the day's file on every call. The file is named by the yyyyMMdd
   * date followed by _maplet.txt, so a new file starts each day.
   */
  private static synchronized void writeLine(String message)
  {
    FileOutputStream stream = null;
    long now = System.currentTimeMillis();
    try
    {
      File dir = new File("/sdcard/mapbar/MapLogs/");
      if ((!dir.exists()) || (!dir.isDirectory()))
        dir.mkdirs();
      StringBuilder pathBuilder = new StringBuilder();
      pathBuilder.append(dir.getAbsolutePath()).append(File.separator).append(dayFormat.format(Long.valueOf(now))).append("_maplet.txt");
      File file = new File(pathBuilder.toString());
      stream = new FileOutputStream(file, true);
      StringBuilder lineBuilder = new StringBuilder();
      lineBuilder.append(timeFormat.format(Long.valueOf(now))).append(" ").append(message).append("\n");
      // Text is written in GBK, so readers of the file must decode it the same way.
      byte[] bytes = lineBuilder.toString().getBytes("GBK");
      stream.write(bytes);
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
        }
    }
  }

  public static void log(String tag, String message)
  {
    if (enabled)
    {
      StringBuilder builder = new StringBuilder();
      builder.append(tag).append(" ").append(message);
      System.out.println(builder.toString());
      writeLine(builder.toString());
    }
  }
}
