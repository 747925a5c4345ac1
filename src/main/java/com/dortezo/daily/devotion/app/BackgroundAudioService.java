/*
 * Plays audio as a media browser service. onCreate builds one MediaPlayer and an active
 * MediaSessionCompat whose callback takes the transport commands. onPlayFromUri resets the player
 * and prepares the URL asynchronously. onPrepared marks the player ready, broadcasts the duration
 * and starts playback, and completion goes through the same path as a stop command. The prepared
 * flag is the state shared by all of these, and it guards play, pause, stop and seek so they touch
 * the player only after preparation. Each change is published through setState, so controllers see
 * the current state and position.
 */
package com.dortezo.daily.devotion.app;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio message for View_Audio: its media session takes the transport controls, its
 * MediaPlayer streams the URL, and once prepared it sends the local "songduration" broadcast with
 * the length in ms as "durate".
 */
public class BackgroundAudioService extends MediaBrowserServiceCompat
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private MediaSessionCompat mediaSession;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            // Cleared before reset so that play, pause or seek commands arriving while the new URL
            // buffers are ignored until onPrepared sets it again.
            prepared = false;
            mediaPlayer.reset();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(uri.toString());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                setState(PlaybackStateCompat.STATE_ERROR);
                return;
            }
            // Metadata changes only when extras are given, read from the "Title" and "Author"
            // keys; otherwise the session keeps its previous metadata.
            if (extras != null) {
                mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, extras.getString("Title"))
                        .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, extras.getString("Author"))
                        .build());
            }
            setState(PlaybackStateCompat.STATE_BUFFERING);
            // Returns at once; playback continues in onPrepared when the stream is ready.
            mediaPlayer.prepareAsync();
        }

        @Override
        public void onPlay() {
            // Without the isPlaying check, a repeated play command would publish PLAYING again for
            // a player that is already running.
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        }

        @Override
        public void onPause() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onStop() {
            // stop is called only on a prepared player, but STATE_STOPPED is published in every
            // case, so a stop during buffering still reports stopped.
            if (prepared) {
                mediaPlayer.stop();
                prepared = false;
            }
            setState(PlaybackStateCompat.STATE_STOPPED);
        }

        /** The position is an offset from the current one: View_Audio sends +-3000 and +-30000. */
        @Override
        public void onSeekTo(long offset) {
            if (prepared) {
                // The offset is added to the current position and the result is clamped to the
                // range from 0 to the duration. For example, at 10000 ms with -30000 the target is
                // -20000, so it seeks to 0; at 100000 of 120000 with +30000 the target is 130000,
                // so it seeks to 120000.
                long target = mediaPlayer.getCurrentPosition() + offset;
                mediaPlayer.seekTo((int) Math.max(0, Math.min(target, mediaPlayer.getDuration())));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // The flags let the session receive media buttons and transport controls; the callback set
        // below handles them.
        mediaSession = new MediaSessionCompat(this, "BackgroundAudioService");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
        // Publishing the session token is what lets MediaBrowserCompat clients connect to this
        // session.
        setSessionToken(mediaSession.getSessionToken());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        Intent intent = new Intent("songduration");
        // The duration is an int in milliseconds.
        intent.putExtra("durate", mp.getDuration());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        mp.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion reuses the stop path, so the flag is cleared and STOPPED is published just as
        // for a user stop.
        callback.onStop();
    }

    private void setState(int state) {
        // Reports position 0 whenever the player is not prepared. Because onStop clears prepared
        // before calling setState, a stopped state always reports 0.
        long position = prepared ? mediaPlayer.getCurrentPosition() : 0;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_PLAY_FROM_URI)
                .setState(state, position, 1.0f)
                .build());
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Any client gets the same root, and onLoadChildren sends an empty list, so clients can
        // connect and control playback but have nothing to browse.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onDestroy() {
        // Both the session and the player are released before super.onDestroy, so they are freed
        // with the service.
        mediaSession.release();
        mediaPlayer.release();
        super.onDestroy();
    }
}
