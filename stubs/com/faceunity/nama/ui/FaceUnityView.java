// Stand-in for the beauty control panel of FaceUnity's demo wrapper (com.faceunity.nama.ui.FaceUnityView;
// not served): one slider per beauty level of the renderer's FaceBeautyModule, built in code.
package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.module.IFaceBeautyModule;

/**
 * Builds one labelled 0–100 slider per beauty level in code; setModuleManager unbinds the module
 * while it loads the renderer's levels into the sliders, so those updates are not written back,
 * then binds it, and later slider moves write progress/100 to the level at that row's index.
 */
public class FaceUnityView extends LinearLayout {
    private static final String[] LABELS = {"磨皮", "美白", "红润", "大眼", "瘦脸"};

    private IFaceBeautyModule module;
    private final SeekBar[] bars = new SeekBar[LABELS.length];

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xCC000000);
        for (int i = 0; i < LABELS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(Color.WHITE);
            row.addView(label, new LayoutParams(pad * 4, LayoutParams.WRAP_CONTENT));
            final int index = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(100);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (module != null) {
                        set(index, progress / 100f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bars[i] = bar;
            row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows the renderer's current levels; moving a slider changes that level on the renderer. */
    public void setModuleManager(FURenderer renderer) {
        module = null;
        IFaceBeautyModule m = renderer == null ? null : renderer.getFaceBeautyModule();
        if (m != null) {
            float[] levels = {m.getBlurLevel(), m.getColorLevel(), m.getRedLevel(), m.getEyeEnlarging(), m.getCheekThinning()};
            for (int i = 0; i < bars.length; i++) {
                bars[i].setProgress(Math.round(levels[i] * 100));
            }
        }
        module = m;
    }

    private void set(int index, float level) {
        switch (index) {
            case 0:
                module.setBlurLevel(level);
                break;
            case 1:
                module.setColorLevel(level);
                break;
            case 2:
                module.setRedLevel(level);
                break;
            case 3:
                module.setEyeEnlarging(level);
                break;
            default:
                module.setCheekThinning(level);
                break;
        }
    }
}
