/*
 * Reads the app's first signing certificate as a character string and compares its String hash
 * with a fixed value. On a mismatch it schedules a process exit on the main looper, and if no
 * signature can be read it returns without acting.
 */
package com.talrenor.signaturecheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureVerifier
{
  public static void verifySignature(Context c)
  {
    PackageInfo packageInfo = null;
    Signature[] signatures = null;
    String sig = "";
    try
    {
        // GET_SIGNATURES is needed for packageInfo.signatures to be filled in; any exception
        // leaves signatures null, which leads to the early return below.
        packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
        signatures = packageInfo.signatures;
    } catch (Exception ex)
    {
        ;
    }

    if (signatures != null && signatures[0] != null)
    {
      sig = signatures[0].toCharsString();
    } else
    {
      return;
    }

    // Exits the app after a random 2-6 second delay when the signing certificate does not match.
    final int KEY_HASH = Integer.valueOf("1064545897").intValue();
    if (sig != null)
    {
        if (sig.hashCode() != KEY_HASH)
        {
          Handler handler = new Handler(Looper.getMainLooper());
          final int delay = 2 + new Random().nextInt(5);
          Runnable r = new Runnable()
          {
              @Override
              public void run()
              {
                  System.exit(0);
              }
          };
          // The delay is in seconds, so it is scaled to milliseconds (for example, 4 becomes
          // 4000); the exit runs later on the main thread, after this method has returned.
          handler.postDelayed(r, delay*1000);
          return;
        }
    }
  }
}
