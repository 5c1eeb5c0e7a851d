/*
 * Holds session-wide objects in public fields and builds the SessionState lazily on first read, so
 * getState never returns null.
 */
package app.session;

import androidx.annotation.NonNull;

import app.model2.AppState;
import app.model2.LoginResult;
import app.state.SessionState;

public final class SessionHolder {
	public SessionState state;
	public AppState repository;
	public LoginResult helper;

	@NonNull
	public final SessionState getState() {
		if (this.state == null) {
			this.state = new SessionState();
		}

		return this.state;
	}
}
