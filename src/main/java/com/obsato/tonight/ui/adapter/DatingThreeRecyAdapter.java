package com.obsato.tonight.ui.adapter;

import android.app.Activity;

import java.util.List;

/**
 * The third image strip of the dating tab: the same endless strip as {@link DatingOneRecyAdapter},
 * with 96x128 dp images.
 */
public class DatingThreeRecyAdapter extends DatingOneRecyAdapter {

    public DatingThreeRecyAdapter(Activity activity, List<Integer> images) {
        super(activity, images, 96, 128);
    }
}
