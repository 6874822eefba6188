/*
 * Inflates a yes/no prompt, sets the asset font font.otf on its two choice labels and its message,
 * and reports taps to the host activity. Each click goes through translateIdToIndex to an index
 * and then to onDialogSelected, so the host must implement OnSelectedButtonListener or the cast in
 * onClick fails.
 */
package com.solritia.dancefloorforfingersscreen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.dialogLayout);
        // The whole layout is also clickable. Its id maps to -1, which no case in the host's
        // onDialogSelected handles, so a tap beside the two choices has no effect there.
        linearLayout.setOnClickListener(this);
        TextView imageViewNO = rootView.findViewById(R.id.imageViewNO);
        imageViewNO.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        TextView imageViewYES = rootView.findViewById(R.id.imageViewYES);
        imageViewYES.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        TextView textView = rootView.findViewById(R.id.textViewDialog);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = translateIdToIndex(view.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogSelected(id);
    }

    /**
     * NO maps to 1 and YES to 2. Any other id, such as the background layout, keeps the default
     * -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.imageViewNO:
                index = 1;
                break;
            case R.id.imageViewYES:
                index = 2;
                break;
        }
        return index;
    }
}
