/*
 * Reports how an installed package is signed. System apps get the marker "SYSTEM", others the
 * lowercase hex MD5 of their first signing certificate. The result is null when the package is
 * unknown or has no signature.
 */
package com.ellaza.android.maps.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil
{
  public static String getSignatureHash(PackageManager packageManager, String packageName)
  {
    try
    {
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      if (applicationInfo != null)
      {
        // Bit 0x1 is ApplicationInfo.FLAG_SYSTEM, so signatures of system packages are never
        // hashed.
        int systemFlag = applicationInfo.flags & 0x1;
        if (systemFlag != 0)
        {
          return "SYSTEM";
        }
        // Flag 64 is PackageManager.GET_SIGNATURES, needed for the signatures array to be filled
        // in.
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
        if ((packageInfo != null) && (packageInfo.signatures != null) && (packageInfo.signatures.length != 0) && (packageInfo.signatures[0] != null))
        {
          byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
          MessageDigest digest = MessageDigest.getInstance("MD5");
          if (digest != null)
          {
            byte[] hashBytes = digest.digest(signatureBytes);
            if (hashBytes != null)
            {
              String str = toHex(hashBytes);
              return str;
            }
          }
        }
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    return null;
  }

  /**
   * Each byte becomes two lowercase hex digits, a negative byte formatted as its unsigned value,
   * so -1 gives "ff" and a 16-byte MD5 gives 32 characters.
   */
  private static String toHex(byte[] bytes)
  {
    StringBuffer buffer = new StringBuffer(2 * bytes.length);
    int length = bytes.length;
    for (int j = 0; j < length; j++)
    {
      Byte value = Byte.valueOf(bytes[j]);
      Object[] formatArgs = new Object[1];
      formatArgs[0] = value;
      buffer.append(String.format("%02x", formatArgs));
    }
    return buffer.toString();
  }
}
