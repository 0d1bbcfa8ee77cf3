/*
 * Stand-in for the vendor's feedback SDK service com.nearme.feedback.service.NetLogService: a
 * network check of the server address it is given (extra "address"): it resolves the host on a
 * worker thread, logs the outcome and stops.
 */
package com.nearme.feedback.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.net.InetAddress;

public class NetLogService extends Service {

    private static final String TAG = "NetLogService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String address = intent != null ? intent.getStringExtra("address") : null;
        if (address == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread() {
            @Override
            public void run() {
                String host = Uri.parse(address).getHost();
                if (host == null) {
                    host = address;
                }
                try {
                    InetAddress[] all = InetAddress.getAllByName(host);
                    for (InetAddress a : all) {
                        Log.i(TAG, host + " -> " + a.getHostAddress());
                    }
                } catch (Exception e) {
                    Log.w(TAG, host + ": " + e);
                }
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }
}
