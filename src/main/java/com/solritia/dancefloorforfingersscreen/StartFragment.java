/*
 * Start screen with a play button and a more-apps button; each click becomes code 1 or 2 and is
 * handed to onStartFragment on the host activity.
 */
package com.solritia.dancefloorforfingersscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Start screen. Clicks go to the host activity, which must implement OnSelectedButtonListener.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        // Both buttons share this fragment as listener and are told apart by id in
        // translateIdToIndex.
        rootView.findViewById(R.id.imageViewPlay).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewMore).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // A click on any other view would reach the host as -1.
        int id = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onStartFragment(id);
    }

    /**
     * Play gives 1 and more apps gives 2: the codes onStartFragment switches on.
     */
    int translateIdToIndex(int id) {
        // Unmatched ids give -1.
        int index = -1;
        switch (id) {
            case R.id.imageViewPlay:
                index = 1;
                break;
            case R.id.imageViewMore:
                index = 2;
                break;
        }
        return index;
    }
}
