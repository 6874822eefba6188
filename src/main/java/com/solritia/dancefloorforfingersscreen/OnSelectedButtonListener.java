/*
 * Callbacks that fragments call on their host activity to report button taps and a finished round.
 */
package com.solritia.dancefloorforfingersscreen;

public interface OnSelectedButtonListener {

    void onStartFragment(int id);
    void onSelectedFragment(int id);
    void onGameFragment();
    void onDialogSelected(int id);
    void onEndClickButton(int id);
}
