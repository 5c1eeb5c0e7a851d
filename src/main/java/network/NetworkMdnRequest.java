package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Message;

import java.util.Timer;

import callback.NetworkRequestHandler;

/**
 * A request for a cellular network. The first of "network available", "unavailable" and the
 * timeout reaches the listener through the handler; later ones are dropped.
 */
public final class NetworkMdnRequest {
    /** Told whether a network was granted. */
    public interface Listener {
        void onResult(boolean succeeded);
    }

    public final ConnectivityManager connectivityManager;
    public Listener listener;
    public NetworkRequestHandler handler;
    public Timer timer;
    private Network network;
    private boolean done;

    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network available) {
            network = available;
            finish(true);
        }

        @Override
        public void onUnavailable() {
            finish(false);
        }
    };

    public NetworkMdnRequest(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public Network getNetwork() {
        return network;
    }

    /** Delivers the outcome once; also called by the timeout with false. */
    public synchronized void finish(boolean succeeded) {
        if (done) {
            return;
        }
        done = true;
        if (timer != null) {
            timer.cancel();
        }
        handler.sendMessage(Message.obtain(handler, 0, succeeded));
    }

    public void unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
