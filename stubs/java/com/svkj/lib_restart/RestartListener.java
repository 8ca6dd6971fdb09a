package com.svkj.lib_restart;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the restart game library's host hooks.
 */
public interface RestartListener {
    void onFragmentChanged(Fragment fragment);

    /** Asked when the player restarts; the host posts RestartEvent when the game may go on. */
    boolean onRestart();
}
