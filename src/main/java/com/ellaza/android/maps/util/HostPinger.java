/*
 * Measures round-trip time to one image host by running the system ping command with five probes
 * and parsing its output. It then competes with other pingers through a shared PingResult. Under
 * that object's lock, a host whose average beats the current best becomes the saved host via
 * MapConfig.saveHost. Any failure is swallowed, and the child process is destroyed at the end.
 */
package com.ellaza.android.maps.util;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class HostPinger
  implements Runnable
{
  final String host;
  final PingResult result;
  final SharedPreferences preferences;
  /**
   * Position of the host in MapConfig.imgHosts; it is stored in preferences if this host wins.
   */
  final int index;

  HostPinger(String host, PingResult result, SharedPreferences preferences, int index)
  {
    this.host = host;
    this.result = result;
    this.preferences = preferences;
    this.index = index;
  }

  @Override
  public void run()
  {
    int replyCount = 0;
    Process process = null;
    try
    {
      // The scheme prefix is stripped because ping takes a bare host name.
      process = Runtime.getRuntime().exec("ping -c 5 " + this.host.replace("http://", ""));
      InputStreamReader inputReader = new InputStreamReader(process.getInputStream());
      BufferedReader reader = new BufferedReader(inputReader, 1024);
      String line = reader.readLine();
      double totalTime = 0.0D;
      String address = "";
      // the first line is the ping header; read up to five reply lines
      for (int lineIndex = 0; (line != null) && (lineIndex < 5); lineIndex++)
      {
        line = reader.readLine();
        MapLog.log("Configs", line);
        // From a reply containing "time=12.5 ms", the text between "time=" and "ms" parses to
        // 12.5. Lines without a parsable time are not counted.
        int timeStart = line.indexOf("time=");
        if (timeStart > 0)
        {
          int timeEnd = line.indexOf("ms", timeStart);
          if (timeEnd > 0)
            try
            {
              totalTime += Double.parseDouble(line.substring(timeStart + 5, timeEnd).trim());
              replyCount++;
            }
            catch (Exception e)
            {
            }
        }
        // The source address is the trimmed text between "from" and the next colon; the last
        // matching line wins.
        int fromStart = line.indexOf("from");
        if (fromStart > 0)
        {
          int fromEnd = line.indexOf(":", fromStart);
          if (fromEnd > 0)
            try
            {
              address = line.substring(fromStart + 4, fromEnd).trim();
            }
            catch (Exception e)
            {
            }
        }
      }
      // At least three of the five replies must carry a time, so a host losing most packets never
      // wins.
      if (replyCount > 2)
      {
        double average = totalTime / replyCount;
        synchronized (this.result)
        {
          if (average < this.result.getAverage())
          {
            this.result.setAverage(average);
            MapConfig.saveHost(this.host, address, this.preferences, this.index);
            MapLog.log("Configs", "imgCurrentHost=" + MapConfig.imgHost + "; " + address + "; Average=" + average + " ms");
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (process != null)
        process.destroy();
    }
  }
}
