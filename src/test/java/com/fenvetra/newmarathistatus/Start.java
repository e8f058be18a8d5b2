package com.fenvetra.newmarathistatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the host's part. Runs the stand-in backend, points the server link at it,
 * launches the manifest's launcher activity, prints the texts on screen and saves a screenshot to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // The file path is relative to the working directory, and FileOutputStream throws if
        // target/ does not exist.
        screenshot(activity, new File("target/screen.png"));
    }

    /** Launches the launcher activity and lets it load from the backend. */
    static Activity launch() {
        Backend.point();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class is taken from the launcher intent, so a different launcher in the manifest is
        // followed without changing this code.
        Activity activity = (Activity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Done once the categories of the backend are listed.
        Backend.waitFor(() -> {
            ViewGroup list = activity.findViewById(R.id.trend_recycler);
            return list != null && list.getChildCount() > 0;
        });
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown views, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are GONE or INVISIBLE are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, so the decor view must already be laid
        // out. NATIVE graphics mode lets draw() paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
