/*
 * Robolectric tests of the audio message list, run against a stub server that reads a temporary
 * copy of the stub data named by the stub.data property. One test edits that copy, then checks the
 * rows, title filtering through the toolbar's search view, and the intent that a row click starts.
 * Another checks the night-mode colours. The last breaks the data so the load fails, checks the
 * retry row, restores the data and retries. Each test gets a fresh copy, and the copy and the
 * property are removed afterwards.
 */
package com.dortezo.daily.devotion.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dortezo.daily.devotion.stub.MainLoop;
import com.dortezo.daily.devotion.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: MediaAudio lists the stub's audio messages, filters them by title and opens one. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    /**
     * Per-test copy of the stub data; tests rewrite it to change what the stub serves.
     */
    private Path data;
    private StubServer stub;

    @Before
    public void startStub() throws Exception {
        // Working on a copy lets a test change the served data without touching the shared data
        // file.
        data = Files.createTempFile("audio", ".json");
        Files.copy(Paths.get("stubs/data/stub-data.json"), data, REPLACE_EXISTING);
        System.setProperty("stub.data", data.toString());
        stub = StubServer.startAsProxy();
    }

    @After
    public void stopStub() throws Exception {
        stub.stop();
        System.clearProperty("stub.data");
        Files.delete(data);
    }

    @Test
    public void listsFiltersAndOpensAMessage() throws Exception {
        // Puts an audio item that has a URL but no title at the front of the list; the two-row
        // count below shows that such an item is not listed.
        Files.write(data, new String(Files.readAllBytes(data), "UTF-8") // an item without a title is left out
                .replace("\"audio\": [", "\"audio\": [{\"audiourl\": \"http://x.example/a.wav\"},").getBytes("UTF-8"));
        MediaAudio list = Robolectric.buildActivity(MediaAudio.class).setup().get();
        MainLoop.until(() -> list.recyclerView.getChildCount() == 2);
        assertEquals(0xFF5D4037, ((ColorDrawable) list.toolbar.getBackground()).getColor());
        assertEquals("Morning Grace", title(list.recyclerView, 0));
        // Filtering ignores case: PEACE matches one title, psalm matches none, and an empty query
        // brings both rows back.
        search(list).setQuery("PEACE", false);
        MainLoop.until(() -> list.recyclerView.getChildCount() == 1);
        assertEquals("Evening Peace", title(list.recyclerView, 0));
        search(list).setQuery("psalm", false);
        MainLoop.until(() -> list.recyclerView.getChildCount() == 0);
        search(list).setQuery("", false);
        MainLoop.until(() -> list.recyclerView.getChildCount() == 2);

        // Row 1 is the second message, so the started intent carries its name and its URL.
        list.recyclerView.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(View_Audio.class.getName(), open.getComponent().getClassName());
        assertEquals("Evening Peace", open.getStringExtra("name"));
        assertEquals("http://devotion-backend.example/rcc/daily/audio/evening-peace.wav", open.getStringExtra("audiourl"));
    }

    @Test
    public void listTakesTheDarkColoursInNightMode() throws Exception {
        // The default night mode is global, so the finally block resets it for the tests that
        // follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        try {
            MediaAudio list = Robolectric.buildActivity(MediaAudio.class).setup().get();
            MainLoop.until(() -> list.recyclerView.getChildCount() == 2);
            assertEquals(0xFF212121, ((ColorDrawable) list.toolbar.getBackground()).getColor());
            TextView row = list.recyclerView.getChildAt(0).findViewById(R.id.audio_name);
            // A luminance above 0.5 means the row's title text is light, as it should be on the
            // dark background.
            assertTrue(Color.luminance(row.getCurrentTextColor()) > 0.5f);
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void failedLoadShowsTheRetryRowAndRetryLoads() throws Exception {
        byte[] good = Files.readAllBytes(data);
        // A lone brace makes the data unreadable, so the load fails.
        Files.write(data, "{".getBytes());
        MediaAudio list = Robolectric.buildActivity(MediaAudio.class).setup().get();
        MainLoop.until(() -> list.tableRow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        assertEquals("error", ShadowToast.getTextOfLatestToast());

        Files.write(data, good);
        // The empty view acts as the retry target; once the good data is back, clicking it loads
        // both rows and makes the retry row invisible.
        list.findViewById(R.id.empty_view).performClick();
        MainLoop.until(() -> list.recyclerView.getChildCount() == 2);
        assertEquals(View.INVISIBLE, list.tableRow.getVisibility());
    }

    private static SearchView search(MediaAudio list) {
        Toolbar bar = list.findViewById(R.id.toolbar);
        return (SearchView) bar.getMenu().findItem(R.id.searchMenu).getActionView();
    }

    private static String title(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.audio_name)).getText().toString();
    }
}
