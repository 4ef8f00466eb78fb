/*
 * Inflates every layout id found by reflection in the app's and the base library's R.layout
 * classes, each into a fresh FrameLayout under a themed AppCompat activity. Layouts that belong to
 * the material library go through a separate inflater whose context carries a MaterialComponents
 * theme. Failures are gathered with their innermost cause and reported together in one assertion,
 * so a single run lists every broken layout along with how many ids were tried.
 */
package com.obsato.tonight;

import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/** Every layout of the app's and the base library's R inflates in a themed activity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before any inflation so the theme attributes the layouts refer to can
        // resolve.
        activity.setTheme(R.style.AppTheme);
        // The material library's own layouts are only used under its MaterialComponents themes.
        ContextThemeWrapper materialContext = new ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Passing true forces the alert-dialog overlay's values over those of the light theme.
        materialContext.getTheme().applyStyle(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog, true);
        LayoutInflater material = LayoutInflater.from(materialContext);
        Set<Integer> materialIds = new HashSet<>();
        for (Field f : com.google.android.material.R.layout.class.getFields()) {
            // Only names starting mtrl_ or test_ go to the material inflater; every other id uses
            // the app-themed one.
            if (f.getName().startsWith("mtrl_") || f.getName().startsWith("test_")) {
                materialIds.add(f.getInt(null));
            }
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        Set<Integer> done = new HashSet<>();
        for (Class<?> layouts : new Class<?>[]{R.layout.class, com.prinetix.lib.R.layout.class}) {
            for (Field f : layouts.getFields()) {
                int id = f.getInt(null);
                if (!done.add(id)) {
                    continue; // both R classes come from one aapt run: same ids
                }
                // A new parent each time gives merge layouts a root to attach to, and keeps views
                // from piling up in one container.
                FrameLayout parent = new FrameLayout(activity);
                try {
                    (materialIds.contains(id) ? material : inflater).inflate(id, parent, isMerge(activity, id));
                } catch (RuntimeException e) {
                    // The exception is unwound to its innermost cause, which is the most specific
                    // error rather than the inflater's wrapper.
                    Throwable c = e;
                    while (c.getCause() != null) {
                        c = c.getCause();
                    }
                    failed.add(layouts.getName() + "." + f.getName() + ": " + c);
                }
            }
        }
        // The message carries the number of distinct ids and one line per failure.
        assertTrue(done.size() + " layouts; failed:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /**
     * Reads the layout XML up to its first start tag. LayoutInflater needs attachToRoot to be true
     * for a merge root, so this answer is passed as that flag.
     */
    private static boolean isMerge(AppCompatActivity activity, int id) throws Exception {
        try (XmlResourceParser p = activity.getResources().getLayout(id)) {
            while (p.next() != XmlPullParser.START_TAG) {
            }
            return "merge".equals(p.getName());
        }
    }
}
