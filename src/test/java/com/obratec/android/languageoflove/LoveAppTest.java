/*
 * Checks LoveApp and its language picker under Robolectric. Each test gets a freshly set-up
 * LoveApp and opens the picker by clicking the button. It then builds TranslucentActivity from the
 * captured intent and hands its result back by hand. openPicker, returnToApp and assertShows are
 * called in that order, and assertShows reads through the controller so that it still sees the
 * current activity after a recreate.
 */
package com.obratec.android.languageoflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoveAppTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from a new LoveApp that is
     * already resumed.
     */
    private final ActivityController<LoveApp> controller = Robolectric.buildActivity(LoveApp.class).setup();
    /**
     * After controller.recreate() this still points to the old activity, not the one on screen.
     */
    private final LoveApp app = controller.get();

    private TranslucentActivity openPicker() {
        app.findViewById(R.id.next_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // Fails unless the click started the picker for a result with LoveApp's request code.
        assertEquals(LoveApp.SUB_ACTIVITY_REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(TranslucentActivity.class, started.intent).setup().get();
    }

    private void returnToApp(TranslucentActivity picker) {
        // The picker must already be finishing, so call this only after a pick or back.
        assertTrue(picker.isFinishing());
        shadowOf(app).receiveResult(new Intent(app, TranslucentActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void assertShows(String saying, String language) {
        LoveApp shown = controller.get();
        assertEquals(saying, ((TextView) shown.findViewById(R.id.angry_test)).getText().toString());
        assertEquals(language, ((Button) shown.findViewById(R.id.next_button)).getText().toString());
    }

    @Test
    public void opensOnTheFirstLanguageInTheGivenFont() {
        assertShows("I love you", "English");
        Typeface font = ((TextView) app.findViewById(R.id.angry_test)).getTypeface();
        // Only checks that the font differs from the default and that the saying and the button
        // share it.
        assertNotEquals(Typeface.DEFAULT, font);
        assertEquals(font, ((Button) app.findViewById(R.id.next_button)).getTypeface());
    }

    @Test
    public void pickingARowShowsThatLanguage() {
        TranslucentActivity picker = openPicker();
        ListView list = picker.findViewById(R.id.ListView01);
        String[] languages = app.getResources().getStringArray(R.array.languages);
        assertEquals(languages.length, list.getAdapter().getCount());
        // Row 5 is expected to be Hebrew in the languages array, and the click must set the
        // picker's success code.
        list.performItemClick(null, 5, 5);
        assertEquals(TranslucentActivity.SUCCESS_RETURN_CODE, shadowOf(picker).getResultCode());
        returnToApp(picker);
        assertShows("Ani ohev otach", "Hebrew");
    }

    @Test
    public void backFromThePickerKeepsTheLanguage() {
        TranslucentActivity picker = openPicker();
        picker.onBackPressed();
        // Back must cancel the result so that LoveApp keeps English.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        returnToApp(picker);
        assertShows("I love you", "English");
    }

    @Test
    public void rotationKeepsTheChosenLanguage() {
        TranslucentActivity picker = openPicker();
        ((ListView) picker.findViewById(R.id.ListView01)).performItemClick(null, 2, 2);
        returnToApp(picker);
        // recreate yields a new instance, which must still show Spanish.
        assertNotEquals(app, controller.recreate().get());
        assertShows("Te quiero", "Spanish");
    }

    @Test
    public void quitFromTheMenuFinishes() {
        RoboMenu menu = new RoboMenu(app);
        assertTrue(app.onCreateOptionsMenu(menu));
        // The first menu item is expected to be Quit, and selecting it must finish LoveApp.
        assertEquals("Quit", menu.getItem(0).getTitle().toString());
        assertTrue(app.onOptionsItemSelected(menu.getItem(0)));
        assertTrue(app.isFinishing());
    }

    @Test
    public void everyLanguageHasASayingForBoth() {
        Resources res = app.getResources();
        // Both saying arrays must have one entry for each language.
        int languages = res.getStringArray(R.array.languages).length;
        assertEquals(languages, res.getStringArray(R.array.saying_female).length);
        assertEquals(languages, res.getStringArray(R.array.saying_male).length);
    }
}
