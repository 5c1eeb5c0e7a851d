package app.viewmodel;

import app.storage.NodeValue;
import app.storage.WriteContext;
import app.subjects.ResultSubject;

public final class ResultCallback implements WriteContext.CompletionListener {
	public final LogUploader owner;

	public ResultCallback(LogUploader owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(NodeValue error) {
		final ResultSubject<Boolean> resultSubject = owner.resultSubject;
		if (error == null) {
			resultSubject.onNext(Boolean.TRUE);
			resultSubject.onComplete();
		} else {
			error.getError().printStackTrace();
			resultSubject.onError(error.getError());
		}
	}

}
