package app.license

import java.util.concurrent.ThreadFactory

/** Names the licence manager's worker thread. */
class LicenseThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, "license")
}
