package com.obsato.tonight.ui.adapter;

import android.app.Activity;

import java.util.List;

/**
 * The second image strip of the dating tab: the same endless strip as {@link DatingOneRecyAdapter},
 * with 112x112 dp images.
 */
public class DatingTwoRecyAdapter extends DatingOneRecyAdapter {

    public DatingTwoRecyAdapter(Activity activity, List<Integer> images) {
        super(activity, images, 112, 112);
    }
}
