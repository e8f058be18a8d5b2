package com.fenvetra.newmarathistatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.fenvetra.newmarathistatus.pojo.RemoteConfig;
import com.fenvetra.newmarathistatus.utils.UserStatus;
import com.fenvetra.stubbackend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The stand-in backend for tests and the start: one server a class loader, and the app's server
 * setting pointed at it.
 */
public final class Backend {
    /**
     * Started on first use of Backend. If the start fails, the IOException becomes an
     * IllegalStateException and the class fails to initialise.
     */
    public static final BackendServer SERVER = start();

    static {
        // Retrofit hands its callbacks to the main thread, as on a device, only when the VM is
        // Dalvik. It picks its platform once, when its class loads in a sandbox: before the app.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Backend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally, so later code sees the real VM name even if loading the class
            // fails.
            System.setProperty("java.vm.name", vm);
        }
    }

    private static BackendServer start() {
        try {
            return new BackendServer().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points the app's server link and key at the stand-in backend. Frames then come only as the
     * clock moves, so the FAB's endless pulse cannot hold the looper. FileProvider forgets the
     * external storage folder of an earlier test.
     */
    public static void point() {
        ShadowChoreographer.setPaused(true);
        try {
            // sCache is a private static map inside FileProvider. If the field is renamed, the
            // lookup fails here with IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserStatus.setRemoteConfig(new RemoteConfig(true, SERVER.baseUrl(), SERVER.key()),
                RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock in step, until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is 10,000 ms of wall-clock time. Each round advances the looper by 20 ms,
        // then sleeps 20 ms so background threads such as network calls can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }
}
