/*
 * Runs one round of play. The mode picks a music track, a tap on the ready label starts a
 * countdown animation, and when the countdown ends the track plays while pad taps are counted.
 * Each pad tap increments mTouch and schedules a 4-second check through runTimer. The round ends,
 * by calling onGameFragment on the host activity, when a check finds no newer tap or when the
 * track finishes. mPause blocks both end paths while the fragment is paused, and mGame gates tap
 * counting and the restart on resume.
 */
package com.solritia.dancefloorforfingersscreen;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameFragment extends Fragment implements View.OnClickListener {
    MediaPlayer mediaPlayer;
    TextView textView;
    TextView textViewReady;
    boolean mGame;
    boolean mPause;
    int mTouch;
    ImageView pad1;
    ImageView pad2;
    ImageView pad3;
    ImageView pad4;
    ImageView pad5;
    ImageView pad6;
    ImageView pad7;
    ImageView pad8;
    /**
     * Chooses the track in onCreateView: 1, 2 and 3 load track1, track2 and track3. It is saved
     * under "mode" so a recreated fragment plays the same track.
     */
    int mMode;

    public void setMode(int mode) {
        mMode = mode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        adView.loadAd(adRequest);
        // A recreated fragment is built without a call to setMode, so in that case the saved value
        // is the only source of the mode.
        if (savedInstanceState != null) {
            mMode = savedInstanceState.getInt("mode");
        }
        switch (mMode) {
            case 1:
                mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.track1);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.track2);
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.track3);
                break;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the track plays to its end, the round ends the same way as an inactivity
                // timeout. While the fragment is paused this callback does nothing.
                if (!mPause) {
                    mGame = false;
                    OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
                    onSelectedButtonListener.onGameFragment();
                }
            }
        });
        // mTouch counts taps since the view was created. runTimer compares against it to tell
        // whether a newer tap happened.
        mTouch = 0;
        // mGame stays false until the countdown's last step calls startGame, so pad taps during
        // the countdown start no timers.
        mGame = false;
        pad1 = rootView.findViewById(R.id.imageView4);
        pad2 = rootView.findViewById(R.id.imageView5);
        pad3 = rootView.findViewById(R.id.imageView6);
        pad4 = rootView.findViewById(R.id.imageView7);
        pad5 = rootView.findViewById(R.id.imageView12);
        pad6 = rootView.findViewById(R.id.imageView9);
        pad7 = rootView.findViewById(R.id.imageView10);
        pad8 = rootView.findViewById(R.id.imageView11);
        textView = rootView.findViewById(R.id.textView);
        textView.setVisibility(View.INVISIBLE);
        textViewReady = rootView.findViewById(R.id.textViewReady);
        pad1.setOnClickListener(this);
        pad2.setOnClickListener(this);
        pad3.setOnClickListener(this);
        pad4.setOnClickListener(this);
        pad5.setOnClickListener(this);
        pad6.setOnClickListener(this);
        pad7.setOnClickListener(this);
        pad8.setOnClickListener(this);
        // The ready label shares this click listener. onClick tells it apart by its id and starts
        // the countdown from it.
        textViewReady.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released together with the view. A new one is created the next time
        // onCreateView runs.
        mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mPause is set first, so timer and completion callbacks that run while the fragment is
        // paused skip ending the round.
        mPause = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        Log.i("666666", "PAUSE");
    }

    @Override

    public void onResume() {

        super.onResume();
        // Restarts the track only on return from a pause during a running round. On the first
        // resume mPause is still false, so nothing plays before the countdown.
        if (!mediaPlayer.isPlaying() && mPause && mGame) {
            mediaPlayer.start();
        }
        mPause = false;
        Log.i("666666", "RESUME");
    }

    /**
     * Captures mTouch at the time of the tap and, 4000 ms later, ends the round only if no later
     * tap has changed it. Example: taps at 0 s and 2 s set mTouch to 1 and then 2. The check at 4
     * s compares 1 with 2 and does nothing. The check at 6 s finds 2 equal to 2 and ends the
     * round, unless a third tap came first.
     */
    private void runTimer() {
        final int sTouch = mTouch;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sTouch == mTouch && !mPause) {
                    // Clearing mGame stops further pad taps from counting or scheduling checks
                    // once the end screen is requested.
                    mGame = false;
                    OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
                    onSelectedButtonListener.onGameFragment();
                }
            }
        }, 4000);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textViewReady) {
            textViewReady.setVisibility(View.INVISIBLE);
            beginAnimation();
        }
        if (mGame) {
            // Only the eight pad ids count, so the ready label and any other view never feed the
            // inactivity timer.
            if (view.getId() == R.id.imageView4 || view.getId() == R.id.imageView5 || view.getId() == R.id.imageView6 || view.getId() == R.id.imageView7 || view.getId() == R.id.imageView12 || view.getId() == R.id.imageView9 || view.getId() == R.id.imageView10 || view.getId() == R.id.imageView11) {
                mTouch++;
                runTimer();
            }
        }
    }


    /**
     * Chains four runs of the go animation. Each step's end callback changes the label and
     * attaches the next step, so the label shows the layout's initial text, then 2 in green, 1 in
     * red and GO!!! in white. The last end callback hides the label and calls startGame, so music
     * and tap counting begin only after the whole chain finishes.
     */
    public void beginAnimation() {
        textView.setVisibility(View.VISIBLE);
        final Animation goAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.go);
        goAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setText("2");
                textView.setTextColor(Color.GREEN);
                final Animation goAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.go);
                goAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        textView.setText("1");
                        textView.setTextColor(Color.RED);
                        final Animation goAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.go);
                        goAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                textView.setText("GO!!!");
                                textView.setTextColor(Color.WHITE);
                                final Animation goAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.go);
                                goAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        textView.setVisibility(View.INVISIBLE);
                                        startGame();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                textView.setAnimation(goAnim);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        textView.setAnimation(goAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                textView.setAnimation(goAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(goAnim);
    }

    /**
     * mGame is set before playback starts. onResume and the tap handler both read it to decide
     * whether a round is running.
     */
    public void startGame() {
        mGame = true;
        mediaPlayer.start();
    }
}
