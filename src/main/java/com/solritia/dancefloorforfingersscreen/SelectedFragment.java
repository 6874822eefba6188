/*
 * Shows the track choice screen with three track buttons and a lock indicator, and sends the
 * chosen track number to the host activity's onSelectedFragment. The lock flag can be set at any
 * time through setLock. onCreateView captures the lock view and replays the stored flag through
 * setLock, so the flag is applied whenever a view is built, including after the view is recreated.
 */
package com.solritia.dancefloorforfingersscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Track choice. Clicks go to the host activity, which must implement OnSelectedButtonListener.
 */
public class SelectedFragment extends Fragment implements View.OnClickListener {
    /**
     * Lock state kept apart from the view so it outlives it; this is the value replayed in
     * onCreateView.
     */
    boolean mLock;
    /**
     * Null until onCreateView runs, which is why setLock checks it before use.
     */
    TextView imageViewLock;

    /**
     * May be called before the view exists; the lock is shown once it is created.
     */
    public void setLock(boolean lock) {
        mLock = lock;
        if (imageViewLock != null) {
            // GONE rather than INVISIBLE, so a hidden lock takes no space in the layout.
            imageViewLock.setVisibility(mLock ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);
        rootView.findViewById(R.id.imageViewTrack1).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewTrack2).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewTrack3).setOnClickListener(this);
        imageViewLock = rootView.findViewById(R.id.imageViewLock);
        // Applies a flag set while no view existed; without this an early lock would never appear.
        setLock(mLock);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onSelectedFragment(id);
    }

    /**
     * Tracks 1, 2 and 3 give 1, 2 and 3: the codes onSelectedFragment switches on.
     */
    int translateIdToIndex(int id) {
        // Any id other than the three tracks yields -1.
        int index = -1;
        switch (id) {
            case R.id.imageViewTrack1:
                index = 1;
                break;
            case R.id.imageViewTrack2:
                index = 2;
                break;
            case R.id.imageViewTrack3:
                index = 3;
                break;
        }
        return index;
    }
}
