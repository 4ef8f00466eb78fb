package com.obsato.tonight.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive socket service that logout stops (SettingsActivity). The app names no socket
 * endpoint or message format, so the service holds no connection: it only exists while started
 * and is not bound.
 */
public class JWebSocketClientService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
