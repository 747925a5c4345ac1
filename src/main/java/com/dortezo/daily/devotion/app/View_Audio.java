/*
 * Plays one audio message, whose address comes from the launching intent, by connecting a
 * MediaBrowserCompat to BackgroundAudioService and driving the session through
 * MediaControllerCompat transport controls. Session state changes come back through a controller
 * callback that swaps play/pause icons, shows or hides the seek buttons and starts or stops a
 * Handler-driven clock. The clock is built from StartTime, timeBuff and milliSecondTime and shown
 * in currentTime. A local "songduration" broadcast supplies the total length, hides the loading
 * spinner and reveals the controls. A second panel swaps the player layout for a VolumeFragment,
 * and back, finish and destroy stop playback and disconnect the browser.
 */
package com.dortezo.daily.devotion.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortezo.daily.devotion.app.fragment.VolumeFragment;

import java.util.concurrent.TimeUnit;

public class View_Audio extends AppCompatActivity implements ShowFragmentCallback {
    /**
     * Stream address read from the "audiourl" extra; every playFromUri call parses it again, and
     * it gates the first connect() in onCreate.
     */
    String audiourl;
    public RelativeLayout playRelativeLayout;
    /**
     * Created once, inside onConnected, from the browser's session token; while it is non-null,
     * connect() does not build another browser.
     */
    public MediaControllerCompat mMediaControllerCompat;
    /**
     * Activity-side copy of the playback state; the int field mCurrentState defaults to 0, which
     * equals STATE_PAUSED, so before any session callback the play buttons take their resume
     * branch.
     */
    private static final int STATE_PAUSED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_STOPPED = 2;
    Handler handler;
    /**
     * Clock state: StartTime is the uptime at the last start, milliSecondTime is the time since
     * then, timeBuff holds time banked before earlier pauses or seeks, and updateTime is their sum
     * in milliseconds.
     */
    long milliSecondTime, StartTime, timeBuff, updateTime = 0L;
    int seconds, minutes, milliSeconds;
    /**
     * isBibleOpened decides whether back uses the default behaviour or asks for confirmation;
     * isBibleLoaded lets the bible button skip rebuilding the fragment.
     */
    public boolean isBibleOpened = false;
    public boolean isBibleLoaded = false;
    public ImageView play, play2;
    public ImageView seekForward, seekBackwards;
    public ImageView seekForward2, seekBackwards2;
    public ImageView reload;
    private FrameLayout frameLayout;
    private FrameLayout frameLayout2;
    private TextView currentTime;
    private TextView remTime;
    public TextView nameTv;
    public TextView videoName;
    public FloatingActionButton closeBible;
    public FloatingActionButton bible;
    /**
     * Written by the session callback and by the first branch of the play buttons; read only by
     * those buttons.
     */
    private int mCurrentState;
    public RelativeLayout relativeLayout;
    private RequestQueue requestQueue;
    public MediaBrowserCompat mMediaBrowserCompat;
    private MediaControllerCompat.Callback mMediaControllerCompatCallback;
    public ScrollView scrollView;

    public Toolbar toolbar;
    public ProgressBar pLoading;
    /**
     * Mirrors the STREAM_MUSIC volume; onKeyDown moves it one step per volume key press, and its
     * listener writes the level back to AudioManager.
     */
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    public ImageView audioNote;

    /**
     * Total length in milliseconds, taken from the most recent duration broadcast.
     */
    private double finalTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so that the views inflated from view_audio
        // pick up the dark or light styles.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.view_audio);
        //********Toolbar*****************
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Audio Message");
        // Binds the hardware volume stream to music, the same stream that initControls reads and
        // writes.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Runs after setContentView because it looks up seekBar1 in the inflated layout.
        initControls();
        Typeface typefaceTitle = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        pLoading = (ProgressBar) findViewById(R.id.pLoading);
        pLoading.setVisibility(View.VISIBLE);
        //**********Collect data from previous intent*************
        Bundle extras = getIntent().getExtras();
        // The same "name" extra fills both nameTv and videoName, so the Title and Author values
        // later sent to the session are equal.
        final String authorname = extras.getString("name");
        audiourl = extras.getString("audiourl");
        // A URL of five characters or fewer does not start a connection at launch; the spinner
        // stays visible until reload is tapped.
        if (audiourl.length() > 5) {
            connect();
        }
        playRelativeLayout = (RelativeLayout) findViewById(R.id.playRel);
        reload = (ImageView) findViewById(R.id.reload);
        // Reload calls connect() again, which builds a new browser only while no controller
        // exists.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });

