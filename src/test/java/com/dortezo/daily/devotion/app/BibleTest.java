/*
 * Robolectric tests of the Bible browser against the stub server. From the devotion screen, one
 * test walks down through volumes, books, chapters and verses, then backs out level by level.
 * Another checks that the Bible screen and the saved-devotion view both show the volume list. A
 * third checks the error message when a book-name lookup fails. The shadows set on the class make
 * Back run the framework's own handling, so fragment back-stack pops can be tested.
 */
package com.dortezo.daily.devotion.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dortezo.daily.devotion.stub.MainLoop;
import com.dortezo.daily.devotion.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BibleTest.RealBack.class, BibleTest.Fresh.class})
public class BibleTest {
    // Started before each test; a test may stop it and start another one with other data.
    private StubServer stub;

    @Before
    public void start() throws Exception {
        stub = StubServer.startAsProxy();
    }

    @After
    public void stop() {
        stub.stop();
        // Clears any data file a test set, so that it does not carry into later tests.
        System.clearProperty("stub.data");
    }

    @Test
    public void devotionsBibleButtonWalksDownToTheVersesAndBackGoesUpAndOut() throws Exception {
        Activity a = open(Devotion.class);
        a.findViewById(R.id.fabBible).performClick();
        // Two volumes are listed; clicking row 1 opens that volume's books.
        assertEquals(2, shows(a, 0, "King James Version").getCount());
        shows(a, 1, "Reina-Valera 1909").performItemClick(null, 1, 1);
        shows(a, 0, "Génesis").performItemClick(null, 0, 0);
        // The stub's Génesis has one chapter; its row opens the verses, and row 2 holds verse 3.
        ListView chapters = shows(a, 0, "Génesis 1");
        assertEquals(1, chapters.getCount());
        chapters.performItemClick(null, 0, 0);
        ListView verses = shows(a, 2, "3 Y dijo Dios: Sea la luz: y fué la luz.");
        assertEquals("1 EN el principio crió Dios los cielos y la tierra.", verses.getItemAtPosition(0));
        a.onBackPressed();
        shows(a, 0, "Génesis 1");
        // These two Backs pop chapters and then books, returning to the volume list.
        a.onBackPressed();
        a.onBackPressed();
        shows(a, 1, "Reina-Valera 1909");
        a.onBackPressed(); // on the first Bible page, Back hides the Bible
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.scrollView).isShown());
    }

    @Test
    public void theBibleScreenAndViewDevotionsButtonShowTheVolumes() throws Exception {
        Activity bible = open(Bible.class);
        assertTrue(shows(bible, 1, "Reina-Valera 1909").isShown());

        Activity view = open(ViewDevotion.class, "topic", "T");
        view.findViewById(R.id.fabBible).performClick();
        ListView list = shows(view, 1, "Reina-Valera 1909");
        assertTrue(list.isShown());
        view.findViewById(R.id.hide).performClick();
        assertFalse(list.isShown());
    }

    @Test
    public void aBookNameLookupAnswering404ShowsTheErrorMessage() throws Exception {
        File data = File.createTempFile("bible", ".json");
        data.deleteOnExit();
        // One volume with no books and no book names; the single quotes are turned into double
        // quotes to make JSON.
        Files.write(data.toPath(), ("{'bible': {'volumes': [{'dam_id': 'X', 'volume_name': 'V', 'language_code': 'xx',"
                + " 'books': []}], 'booknames': {}}}").replace('\'', '"').getBytes("UTF-8"));
        stub.stop();
        System.setProperty("stub.data", data.getPath());
        stub = StubServer.startAsProxy();
        Activity a = open(Bible.class);
        // Opening the volume asks for its book names; the failed lookup must show the error
        // message and hide the progress bar.
        shows(a, 0, "V").performItemClick(null, 0, 0);
        MainLoop.until(() -> a.findViewById(R.id.errorMessage).isShown());
        assertFalse(a.findViewById(R.id.progressBar).isShown());
    }

    /**
     * Robolectric's ShadowActivity.onBackPressed only finishes (robolectric#3256); RealBack runs the
     * framework's own, which first pops the fragment back stack. Fresh makes Robolectric relink the
     * shadow of AppCompatActivity subclasses that other test classes made before with ShadowActivity.
     */
    @Implements(AppCompatActivity.class)
    public static class Fresh extends RealBack {
    }

    @Implements(Activity.class)
    public static class RealBack extends ShadowActivity {
        @RealObject
        Activity activity;

        @Implementation
        protected void onBackPressed() {
            // The @Direct reflector call runs the real Activity.onBackPressed and skips this
            // shadow, so it does not call itself.
            reflector(Back.class, activity).onBackPressed();
        }

        @ForType(Activity.class)
        public interface Back {
            @Direct
            void onBackPressed();
        }
    }

    private static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are read as name and value pairs, so passing "topic", "T" puts topic=T.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the Bible list in main_content shows text at row, and returns it. */
    private static ListView shows(Activity a, int row, String text) throws InterruptedException {
        // A one-element array lets the lambda hand back the list it found, for the return after
        // the wait.
        ListView[] list = new ListView[1];
        // The list is looked up afresh on each poll, so a list that appears or is replaced later
        // is still found.
        MainLoop.until(() -> (list[0] = a.findViewById(R.id.main_content).findViewById(R.id.list)) != null
                && list[0].getCount() > row && text.equals(list[0].getItemAtPosition(row)));
        return list[0];
    }
}
