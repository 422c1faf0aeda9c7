// Small working replacement for the AudioWife library (nl.changer.audiowife), which is not
// available in any registry here: a MediaPlayer driving play/pause views, a seek bar, and the run
// and total times. Only the members the app uses are provided.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class AudioWife {
    /**
     * Interval between progress updates while playing, in milliseconds.
     */
    private static final int UPDATE_INTERVAL_MS = 100;

    private static AudioWife sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private View mPlayView;
    private View mPauseView;
    private SeekBar mSeekBar;
    private TextView mRunTimeView;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            mSeekBar.setProgress(mPlayer.getCurrentPosition());
            mRunTimeView.setText(formatTime(mPlayer.getCurrentPosition()));
            if (mPlayer.isPlaying()) {
                mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
            } else {
                showState();
            }
        }
    };

    public static synchronized AudioWife getInstance() {
        if (sInstance == null) {
            sInstance = new AudioWife();
        }
        return sInstance;
    }

    /**
     * Loads the audio; an earlier player is released.
     */
    public AudioWife init(Context context, Uri uri) {
        mHandler.removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(context, uri);
            mPlayer.prepare();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot play " + uri, e);
        }
        return this;
    }

    public AudioWife setPlayView(View playView) {
        mPlayView = playView;
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        return this;
    }

    public AudioWife setPauseView(View pauseView) {
        mPauseView = pauseView;
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        return this;
    }

    /**
     * The bar's maximum is the duration; dragging it seeks.
     */
    public AudioWife setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
        seekBar.setMax(mPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPlayer.seekTo(progress);
                    mRunTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return this;
    }

    public AudioWife setRuntimeView(TextView runTimeView) {
        mRunTimeView = runTimeView;
        return this;
    }

    public AudioWife setTotalTimeView(TextView totalTimeView) {
        totalTimeView.setText(formatTime(mPlayer.getDuration()));
        return this;
    }

    public void play() {
        mPlayer.start();
        showState();
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    public void pause() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        showState();
    }

    /**
     * Shows the pause view while playing and the play view otherwise.
     */
    private void showState() {
        boolean playing = mPlayer.isPlaying();
        mPlayView.setVisibility(playing ? View.GONE : View.VISIBLE);
        mPauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