        closeBible = (FloatingActionButton) findViewById(R.id.fabCloseBible);
        bible = (FloatingActionButton) findViewById(R.id.fabBible);
        audioNote = (ImageView) findViewById(R.id.school_videoView_pic);

        requestQueue = Volley.newRequestQueue(this);
        frameLayout = (FrameLayout) findViewById(R.id.main_content);
        frameLayout2 = (FrameLayout) findViewById(R.id.frame2);
        nameTv = (TextView) findViewById(R.id.nameTv);
        nameTv.setTypeface(typefaceTitle);
        videoName = (TextView) findViewById(R.id.video_name);
        videoName.setText(authorname);
        nameTv.setText(authorname);
        videoName.setTypeface(typefaceTitle);
        remTime = (TextView) findViewById(R.id.remTime);
        currentTime = (TextView) findViewById(R.id.currentTime);
        currentTime.setText("00:00");
        currentTime.setTypeface(typeface);
        remTime.setTypeface(typeface);
        // The bible button stays hidden until the duration broadcast makes it visible, so the
        // panel cannot open before the audio is ready.
        bible.setVisibility(View.INVISIBLE);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        nameTv.setTextColor(getResources().getColor(R.color.white));
        //*************Play and Pause Music**********************************************\\
        seekBackwards = (ImageView) findViewById(R.id.rewind);
        seekForward = (ImageView) findViewById(R.id.fastForward);
        // These first seek listeners stay in effect only until the clock runnable's first tick,
        // which installs its own listeners on seekBackwards and seekForward.
        seekBackwards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().seekTo(-3000);
            }
        });
        seekForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().seekTo(3000);

            }
        });
        //************************PlayButton**************************************\\
        play = (ImageView) findViewById(R.id.play);
        // Chooses an action from the local state first and then from the session's reported state,
        // so one button covers resume, pause and a fresh start.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //play
                if (mCurrentState == STATE_PAUSED) {
                    play.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().play();
                    mCurrentState = STATE_PLAYING;
                    StartTime = SystemClock.uptimeMillis();
                    handler.postDelayed(runnable, 0);
                } else {
                    // Pause path: the runnable is removed; the PAUSED callback banks the elapsed
                    // run into timeBuff, so the next start adds to it instead of restarting at zero.
                    if (MediaControllerCompat.getMediaController(View_Audio.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                        play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                        MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().pause();
                        handler.removeCallbacks(runnable);
                    } else {
                        // A session that is already paused only gets its icon reset here; resuming
                        // waits for the callback to set mCurrentState to STATE_PAUSED.
                        if (MediaControllerCompat.getMediaController(View_Audio.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                            play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

                        } else {
                            // Stopped session: re-attaches the saved controller to the activity
                            // and starts the same URL again with Title and Author metadata.
                            if (MediaControllerCompat.getMediaController(View_Audio.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED) {
                                String auth = nameTv.getText().toString();
                                String vidn = videoName.getText().toString();
                                Bundle bundle = new Bundle();
                                bundle.putString("Title", auth);
                                bundle.putString("Author", vidn);
                                MediaControllerCompat.setMediaController(View_Audio.this, mMediaControllerCompat);
                                // The framework MediaController returned by getMediaController()
                                // gains playFromUri at API 23, so older devices skip it and only
                                // receive play().
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    getMediaController().getTransportControls().playFromUri(Uri.parse(audiourl), bundle);
                                }
                                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().play();
                                StartTime = SystemClock.uptimeMillis();
                                handler.postDelayed(runnable, 0);
                            } else {
//*****************New Audio**************************\\\
                                String auth = nameTv.getText().toString();
                                String vidn = videoName.getText().toString();
                                Bundle bundle = new Bundle();
                                bundle.putString("Title", auth);
                                bundle.putString("Author", vidn);
                                MediaControllerCompat.setMediaController(View_Audio.this, mMediaControllerCompat);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    getMediaController().getTransportControls().playFromUri(Uri.parse(audiourl), bundle);
                                }
                                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().play();
                                StartTime = SystemClock.uptimeMillis();
                                handler.postDelayed(runnable, 0);
                            }
                        }
                    }
                }
            }
        });
        //********************Add Admob***************************************************
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        // Loads a banner into the AdView from the layout and brings it to the front so it draws
        // above the views that share its parent.
        AdView adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.bringToFront();

        //*****SecondPlayButton********************************\\

        play2 = (ImageView) findViewById(R.id.play2);
        seekBackwards2 = (ImageView) findViewById(R.id.rewind2);
        seekForward2 = (ImageView) findViewById(R.id.fastForward2);
        // These second-panel seek listeners are never replaced by the runnable, unlike
        // seekBackwards and seekForward.
        seekBackwards2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().seekTo(-3000);

            }
        });
        seekForward2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().seekTo(3000);
            }
        });
        // Same decision chain as the first play button, but it changes only play2's icon; the
        // session callback later updates both icons.
        play2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == STATE_PAUSED) {
                    play2.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().play();
                    mCurrentState = STATE_PLAYING;
                    StartTime = SystemClock.uptimeMillis();
                    handler.postDelayed(runnable, 0);
                } else {
                    if (MediaControllerCompat.getMediaController(View_Audio.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                        play2.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                        MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().pause();
                        handler.removeCallbacks(runnable);
                    } else {
                        if (MediaControllerCompat.getMediaController(View_Audio.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                            play2.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

                        } else {
                            if (MediaControllerCompat.getMediaController(View_Audio.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED) {
                                String auth = nameTv.getText().toString();
                                String vidn = videoName.getText().toString();
                                Bundle bundle = new Bundle();
                                bundle.putString("Title", auth);
                                bundle.putString("Author", vidn);
                                MediaControllerCompat.setMediaController(View_Audio.this, mMediaControllerCompat);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    getMediaController().getTransportControls().playFromUri(Uri.parse(audiourl), bundle);
                                }
                                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().play();
                                StartTime = SystemClock.uptimeMillis();
                                handler.postDelayed(runnable, 0);
                            } else {
//*****************New Audio**************************\\\
                                String auth = nameTv.getText().toString();
                                String vidn = videoName.getText().toString();
                                Bundle bundle = new Bundle();
                                bundle.putString("Title", auth);
                                bundle.putString("Author", vidn);
                                MediaControllerCompat.setMediaController(View_Audio.this, mMediaControllerCompat);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    getMediaController().getTransportControls().playFromUri(Uri.parse(audiourl), bundle);
                                }
                                MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().play();
                                StartTime = SystemClock.uptimeMillis();
                                handler.postDelayed(runnable, 0);
                            }
                        }
                    }
                }
            }
        });
        // The Handler is assigned after the listeners are set, which is enough because they, and
        // the browser connection callback started above, only use it once they fire after onCreate
        // returns.
        handler = new Handler();
        // Both branches show the same panel and hide the player layout; only the first open builds
        // the fragment through loadBible.
        bible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBibleLoaded) {
                    playRelativeLayout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    frameLayout2.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.GONE);
                    closeBible.setVisibility(View.VISIBLE);
                    bible.setVisibility(View.GONE);
                    isBibleOpened = true;
                } else {
                    loadBible();
                    playRelativeLayout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    frameLayout2.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.GONE);
                    closeBible.setVisibility(View.VISIBLE);
                    bible.setVisibility(View.GONE);
                    isBibleOpened = true;
                }
            }
        });
        // Reverses the bible button's visibility changes and clears isBibleOpened, so back asks
        // for confirmation again.
        closeBible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBibleOpened = false;
                playRelativeLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                play.bringToFront();
                relativeLayout.setVisibility(View.VISIBLE);
                closeBible.setVisibility(View.GONE);
                bible.setVisibility(View.VISIBLE);
            }
        });
        // Starts the activity with the panel closed and no fragment built.
        isBibleOpened = false;
        isBibleLoaded = false;

    }

    /**
     * Spins playRelativeLayout one full turn over 500 ms, then switches to the same visibility set
     * the bible button uses.
     */
    private void rotateImage() {
        // The pivot X is half the parent's width and the pivot Y is half the view's own height.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_PARENT, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the final rotation frame applied after the animation ends instead of
        // snapping back to the start.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);

        playRelativeLayout.startAnimation(rotateAnimation);

        // Setting the listener after startAnimation still works because the animation only begins
        // on a later drawing frame.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playRelativeLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout2.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                closeBible.setVisibility(View.VISIBLE);
                bible.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of rotateImage: turns from 360 back to 0 degrees and, at the end, restores the player
     * layout and the bible button.
     */
    private void rotateBack() {
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_PARENT, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);

        playRelativeLayout.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playRelativeLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                play.bringToFront();
                relativeLayout.setVisibility(View.VISIBLE);
                closeBible.setVisibility(View.GONE);
                bible.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Bounces the audio note image while the session plays; the PLAYING callback starts it and the
     * NONE, PAUSED and STOPPED callbacks clear it.
     */
    public void bounceAudioNote() {
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce2);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 15);

        // Use bounce interpolator with amplitude 0.2 and frequency 15
        myAnim.setInterpolator(interpolator);
        audioNote.startAnimation(myAnim);
    }

    /**
     * Builds a browser bound to BackgroundAudioService and connects it; all controller setup waits
     * for onConnected, because a session token only exists after a successful connection.
     */
    private void connect() {
        // The launching intent's extras are passed to the browser as root hints, and the callback
        // needs the token from mMediaBrowserCompat.
        MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                super.onConnected();
                // Registering the receiver here means duration broadcasts are only heard once the
                // service connection is up.
                LocalBroadcastManager.getInstance(View_Audio.this).registerReceiver(mMessageReceiver, new IntentFilter("songduration"));
                try {

                    // Keeps the UI in step with whatever state the service reports, whether the
                    // change came from these buttons or from elsewhere.
                    mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {
                        @Override
                        public void onPlaybackStateChanged(PlaybackStateCompat state) {
                            super.onPlaybackStateChanged(state);
                            // A null state is ignored, and states not listed in the switch change
                            // nothing.
                            if (state != null) {
                                switch (state.getState()) {
                                    // STATE_NONE hides the seek controls and shows play icons but
                                    // leaves mCurrentState and the clock untouched.
                                    case PlaybackStateCompat.STATE_NONE: {
                                        seekForward.setVisibility(View.INVISIBLE);
                                        seekBackwards.setVisibility(View.INVISIBLE);
                                        play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        seekForward2.setVisibility(View.INVISIBLE);
                                        seekBackwards2.setVisibility(View.INVISIBLE);
                                        play2.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        audioNote.clearAnimation();
                                        break;
                                    }
                                    // Each PLAYING report restarts StartTime from now; time
                                    // already banked in timeBuff is kept, so the display continues
                                    // from the last pause.
                                    case PlaybackStateCompat.STATE_PLAYING: {
                                        mCurrentState = STATE_PLAYING;

                                        StartTime = SystemClock.uptimeMillis();
                                        handler.postDelayed(runnable, 0);
                                        bounceAudioNote();
                                        seekForward.setVisibility(View.VISIBLE);
                                        seekBackwards.setVisibility(View.VISIBLE);
                                        play.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                                        seekForward2.setVisibility(View.VISIBLE);
                                        seekBackwards2.setVisibility(View.VISIBLE);
                                        play2.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                                        break;
                                    }
                                    // Setting STATE_PAUSED makes the next play-button tap take the
                                    // plain resume branch instead of re-sending the URL.
                                    case PlaybackStateCompat.STATE_PAUSED: {
                                        mCurrentState = STATE_PAUSED;
                                        audioNote.clearAnimation();
                                        seekForward.setVisibility(View.INVISIBLE);
                                        seekBackwards.setVisibility(View.INVISIBLE);
                                        // Banks the run since StartTime into timeBuff; for
                                        // example, 40000 ms banked plus a 15000 ms run leaves
                                        // timeBuff at 55000.
                                        timeBuff += milliSecondTime;
                                        handler.removeCallbacks(runnable);
                                        play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        seekForward2.setVisibility(View.INVISIBLE);
                                        seekBackwards2.setVisibility(View.INVISIBLE);
                                        play2.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

                                        break;
                                    }
                                    // STATE_STOPPED clears every clock field and the displayed
                                    // time, so the next start counts from 00:00.
                                    case PlaybackStateCompat.STATE_STOPPED: {
                                        play.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        play2.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        audioNote.clearAnimation();
                                        mCurrentState = STATE_STOPPED;
                                        seekForward.setVisibility(View.INVISIBLE);
                                        seekBackwards.setVisibility(View.INVISIBLE);
                                        seekForward2.setVisibility(View.INVISIBLE);
                                        seekBackwards2.setVisibility(View.INVISIBLE);
                                        milliSecondTime = 0;
                                        StartTime = 0;
                                        timeBuff = 0;
                                        updateTime = 0;
                                        seconds = 0;
                                        minutes = 0;
                                        milliSeconds = 0;

                                        handler.removeCallbacks(runnable);
                                        currentTime.setText("00:00");
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                    };

                    // Only the first successful connection creates the controller, registers the
                    // callback and starts playback; a later connection reuses the saved
                    // controller.
                    if (mMediaControllerCompat == null) {
                        // Building the controller from the session token can throw
                        // RemoteException; mMediaControllerCompat then stays null, so a reload tap
                        // builds a new browser.
                        mMediaControllerCompat = new MediaControllerCompat(View_Audio.this, mMediaBrowserCompat.getSessionToken());
                        mMediaControllerCompat.registerCallback(mMediaControllerCompatCallback);
                        String auth = nameTv.getText().toString();
                        String vidn = videoName.getText().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", auth);
                        bundle.putString("Author", vidn);
                        // Attaching the controller to the activity is what makes the
                        // MediaControllerCompat.getMediaController(View_Audio.this) calls in the
                        // buttons, finish and onDestroy find it.
                        MediaControllerCompat.setMediaController(View_Audio.this, mMediaControllerCompat);
                        // On API 23 and up playback starts automatically on connection; below
                        // that, nothing plays until a play button is tapped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getMediaController().getTransportControls().playFromUri(Uri.parse(audiourl), bundle);
                        }
                    }
                } catch (RemoteException ignored) {
                }
            }

        };
        // Skips building a browser once a controller exists, so repeated reload taps do not open
        // extra connections.
        if (mMediaControllerCompat == null) {
            // A browser from an earlier, pending or failed, attempt is disconnected first.
            if (mMediaBrowserCompat != null) mMediaBrowserCompat.disconnect();
            mMediaBrowserCompat = new MediaBrowserCompat(this,
                    new ComponentName(this, BackgroundAudioService.class),
                    mMediaBrowserCompatConnectionCallback, getIntent().getExtras());
            mMediaBrowserCompat.connect();
        }
    }

    /**
     * Clock tick: recomputes the elapsed time, refreshes the seek listeners and currentTime, then
     * re-posts itself with no delay.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // For example, with timeBuff 120000 and 5500 ms since StartTime, updateTime is 125500,
            // so seconds becomes 125, minutes 2, seconds 5 and milliSeconds 500.
            milliSecondTime = SystemClock.uptimeMillis() - StartTime;
            updateTime = timeBuff + milliSecondTime;
            seconds = (int) (updateTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            milliSeconds = (int) (updateTime % 1000);
            // These listeners replace the ones set in onCreate on every tick, and they also shift
            // timeBuff by 30000 ms so the displayed clock follows the seek.
            seekBackwards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().seekTo(-30000);
                    // When fewer than 30 seconds have played, the clock goes back to zero; above
                    // that, 30000 ms is subtracted.
                    if (updateTime < 30000) {
                        timeBuff = -milliSecondTime;
                    } else {
                        timeBuff = timeBuff - 30000;
                    }
                }
            });
            seekForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaControllerCompat.getMediaController(View_Audio.this).getTransportControls().seekTo(30000);
                    timeBuff = timeBuff + 30000;
                }
            });
            // Minutes are not padded but seconds are, so 125500 ms shows as "2:05" and 725000 ms
            // as "12:05".
            currentTime.setText(minutes + ":" + String.format("%02d", seconds));
            // A zero delay re-queues the runnable right behind other pending messages, so the
            // display refreshes continuously until removeCallbacks runs.
            handler.postDelayed(this, 0);
        }
    };

    /**
     * Handles the "songduration" local broadcast that onConnected registers for, reading the total
     * length from the "durate" int extra.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which shows as "0 : 0 " and still reveals the controls.
            int dura = intent.getIntExtra("durate", 0);
            finalTime = dura;
            // Minutes come from toMinutes and seconds are the remainder; 754000 ms gives 12 and
            // 754 - 720 = 34, so "12 : 34 ", while 605000 ms shows "10 : 5 " because neither field
            // is padded.
            remTime.setText(String.format("%d : %d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            // The first broadcast ends the loading state by hiding the spinner and showing both
            // play buttons and the bible button.
            pLoading.setVisibility(View.INVISIBLE);
            play.setVisibility(View.VISIBLE);
            play2.setVisibility(View.VISIBLE);
            bible.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Always returns true, which tells MediaPlayer that the info event was handled.
     */
    private final MediaPlayer.OnInfoListener onInfoListener2 = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return true;
        }
    };

    /**
     * Puts a new VolumeFragment into main_content and records that it exists, so later opens only
     * change visibility.
     */
    private void loadBible() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_content, new VolumeFragment());
        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        isBibleLoaded = true;
    }

    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Plain commit() throws IllegalStateException if called after the activity has saved its
        // state, unlike loadBible's commit.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // SeekBar.setProgress clamps the value to the range 0 to max, so pressing past either
            // end leaves the volume unchanged.
            int index = volumeSeekbar.getProgress();
            volumeSeekbar.setProgress(index + 1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int index = volumeSeekbar.getProgress();
            volumeSeekbar.setProgress(index - 1);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Sizes the seek bar to the music stream's maximum and current level, then wires it to write
     * any change back to the stream.
     */
    private void initControls() {
        try {

            volumeSeekbar = (SeekBar) findViewById(R.id.seekBar1);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // A flags value of 0 changes the volume without showing the system volume
                    // panel or playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            requestQueue.stop();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            MediaControllerCompat.getMediaController(this).getTransportControls().stop();
            mMediaBrowserCompat.disconnect();
            mCurrentState = STATE_STOPPED;
            timeBuff += milliSecondTime;
            handler.removeCallbacks(runnable);
            mMediaControllerCompat.unregisterCallback(mMediaControllerCompatCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back pops any fragment back stack entries from showFragment, and on
        // the first Bible page closes the panel; otherwise the user must confirm leaving.
        if (isBibleOpened) {
            if (getFragmentManager().getBackStackEntryCount() > 0) super.onBackPressed(); else closeBible.performClick();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Stop playing current message ad go back??");
            // "Yes" is placed on the negative button and finishes the activity, which also stops
            // playback through the finish override; "No" on the positive button only closes the
            // dialog.
            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    View_Audio.this.finish();
                }
            });
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // The dialog buttons are looked up only after show(), because that is when they exist
            // to be coloured.
            Button mButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
            mButton.setTextColor(getResources().getColor(R.color.red));

            Button nButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            nButton.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.search_menu, menu);
        MenuItem about = menu.findItem(R.id.about);
        MenuItem fav = menu.findItem(R.id.favorites);
        MenuItem rate = menu.findItem(R.id.rate);
        rate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    // The market: scheme needs a store app; if none can handle it, the
                    // ActivityNotFoundException fallback opens the same listing as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            }
        });
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(View_Audio.this, About.class);
                startActivity(intent);
                return true;
            }
        });
        fav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(View_Audio.this, MyFavorites.class);
                startActivity(intent);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void finish() {
        super.finish();
        try {
            MediaControllerCompat.getMediaController(this).getTransportControls().stop();
            mMediaBrowserCompat.disconnect();
            mCurrentState = STATE_STOPPED;
            timeBuff += milliSecondTime;
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after super.finish() so the slide_enter and slide_exit pair replaces the default
        // close transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
