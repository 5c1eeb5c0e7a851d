/*
 * Reports the outcome of a Firebase database write through the owner's resultSubject: success
 * emits TRUE and then completes it, and failure prints the error and signals it.
 */
package app.viewmodel;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import io.reactivex.rxjava3.subjects.Subject;

public final class ResultCallback implements DatabaseReference.CompletionListener {
	public final LogUploader owner;

	public ResultCallback(LogUploader owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(DatabaseError error, DatabaseReference ref) {
		// The subject is read when the write completes, so the owner must have set it by then.
		final Subject<Boolean> resultSubject = owner.resultSubject;
		if (error == null) {
			resultSubject.onNext(Boolean.TRUE);
			resultSubject.onComplete();
		} else {
			error.toException().printStackTrace();
			resultSubject.onError(error.toException());
		}
	}

}
