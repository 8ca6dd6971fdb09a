/*
 * Shows the fragment_weather layout and binds it with Butter Knife; the binding is released in
 * onDestroy.
 */
package com.hh.wifispeed.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hh.wifispeed.huihua.R;

public class WeatherFragment extends Fragment {
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, null);
        // The Unbinder is kept so onDestroy can release the bindings; unbinder.unbind throws if
        // called twice.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Does nothing beyond the default behaviour when the fragment is shown or hidden.
        super.onHiddenChanged(hidden);
    }
}
