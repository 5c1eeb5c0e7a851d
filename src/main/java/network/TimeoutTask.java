package network;

import java.util.TimerTask;

/** Ends a network request that got no answer in time. */
public final class TimeoutTask extends TimerTask {
    private final NetworkMdnRequest request;

    public TimeoutTask(NetworkMdnRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.finish(false);
    }
}
