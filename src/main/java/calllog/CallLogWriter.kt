package calllog

import android.content.ContentResolver

/** Where rows for the phone's call log are written. */
class CallLogWriter(val resolver: ContentResolver)
