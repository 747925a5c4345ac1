/*
 * Robolectric tests of the audio player screen, which plays a message through a bound background
 * audio service. Each test first calls play, which routes media controller commands to the session
 * callback, binds the service, gives the shadow player a length for the message URL, opens the
 * screen and waits for the note animation. The tests then drive the screen with clicks, key events
 * and clock advances. They check the shadow player's state, the play icons, seek-button
 * visibility, the elapsed clock and the volume bar.
 */
package com.dortezo.daily.devotion.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortezo.daily.devotion.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.createDelegatingProxy;

/** Job 11: View_Audio playing a message through BackgroundAudioService. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * The message URL; the shadow player's media info is registered under it, and the screen
     * receives it as the audiourl extra.
     */
    private static final String URL = "http://devotion-backend.example/rcc/daily/audio/morning-grace.wav";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service's own MediaPlayer, read by reflection in play, so the assertions see the real
     * playback state.
     */
    private MediaPlayer player;
    /**
     * Kept so that a test can take the screen through pause, stop and destroy.
     */
    private ActivityController<View_Audio> screen;

    @Test
    public void playsTheMessageShowsItsLengthAndClockAndPauses() {
        View_Audio audio = play(754_000);
        // 754 000 ms is 754 s, or 12 minutes 34 seconds, which the remaining-time field shows as
        // "12 : 34 ".
        assertEquals("12 : 34 ", text(audio, R.id.remTime));
        assertEquals(View.INVISIBLE, audio.pLoading.getVisibility());
        assertEquals(DataSource.toDataSource(URL), shadowOf(player).getDataSource());
        assertPlaying(audio, true);
        // Advancing the device clock by 65 s makes the next tick show 1:05.
        clock(audio, 65, "1:05");

        audio.play.performClick();
        // Pausing removes the note's animation, so waiting for that lets the pause reach the
        // player before its state is checked.
        runUntil(() -> audio.audioNote.getAnimation() == null);
        assertPlaying(audio, false);
        audio.play.performClick();
        runUntil(() -> audio.audioNote.getAnimation() != null);
        assertPlaying(audio, true);
        clock(audio, 0, "1:05"); // the clock goes on from where it paused
    }

    @Test
    public void seekButtonsMoveByOffsetsAndTheBiblePanelShowsTheVolumesWithSmallOnes() throws Exception {
        View_Audio audio = play(754_000);
        // At 70 s, seeking back 30 s lands near 40 s (0:4x) and seeking forward 30 s lands near 70
        // s again (1:1x); the prefixes allow for ticks during the seeks.
        clock(audio, 70, "1:10");
        seek(audio.seekBackwards, -30_000);
        assertTrue(text(audio, R.id.currentTime).startsWith("0:4"));
        seek(audio.seekForward, 30_000);
        assertTrue(text(audio, R.id.currentTime).startsWith("1:1"));

        // The Bible panel loads its volumes from the stub, so the stub runs only for this part of
        // the test.
        StubServer stub = StubServer.startAsProxy();
        try {
            assertTrue(audio.findViewById(R.id.fabBible).isShown()); // shown once the length has come
            audio.findViewById(R.id.fabBible).performClick();
            runUntil(() -> audio.findViewById(R.id.list) != null
                    && "Reina-Valera 1909".equals(((ListView) audio.findViewById(R.id.list)).getItemAtPosition(1)));
            assertTrue(audio.findViewById(R.id.list).isShown());
            // The small seek buttons move by 3 s and must be shown while the panel is open.
            seek(audio.seekForward2, 3_000);
            seek(audio.seekBackwards2, -3_000);
            audio.onBackPressed(); // closes the panel, as its close button does
            assertFalse(audio.findViewById(R.id.list).isShown());
            assertFalse(audio.isFinishing());
        } finally {
            stub.stop();
        }
    }

    @Test
    public void theEndStopsAndPlayStartsTheMessageAgain() {
        View_Audio audio = play(5_000);
        clock(audio, 4, "0:04");
        // 4 s plus 2 s passes the 5 s length, so the player completes, playback stops and the
        // clock resets to 00:00.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        runUntil(() -> audio.audioNote.getAnimation() == null);
        assertPlaying(audio, false);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, audio.mMediaControllerCompat.getPlaybackState().getState());
        assertEquals("00:00", text(audio, R.id.currentTime));

        audio.play.performClick();
        runUntil(() -> audio.audioNote.getAnimation() != null);
        assertPlaying(audio, true);
        // Play after the end starts from the beginning, so the position is under one second.
        assertTrue(player.getCurrentPosition() < 1_000);
    }

    @Test
    public void volumeKeysMoveTheVolumeBar() {
        AudioManager sound = app.getSystemService(AudioManager.class);
        // Starting the music stream at 7 gives a known point, from which each volume key moves
        // both the stream and the bar by one step.
        sound.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        View_Audio audio = play(754_000);
        SeekBar bar = audio.findViewById(R.id.seekBar1);
        assertEquals(sound.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(7, bar.getProgress());
        audio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(8, bar.getProgress());
        assertEquals(8, sound.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        audio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(6, sound.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backAsksBeforeStopping() {
        View_Audio audio = play(754_000);
        // Back while playing asks first; the positive button dismisses the question and playback
        // goes on.
        audio.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stop playing current message ad go back??",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> !ask.isShowing());
        assertFalse(audio.isFinishing());
        assertTrue(player.isPlaying());

        // The negative button finishes the screen and stops the player.
        audio.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runUntil(audio::isFinishing);
        runUntil(() -> !player.isPlaying());
        // After the screen is destroyed, a songduration broadcast must leave the remaining time as
        // it was.
        screen.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("songduration").putExtra("durate", 60_000));
        shadowOf(getMainLooper()).idle();
        assertEquals("12 : 34 ", text(audio, R.id.remTime)); // the closed screen no longer listens
    }

    private void seek(ImageView button, int offset) {
        // Position before the click; the wait passes once the player has moved by the offset to
        // within 100 ms.
        int from = player.getCurrentPosition();
        assertTrue(button.isShown());
        button.performClick();
        runUntil(() -> Math.abs(player.getCurrentPosition() - from - offset) < 100);
    }

    /**
     * Opens the player as a row of MediaAudio does. The device's part: the service bound, and the
     * media's length for ShadowMediaPlayer, whose 100 ms preparation lets setup() return before
     * the clock starts re-posting itself.
     */
    private View_Audio play(int lengthMs) {
        // Runs before the service is created, so any session the service makes goes through the
        // routing proxy.
        routeControllersToSessions();
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class).create().get();
        // Binding to the service then hands back this service's own binder instead of creating
        // another service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundAudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        player = ReflectionHelpers.getField(service, "mediaPlayer");
        // lengthMs becomes the duration the player reports, which feeds the remaining time and the
        // end of playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(lengthMs, 100));
        screen = Robolectric.buildActivity(View_Audio.class, new Intent(app, View_Audio.class)
                .putExtra("name", "Morning Grace").putExtra("audiourl", URL)).setup();
        View_Audio audio = screen.get();
        // The note animation starts once playback does, so waiting for it means the player is
        // running.
        runUntil(() -> audio.audioNote.getAnimation() != null);
        return audio;
    }

    /**
     * Robolectric's media session service is inert: a MediaController's commands never reach the
     * session. As a device's media server does, hand each one to the session's callback.
     */
    private void routeControllersToSessions() {
        // Replaces the manager's binder with a proxy whose createSession returns a session whose
        // controller calls straight into that session's callback.
        ReflectionHelpers.setField(app.getSystemService(MediaSessionManager.class), "mService",
                createDelegatingProxy(ISessionManager.class, new Object() {
            public ISession createSession(String pkg, ISessionCallback cb, String tag, Bundle info, int user) {
                ISessionController controller = createDelegatingProxy(ISessionController.class, new Object() {
                    // Commands are forwarded with a pid and uid of 0.
                    public void play(String p) throws RemoteException { cb.onPlay(p, 0, 0); }
                    public void pause(String p) throws RemoteException { cb.onPause(p, 0, 0); }
                    public void stop(String p) throws RemoteException { cb.onStop(p, 0, 0); }
                    public void seekTo(String p, long to) throws RemoteException { cb.onSeekTo(p, 0, 0, to); }
                    public void playFromUri(String p, Uri uri, Bundle b) throws RemoteException {
                        cb.onPlayFromUri(p, 0, 0, uri, b);
                    }
                });
                return createDelegatingProxy(ISession.class, new Object() {
                    public ISessionController getController() { return controller; }
                });
            }
        }));
    }

    private void assertPlaying(View_Audio audio, boolean playing) {
        assertEquals(playing, player.isPlaying());
        // Both play buttons show the pause icon while playing and the play icon while not playing.
        int icon = playing ? R.drawable.ic_pause_circle_outline_black_24dp : R.drawable.ic_play_circle_outline_black_24dp;
        assertEquals(icon, shadowOf(audio.play.getDrawable()).getCreatedFromResId());
        assertEquals(icon, shadowOf(audio.play2.getDrawable()).getCreatedFromResId());
        // The seek buttons are visible only while playing and invisible otherwise.
        assertEquals(playing ? View.VISIBLE : View.INVISIBLE, audio.seekForward.getVisibility());
        assertEquals(playing ? View.VISIBLE : View.INVISIBLE, audio.seekBackwards2.getVisibility());
        // Playback also runs a bounce animation on the note, which is the same animation the waits
        // check for.
        assertEquals(playing, audio.audioNote.getAnimation() != null
                && audio.audioNote.getAnimation().getInterpolator() instanceof MyBounceInterpolator);
    }

    /** Moves the device's time on, then awaits the clock's next tick. */
    private static void clock(View_Audio audio, int seconds, String shows) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        // Matching the exact text waits for the tick after the advance, not just any tick.
        runUntil(() -> text(audio, R.id.currentTime).equals(shows));
    }

    /** The clock re-posts itself while playing, so the looper is run a task at a time, for up to 10 s. */
    private static void runUntil(BooleanSupplier done) {
        // The 10 s limit is wall-clock time, so a condition that never holds fails the assertion
        // instead of looping forever.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View_Audio audio, int id) {
        return ((TextView) audio.findViewById(id)).getText().toString();
    }
}
