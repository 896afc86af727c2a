/*
 * Runs the nested Robolectric test from a plain main method through JUnitCore, so the runner sets
 * up the Android environment. The test starts MainActivity, prints its title and then walks the
 * content view depth first, printing each visible text. Failures print their traces to standard
 * error, and the exit status is 0 only when the run passed.
 */
package so.libart.openlink;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import so.libart.openlink.ui.mainpage.MainActivity;

/**
 * Starts the app under Robolectric the way a launcher does (the manifest's App, then MainActivity)
 * and prints the texts that the main screen shows, top to bottom.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(MainScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class MainScreen {
        @Test
        public void show() {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            System.out.println("== " + activity.getTitle() + " ==");
            print(activity.findViewById(android.R.id.content));
        }

        private static void print(View view) {
            // Returning here skips the whole subtree of a hidden view, not just the view itself.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Button extends TextView, so it is excluded by name; views that are neither text nor
            // groups print nothing.
            if (view instanceof TextView && !(view instanceof Button)) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
