/*
 * Hosts the intimacy ranking list for one user. start passes that uid as an extra, onCreate reads
 * it before the base setup runs, and setContentView adds a RankDetailFragment of the intimacy type
 * into the container. The fragment can read the uid back through getRankUid.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.fragment.RankDetailFragment;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class IntimacyActivity extends BaseActivity {
  public static final String KEY_UID = "uid";
  /**
   * Defaults to 0 when the launching intent has no uid extra.
   */
  private int starUid = 0;
  @BindView(R.id.rlContainer)
  FrameLayout rlContainer;
  @BindView(R.id.nbIntimacy)
  NavigationBar nbIntimacy;

  public static void start(Context context, int uid) {
    Intent intent = new Intent();
    intent.setClass(context, IntimacyActivity.class);
    intent.putExtra(KEY_UID, uid);
    context.startActivity(intent);

  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate so the uid is already set when setContentView adds the fragment.
    starUid = getIntent().getIntExtra(KEY_UID, 0);
    StatusBarUtils.setStatusBarTranslucent(this, true);
    super.onCreate(savedInstanceState);
    findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
  }

  @Override protected void setContentView() {
    setContentView(R.layout.activity_intimacy);
    // Adds a new fragment on each call, including re-creation after a configuration change.
    getSupportFragmentManager().beginTransaction().add(R.id.rlContainer, getFragment()).commit();
  }

  @Override protected void findViews() {

  }

  @Override protected void updateUI() {

  }

  @Override protected void setListener() {

  }

  /**
   * Always builds a fresh intimacy-type fragment; it carries no uid itself.
   */
  public Fragment getFragment() {
    return RankDetailFragment.newInstance(RankDetailFragment.TYPE_INTIMACY);
  }

  /**
   * Lets the hosted fragment find out which user's ranking to load.
   */
  public int getRankUid() {
    return starUid;
  }

  @Override protected void onViewClick(View v) {

  }
}
