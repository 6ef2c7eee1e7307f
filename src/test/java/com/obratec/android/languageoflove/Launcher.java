/*
 * Runs an interactive session as a single JUnit test. main starts the test class through
 * JUnitCore, and run reads commands in a loop and sends each one to the activity on top. At most
 * one picker is live at a time. run and show share app, picker and started, and show must follow
 * each handled action: it passes a finished picker's result back to LoveApp and clears picker
 * before the next line chooses its target.
 */
package com.obratec.android.languageoflove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts LoveApp under Robolectric, its host here, and takes a person's actions from standard
 * input, one a line; after each it prints what the screen shows and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Printed for any line that matches no branch or fails its guard, such as tap while the picker
     * is open or pick with a row out of range.
     */
    private static final String ACTIONS =
            "actions: tap | pick N | back | rotate | menu | menu TITLE";

    private ActivityController<LoveApp> app;
    /**
     * Non-null only while the picker opened by tap is live; show sets it back to null once the
     * picker finishes.
     */
    private ActivityController<TranslucentActivity> picker;
    /**
     * The intent from LoveApp's last tap; show hands the picker's result back under this same
     * intent.
     */
    private ShadowActivity.IntentForResult started;

    /**
     * Prints each failure's stack trace, then exits with 0 if the test passed and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = Robolectric.buildActivity(LoveApp.class).setup();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Because of the && order, no further line is read once LoveApp is finishing, for example
        // after selecting its Quit item.
        for (String line; !app.get().isFinishing() && (line = in.readLine()) != null; ) {
            // The limit of two keeps the rest of the line together, so "menu Quit now" gives
            // words[1] = "Quit now"; an empty line gives one empty word and falls through to
            // ACTIONS.
            String[] words = line.trim().split("\\s+", 2);
            Activity top = picker != null ? picker.get() : app.get();
            ListView rows = picker != null ? top.findViewById(R.id.ListView01) : null;
            // Only one to nine digits are parsed, which keeps parseInt within int range; "pick 3"
            // gives 3, while "pick -1" or "pick x" gives -1 and is rejected below.
            int row = words.length == 2 && words[1].matches("\\d{1,9}") ? Integer.parseInt(words[1]) : -1;
            if (words[0].equals("tap") && picker == null) {
                app.get().findViewById(R.id.next_button).performClick();
                // Robolectric records the started activity instead of launching it, so the picker
                // is built by hand from the intent LoveApp sent.
                started = shadowOf(app.get()).getNextStartedActivityForResult();
                picker = Robolectric.buildActivity(TranslucentActivity.class, started.intent).setup();
            } else if (words[0].equals("pick") && rows != null && row >= 0 && row < rows.getCount()) {
                // Both position and id are the row number, and no row view is passed.
                rows.performItemClick(null, row, row);
            } else if (words[0].equals("back") && words.length == 1) {
                top.onBackPressed();
            } else if (words[0].equals("rotate") && words.length == 1) {
                if (picker != null) picker.recreate(); else app.recreate();
            } else if (words[0].equals("menu")) {
                // A fresh menu is filled each time, so "menu" lists every title and "menu TITLE"
                // selects every item whose title matches, ignoring case.
                RoboMenu menu = new RoboMenu(top);
                top.onCreateOptionsMenu(menu);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (words.length == 1) System.out.println("menu: " + item.getTitle());
                    else if (item.getTitle().toString().equalsIgnoreCase(words[1])) top.onOptionsItemSelected(item);
                }
            } else {
                System.out.println(ACTIONS);
                // Skips show, so an unknown action leaves the printed screen and the image
                // unchanged.
                continue;
            }
            show();
        }
    }

    /** Hands a finished picker's result back to LoveApp, then prints and draws the activity on top. */
    private void show() throws Exception {
        // A pick or back finishes the picker; its result code and data reach LoveApp under the
        // intent it was started with, and the picker then runs the rest of its lifecycle before it
        // is dropped.
        if (picker != null && picker.get().isFinishing()) {
            System.out.println("TranslucentActivity finished");
            shadowOf(app.get()).receiveResult(started.intent,
                    shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
            picker.pause().stop().destroy();
            picker = null;
        }
        Activity top = picker != null ? picker.get() : app.get();
        // Only LoveApp can be finishing here, because a finishing picker was cleared above.
        if (top.isFinishing()) {
            System.out.println("LoveApp finished");
            return;
        }
        if (picker != null) {
            ListView rows = top.findViewById(R.id.ListView01);
            for (int i = 0; i < rows.getCount(); i++) System.out.println(i + ": " + rows.getItemAtPosition(i));
        } else {
            System.out.println("saying: " + ((TextView) top.findViewById(R.id.angry_test)).getText());
            System.out.println("button: " + ((TextView) top.findViewById(R.id.next_button)).getText());
        }
        // Draws the decor view at its laid-out size in native graphics mode; the file is
        // overwritten each time, and FileOutputStream throws if the target directory is missing.
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
