/*
 * Robolectric tests of the daily devotion screen, the list of all devotions, the saved devotions
 * and the devotion viewer. They run against a stub server whose data file is written fresh for
 * each test. The file holds devotions for today, for three days ago and for a fixed date, plus one
 * entry without a topic that the lists must leave out. Tests make loads fail by changing the
 * stub.data property or stopping the stub, and give the screen a kept copy through the
 * devotion.conf preferences.
 */
package com.dortezo.daily.devotion.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortezo.daily.devotion.stub.MainLoop;
import com.dortezo.daily.devotion.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevotionTest {
    /**
     * The feed's today entry uses the run's own date, so the devotion screen finds it as today's
     * devotion.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * Three days back, so a kept copy with this date is stale, and the feed still has a matching
     * entry.
     */
    private static final String EARLIER = LocalDate.now().minusDays(3).toString();
    private StubServer stub;
    private File data;

    @Before
    public void startStub() throws Exception {
        data = File.createTempFile("stub-data", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"devotions\": ["
                + devotion(TODAY, "Light Today", "Psalm 119:105", "Walk in the light.", "Light my path.") + ","
                + devotion(EARLIER, "Rest Earlier", "Matthew 11:28", "Come and rest.", "Give me rest.") + ","
                + devotion("2025-06-03", "A Gentle Answer", "Proverbs 15:1", "Answer softly.", "Guard my words.")
                + ",{\"date\":\"2099-01-01\",\"message\":\"Not written yet.\"}]}").getBytes("UTF-8")); // left out of lists
        // Points the stub at this file; tests that break a load set the property to a missing path
        // and set it back before retrying.
        System.setProperty("stub.data", data.getPath());
        stub = StubServer.startAsProxy();
        MainLoop.setDeviceClock();
    }

    @After
    public void stopStub() {
        stub.stop();
        System.clearProperty("stub.data");
    }

    private static String devotion(String date, String topic, String verse, String message, String prayer) {
        return String.format("{\"date\":\"%s\",\"topic\":\"%s\",\"verse\":\"%s\",\"message\":\"%s\",\"prayer\":\"%s\"}",
                date, topic, verse, message, prayer);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The preferences in which the devotion screen keeps its last loaded devotion, under topic,
     * message, prayer, day and verse.
     */
    private static SharedPreferences kept() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("devotion.conf", Context.MODE_PRIVATE);
    }

    /**
     * Stores a kept copy dated day; the screen uses it without a request only when day is today.
     */
    private static void keep(String day, String topic) {
        kept().edit().putString("topic", topic).putString("message", "A kept message.")
                .putString("prayer", "A kept prayer.").putString("day", day).putString("verse", "John 1:1").commit();
    }

    private static Devotion startDevotion() {
        return Robolectric.buildActivity(Devotion.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void todaysDevotionLoadsFromTheFeedAndIsKept() throws Exception {
        final Devotion devotion = startDevotion();
        MainLoop.until(() -> text(devotion, R.id.topic).length() > 0);

        assertEquals("Light Today", text(devotion, R.id.topic));
        assertEquals("Psalm 119:105", text(devotion, R.id.fullVerse));
        assertEquals("Walk in the light.", text(devotion, R.id.message));
        // The prayer is shown inside quote marks, with a space after each one.
        assertEquals("\" Light my path.\" ", text(devotion, R.id.prayer));
        // Loading today's devotion keeps it, with today's date as its day.
        assertEquals(TODAY, kept().getString("day", ""));
        assertEquals("Light Today", kept().getString("topic", ""));
    }

    @Test
    public void aKeptCopyIsShownWithoutARequestOnlyWhenDatedToday() throws Exception {
        // With the stub stopped, the kept copy dated today must be shown and no error dialog
        // raised.
        stub.stop();
        keep(TODAY, "Kept Today");
        Devotion devotion = startDevotion();
        MainLoop.until(() -> true);
        assertEquals("Kept Today", text(devotion, R.id.topic));
        assertEquals(null, ShadowDialog.getLatestDialog());

        stub = StubServer.startAsProxy();
        // A kept copy from three days ago is stale, so the screen fetches today's devotion from
        // the restarted stub.
        keep(EARLIER, "Kept Earlier");
        final Devotion next = startDevotion();
        MainLoop.until(() -> text(next, R.id.topic).equals("Light Today"));
    }

    @Test
    public void aFailedLoadWithoutAKeptCopyOffersAllDevotionsAndRetry() throws Exception {
        // The missing file makes each load fail.
        System.setProperty("stub.data", "/nonexistent/stub-data.json");
        final Devotion devotion = startDevotion();
        MainLoop.until(() -> latestDialog() != null);
        final AlertDialog first = latestDialog();
        assertEquals("Load All", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With no kept copy, the positive button offers all devotions and opens that list.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLoop.until(() -> !first.isShowing());
        assertEquals(AllDevotions.class.getName(),
                shadowOf(devotion).getNextStartedActivity().getComponent().getClassName());

        final Devotion again = startDevotion();
        MainLoop.until(() -> latestDialog() != first);
        final AlertDialog second = latestDialog();
        assertEquals("Yes", second.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // loads again, and fails again
        // The second failure raises a new dialog; cancelling it leaves the retry button, which
        // loads once the data path is restored.
        MainLoop.until(() -> latestDialog() != second && latestDialog().isShowing());
        latestDialog().cancel();
        MainLoop.until(() -> again.retry.isShown());
        System.setProperty("stub.data", data.getPath());
        again.retry.performClick();
        MainLoop.until(() -> text(again, R.id.topic).equals("Light Today"));
    }

    @Test
    public void anEmptyAnswerStopsTheSpinnerAndOffersRetry() throws Exception {
        // An empty devotions array counts as a failure: the spinner stops, and the error message
        // and retry button show.
        Files.write(data.toPath(), "{\"devotions\": []}".getBytes("UTF-8"));
        final Devotion devotion = startDevotion();
        MainLoop.until(() -> devotion.retry.isShown());
        assertFalse(devotion.findViewById(R.id.progressBar).isShown());
        assertTrue(devotion.findViewById(R.id.errorMessage).isShown());
    }

    @Test
    public void aFailedLoadWithAKeptCopyOffersThePreviousOne() throws Exception {
        // A kept but stale copy turns the positive button into Load Previous, which shows that
        // copy.
        keep(EARLIER, "Kept Earlier");
        System.setProperty("stub.data", "/nonexistent/stub-data.json");
        final Devotion devotion = startDevotion();
        MainLoop.until(() -> latestDialog() != null);
        assertEquals("Load Previous", latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLoop.until(() -> text(devotion, R.id.topic).equals("Kept Earlier"));
        assertEquals("A kept message.", text(devotion, R.id.message));
    }

    @Test
    public void aBookmarkedDevotionIsSavedOnceAndListedInSavedDevotions() throws Exception {
        final Devotion devotion = startDevotion();
        MainLoop.until(() -> text(devotion, R.id.topic).length() > 0);
        // The first save succeeds and hides the bookmark; a second save of the same devotion is
        // refused with Already Saved.
        devotion.bookmark.performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(devotion.bookmark.isShown());
        devotion.findViewById(R.id.fabBible).performClick();
        devotion.findViewById(R.id.hide).performClick(); // closing the Bible shows the icon again
        assertTrue(devotion.bookmark.isShown());
        devotion.bookmark.performClick();
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast());

        MyFavorites favorites = Robolectric.buildActivity(MyFavorites.class).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.list);
        // The devotion was saved once, so the favourites list holds one row, and that row opens
        // the viewer with the devotion's fields.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ViewDevotion.class.getName(), opened.getComponent().getClassName());
        assertEquals("Light Today", opened.getStringExtra("topic"));
        assertEquals("Walk in the light.", opened.getStringExtra("message"));
        assertEquals("Psalm 119:105", opened.getStringExtra("verse"));
        // The saved date is the text the devotion screen showed in its date field.
        assertEquals(text(devotion, R.id.devotion), opened.getStringExtra("date"));

        ViewDevotion view = Robolectric.buildActivity(ViewDevotion.class, opened).setup().get();
        assertEquals("Light Today", view.topic.getText().toString());
        // A devotion opened from the saved list is already saved, so its bookmark is hidden.
        assertEquals(View.INVISIBLE, view.bookmark.getVisibility());
    }

    @Test
    public void shareSendsTheDevotionTextThroughAChooser() throws Exception {
        final Devotion devotion = startDevotion();
        MainLoop.until(() -> text(devotion, R.id.topic).length() > 0);
        devotion.share.performClick();
        // The daily screen and the viewer share in the same way, as a send intent inside a
        // chooser.
        assertShared(shadowOf(devotion).getNextStartedActivity(), "Walk in the light.");

        Intent extras = new Intent().putExtra("topic", "One Topic").putExtra("message", "One message.")
                .putExtra("prayer", "One prayer.").putExtra("date", "Monday").putExtra("verse", "Psalm 1:1");
        ViewDevotion view = Robolectric.buildActivity(ViewDevotion.class, extras).setup().get();
        view.share.performClick();
        assertShared(shadowOf(view).getNextStartedActivity(), "One message.");
    }

    private static void assertShared(Intent chooser, String message) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(message));
    }

    private static RecyclerView loadedList(final AllDevotions all) throws Exception {
        MainLoop.until(() -> all.adapter.getItemCount() > 0);
        RecyclerView list = all.recyclerView;
        // Measuring and laying out at 720 by 1280 makes the rows bind, so their view holders can
        // be looked up by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void allDevotionsListsFiltersAndOpensOne() throws Exception {
        AllDevotions all = Robolectric.buildActivity(AllDevotions.class).setup().get();
        RecyclerView list = loadedList(all);
        // The entry without a topic is left out, so three of the four feed entries are listed.
        assertEquals(3, all.adapter.getItemCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        // 2025-06-03 is shown as its weekday and long date, Tuesday, 03 June 2025, and the same
        // text is passed as the date extra.
        assertEquals("Tuesday, 03 June 2025", ((TextView) row.findViewById(R.id.date)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(all).getNextStartedActivity();
        assertEquals(ViewDevotion.class.getName(), opened.getComponent().getClassName());
        assertEquals("A Gentle Answer", opened.getStringExtra("topic"));
        assertEquals("Tuesday, 03 June 2025", opened.getStringExtra("date"));
    }

    @Test
    public void typingInTheSearchBoxFiltersByDateOrTopic() throws Exception {
        AllDevotions all = Robolectric.buildActivity(AllDevotions.class).setup().get();
        loadedList(all);
        SearchView search = (SearchView) ((Toolbar) all.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.searchMenu).getActionView();
        // The query matches the raw date as well as the topic, ignoring case, so REST finds only
        // Rest Earlier.
        search.setQuery("2025-06-03", false);
        assertEquals(1, all.adapter.getItemCount());
        search.setQuery("REST", false);
        assertEquals(1, all.adapter.getItemCount());
        assertEquals("Rest Earlier", all.adapter.devotionList.get(0).getTopic());
        search.setQuery("nothing like this", false);
        assertEquals(0, all.adapter.getItemCount());
        search.setQuery("", false);
        // An empty query brings back all three.
        assertEquals(3, all.adapter.getItemCount());
    }

    @Test
    public void aListLoadErrorShowsTheRetryRowWhichLoadsAgain() throws Exception {
        System.setProperty("stub.data", "/nonexistent/stub-data.json");
        final AllDevotions all = Robolectric.buildActivity(AllDevotions.class).setup().get();
        // A failed list load shows the retry row, toasts error and leaves the list empty.
        MainLoop.until(() -> all.tableRow.getVisibility() == View.VISIBLE);
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertFalse(all.adapter.getItemCount() > 0);

        System.setProperty("stub.data", data.getPath());
        // The empty view acts as retry; with the data back, the list loads and the retry row turns
        // invisible.
        all.findViewById(R.id.empty_view).performClick();
        loadedList(all);
        assertEquals(View.INVISIBLE, all.tableRow.getVisibility());
    }
}
