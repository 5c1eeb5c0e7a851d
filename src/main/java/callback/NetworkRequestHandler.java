package callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import network.NetworkMdnRequest;

/** Hands the outcome of a network request (msg.obj, a Boolean) to its listener. */
public final class NetworkRequestHandler extends Handler {
    private final NetworkMdnRequest request;

    public NetworkRequestHandler(NetworkMdnRequest request) {
        super(Looper.getMainLooper());
        this.request = request;
    }

    @Override
    public void handleMessage(Message msg) {
        request.listener.onResult((Boolean) msg.obj);
    }
}
