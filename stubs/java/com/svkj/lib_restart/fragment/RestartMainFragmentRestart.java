/*
 * Shows a round counter and a restart button. The button only calls the host's onRestart and
 * ignores its result. From onCreateView until onDestroyView, each RestartEvent handled on the main
 * thread raises the round and calls onFragmentChanged.
 */
package com.svkj.lib_restart.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.svkj.lib_restart.RestartEvent;
import com.svkj.lib_restart.RestartListener;
import com.svkj.lib_restart.RestartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stand-in for the restart game's main page (a game, not rebuilt): a round counter and a restart
 * button. The button asks the host's onRestart; on RestartEvent a new round starts and the host
 * hears of the page change through onFragmentChanged.
 */
public class RestartMainFragmentRestart extends Fragment {
    public int round = 1;
    public TextView roundView;
    public Button restartButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        roundView = new TextView(inflater.getContext());
        roundView.setText("人生重开 第" + round + "世");
        restartButton = new Button(inflater.getContext());
        restartButton.setText("重开");
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestartListener listener = RestartManager.Companion.getInstance().getRestartListener();
                if (listener != null) {
                    listener.onRestart();
                }
            }
        });
        root.addView(roundView);
        root.addView(restartButton);
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartEvent(RestartEvent event) {
        round++;
        roundView.setText("人生重开 第" + round + "世");
        RestartListener listener = RestartManager.Companion.getInstance().getRestartListener();
        if (listener != null) {
            listener.onFragmentChanged(this);
        }
    }
}
