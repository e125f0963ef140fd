/*
 * The app's start under Robolectric (its host here): starts the stand-in server, launches the manifest's
 * launcher Activity through onCreate/onStart/onResume and prints what it shows. Run it as the README says;
 * it is not part of the test suite (its name matches none of surefire's test patterns).
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartNinja {
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + launcher.getName() + " against the stand-in server at " + server.base);
            System.out.println("Content view:");
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
            EgretGameEngine engine = ReflectionHelpers.getField(activity, "gameEngine");
            System.out.println("Engine options: " + engine.getOptions());
            System.out.println("Runtime interfaces: " + engine.getRuntimeInterfaces().keySet());
            for (String[] sent : engine.getSentToGame()) {
                System.out.println("Sent to the game: " + sent[0] + " \"" + sent[1] + "\"");
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
