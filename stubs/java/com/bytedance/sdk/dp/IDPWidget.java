package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the content SDK's widget: a fragment the host adds to its own layout.
 */
public interface IDPWidget {
    Fragment getFragment();
}
