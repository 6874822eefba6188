/*
 * Shows the end screen's four image buttons and turns each click into a small integer code for the
 * host activity. onCreateView makes this fragment the click listener of all four buttons. onClick
 * maps the clicked view's id through translateIdToIndex and passes the code to onEndClickButton on
 * the activity.
 */
package com.solritia.dancefloorforfingersscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * End screen. Clicks go to the host activity, which must implement OnSelectedButtonListener.
 */
public class EndFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        // One listener, this fragment, serves all four buttons; onClick tells them apart by view
        // id.
        rootView.findViewById(R.id.imageViewVK).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewFB).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewInsta).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onEndClickButton(id);
    }

    /**
     * VK gives 1, Facebook 2, Instagram 3 and back 4: the codes onEndClickButton switches on.
     */
    int translateIdToIndex(int id) {
        // Starts at -1, so any id outside the four cases comes back as -1 and is passed to the
        // host as such.
        int index = -1;
        switch (id) {
            case R.id.imageViewVK:
                index = 1;
                break;
            case R.id.imageViewFB:
                index = 2;
                break;
            case R.id.imageViewInsta:
                index = 3;
                break;
            case R.id.imageViewBack:
                index = 4;
                break;
        }
        return index;
    }
}
