/*
 * Robolectric tests that check whether SignatureVerifier.verifySignature queues a task on the main
 * looper, depending on whether the app's package signatures can be read. Each test changes the
 * shadow package manager first, then calls the verifier, then inspects the main looper's queue.
 */
package com.talrenor.signaturecheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Never runs the pending task: it would end the test JVM.
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest
{
  private final Context c = RuntimeEnvironment.getApplication();

  @Test
  public void wrongCertificateSchedulesExitFromThreadWithoutLooper() throws Exception
  {
    // Replaces the app's signatures with one made-up signature, so the verifier sees a certificate
    // it should reject.
    shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures =
        new Signature[] {new Signature("0123456789abcdef")};
    // The call runs on a new thread with no Looper, so a queued task must have been posted to the
    // main looper; join waits until posting is done.
    Thread t = new Thread(() -> SignatureVerifier.verifySignature(c));
    t.start();
    t.join();
    // The scheduled time is in uptime milliseconds, so subtracting the current uptime leaves the
    // requested delay.
    long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
        - SystemClock.uptimeMillis();
    // Any whole-second delay from 2000 to 6000 passes, such as 3000; 2500 would fail the modulo
    // check.
    assertTrue("delay " + delay, delay >= 2000 && delay <= 6000 && delay % 1000 == 0);
  }

  @Test
  public void unreadableSignaturesScheduleNothing()
  {
    // Removing the package leaves no signatures for the verifier to read.
    shadowOf(c.getPackageManager()).removePackage(c.getPackageName());
    SignatureVerifier.verifySignature(c);
    // A next scheduled time of 0 means the main looper has nothing queued.
    assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
  }
}
