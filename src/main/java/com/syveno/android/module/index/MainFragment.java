package com.syveno.android.module.index;

import android.app.Fragment;

/**
 * The main screen's title bar and bottom tabs (0 home page, 1 trade, 2 positions, 3 news, 4 my
 * assets). So far only the current tab, which the net-status listener reads.
 */
public class MainFragment extends Fragment {

    public static int bottomTabCurrentIndex;
}
