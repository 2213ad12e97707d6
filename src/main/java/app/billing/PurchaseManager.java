package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import app.tasks.ActionRunnable;

import mobi.evvaren.rage.MainActivity;

/**
 * Receives the store's PURCHASES_UPDATED broadcast (kind 10): once billing is set up, the owned
 * purchases are read again.
 */
public final class PurchaseManager extends BroadcastReceiver {
    public final MainActivity activity;
    public final int kind;

    public PurchaseManager(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Executors.newSingleThreadExecutor().execute(new ActionRunnable(9, this, new Handler(Looper.getMainLooper())));
    }
}
