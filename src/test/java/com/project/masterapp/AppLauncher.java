/*
 * Runs the app inside Robolectric against a local ApiServer and follows the chain of activities
 * the app starts on its own. Each screen is built and set up, then given 1.5 seconds of looper and
 * real time. Its visible texts are then printed and its decor view is drawn to a numbered PNG. The
 * next intent the screen started becomes the next screen, up to ten screens.
 */
package com.project.masterapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The run command's host (not a test): starts the API stand-in, opens the launcher screen and follows
 * the screens the app opens by itself, printing each one's texts and saving it as target/screens/N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // The server listens at the base URL string resource, so the app's requests reach it.
        ApiServer server = ApiServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Marks a connected Wi-Fi network as active, so the app's connectivity checks pass.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Stops after ten screens, or earlier when a screen starts nothing, such as a screen that
        // waits for user input.
        for (int n = 1; next != null && n <= 10; n++) {
            // Needs an explicit component in the intent; the class is loaded by name and must be
            // an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Runs 75 rounds of 20 ms: the looper's clock moves 1.5 s, while the real sleeps let
            // network threads answer.
            for (int i = 0; i < 75; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            View root = screen.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen " + n + ": " + type.getSimpleName() + texts);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Takes the first intent this screen started; null ends the loop.
            next = shadowOf(screen).getNextStartedActivity();
        }
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only shown, non-empty texts are kept, appended depth-first in view order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
