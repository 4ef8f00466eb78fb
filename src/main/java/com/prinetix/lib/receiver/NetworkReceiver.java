/*
 * Shows a short toast each time a connectivity broadcast arrives and no connected active network
 * exists. A broadcast for a network that is up shows nothing.
 */
package com.prinetix.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.prinetix.lib.R;

/**
 * Connectivity receiver of every BaseActivity: tells the user when the network is lost.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action the receiver is registered for is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as having no network, so the toast also shows then.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, R.string.error_check_network, Toast.LENGTH_SHORT).show();
        }
    }
}
