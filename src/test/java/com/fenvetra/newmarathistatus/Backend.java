package com.fenvetra.newmarathistatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.fenvetra.stubbackend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stand-in backend for tests and the start: one server a class loader, and the app's server
 * setting pointed at it.
 */
public final class Backend {
    public static final BackendServer SERVER = start();

    private static BackendServer start() {
        try {
            return new BackendServer().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points the app's server link and key at the stand-in backend. Frames then come only as the
     * clock moves, so the FAB's endless pulse cannot hold the looper.
     */
    public static void point() {
        ShadowChoreographer.setPaused(true);
        UserStatus.setRemoteConfig(new RemoteConfig(true, SERVER.baseUrl(), SERVER.key()),
                RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock in step, until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
