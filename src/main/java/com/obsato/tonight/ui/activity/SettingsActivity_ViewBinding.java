/*
 * Binds the settings screen's views into the fields of a SettingsActivity and sends clicks on
 * eight of them to that activity's single onClick(View) method. The constructor looks up each view
 * by id and casts it to the field's declared type. It also keeps every clickable view in a private
 * View field so unbind can detach its listener later without searching again. unbind works only
 * once: it nulls the activity's view fields, then clears and forgets each stored listener.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and a null value is how a
   * second unbind call is detected.
   */
  private SettingsActivity target;

  /**
   * Each private View field holds one clickable view found in the constructor, so unbind can
   * remove its listener directly. The field names are used as they stand.
   */
  private View view7f0902fc;

  private View view7f09030f;

  private View view7f0902e7;

  private View view7f0904db;

  private View view7f09055d;

  private View view7f0902f4;

  private View view7f090474;

  private View view7f0902f6;

  /**
   * Binds against the window's decor view, so it must run after the activity's content view has
   * been set. Otherwise the required lookups below fail.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the activity and the root view to search. findRequiredView and findRequiredViewAsType
   * throw IllegalStateException when an id is absent, and castView throws when the view has
   * another type; the quoted text names the field in that message. target is final because the
   * anonymous listeners capture it.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.nbSettings = Utils.findRequiredViewAsType(source, R.id.nbSettings, "field 'nbSettings'", NavigationBar.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    target.tvSettings = Utils.findRequiredViewAsType(source, R.id.tvSettings, "field 'tvSettings'", TextView.class);
    // Each clickable view is found untyped, cast into its field, stored for unbind and then given
    // a listener. Every listener forwards to the same onClick, so that method must tell the
    // sources apart by view id.
    view = Utils.findRequiredView(source, R.id.llExit, "field 'llExit' and method 'onClick'");
    target.llExit = Utils.castView(view, R.id.llExit, "field 'llExit'", LinearLayout.class);
    view7f0902f6 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one is
    // accepted, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGodMode, "field 'llGodMode' and method 'onClick'");
    target.llGodMode = Utils.castView(view, R.id.llGodMode, "field 'llGodMode'", LinearLayout.class);
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    view7f0904db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "field 'tvPrivacy' and method 'onClick'");
    target.tvPrivacy = Utils.castView(view, R.id.tvPrivacy, "field 'tvPrivacy'", TextView.class);
    view7f09055d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCancels = Utils.findRequiredViewAsType(source, R.id.ivCancels, "field 'ivCancels'", ImageView.class);
    target.tvCancels = Utils.findRequiredViewAsType(source, R.id.tvCancels, "field 'tvCancels'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCancel, "field 'llCancel' and method 'onClick'");
    target.llCancel = Utils.castView(view, R.id.llCancel, "field 'llCancel'", LinearLayout.class);
    view7f0902e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivGodView = Utils.findRequiredViewAsType(source, R.id.ivGodView, "field 'ivGodView'", ImageView.class);
    target.tvGodView = Utils.findRequiredViewAsType(source, R.id.tvGodView, "field 'tvGodView'", TextView.class);
    target.tvAgreementRight = Utils.findRequiredViewAsType(source, R.id.tvAgreementRight, "field 'tvAgreementRight'", TextView.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.llAgreement, "field 'llAgreement'", LinearLayout.class);
    // The two divider views and setPermissionsView are bound as plain View, so no cast or type
    // check applies to them.
    target.exitDivider = Utils.findRequiredView(source, R.id.exitDivider, "field 'exitDivider'");
    target.exitDividers = Utils.findRequiredView(source, R.id.exitDividers, "field 'exitDividers'");
    target.setPermissionsIm = Utils.findRequiredViewAsType(source, R.id.set_permissions_im, "field 'setPermissionsIm'", ImageView.class);
    target.setPermissionsTv = Utils.findRequiredViewAsType(source, R.id.set_permissions_tv, "field 'setPermissionsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_permissions, "field 'setPermissions' and method 'onClick'");
    target.setPermissions = Utils.castView(view, R.id.set_permissions, "field 'setPermissions'", LinearLayout.class);
    view7f090474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMoney, "field 'llMoney' and method 'onClick'");
    target.llMoney = Utils.castView(view, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    view7f09030f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDetection, "field 'llDetection' and method 'onClick'");
    target.llDetection = Utils.castView(view, R.id.llDetection, "field 'llDetection'", LinearLayout.class);
    view7f0902f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.setPermissionsView = Utils.findRequiredView(source, R.id.set_permissions_view, "field 'setPermissionsView'");
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // reach the activity.
    SettingsActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even if the activity
    // object stays reachable.
    target.nbSettings = null;
    target.ivSettings = null;
    target.tvSettings = null;
    target.llExit = null;
    target.llGodMode = null;
    target.tvVersion = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.ivCancels = null;
    target.tvCancels = null;
    target.llCancel = null;
    target.ivGodView = null;
    target.tvGodView = null;
    target.tvAgreementRight = null;
    target.llAgreement = null;
    target.exitDivider = null;
    target.exitDividers = null;
    target.setPermissionsIm = null;
    target.setPermissionsTv = null;
    target.setPermissions = null;
    target.llMoney = null;
    target.llDetection = null;
    target.setPermissionsView = null;

    // Each stored view loses its listener because the anonymous listeners hold the activity as
    // target. This is why these views were kept in fields.
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
    view7f0904db.setOnClickListener(null);
    view7f0904db = null;
    view7f09055d.setOnClickListener(null);
    view7f09055d = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
    view7f090474.setOnClickListener(null);
    view7f090474 = null;
    view7f09030f.setOnClickListener(null);
    view7f09030f = null;
    view7f0902f4.setOnClickListener(null);
    view7f0902f4 = null;
  }
}
