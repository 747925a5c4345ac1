/*
 * Part of the Robolectric host: Robolectric's main looper is paused, so answers that arrive from
 * worker threads (Volley, the Bible client) run only when the host idles it. This idles it until
 * the screen shows what is awaited. Robolectric's wall clock also starts at 1970: setDeviceClock
 * sets it to this machine's time, as a device's clock would be.
 */
package com.dortezo.daily.devotion.stub;

import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class MainLoop {
    private MainLoop() {
    }

    /** Sets the device's wall clock to this machine's time. */
    public static void setDeviceClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Idles the main looper until done says so; fails after ten seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not show what was awaited within 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
