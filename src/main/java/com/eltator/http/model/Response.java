/*
 * Carries what PostRequest hands to a StringCallback: a body, an exception, or both when the
 * server answered with a failing status.
 */
package com.eltator.http.model;

/**
 * The answer of a request: its body and, for a failed one, why it failed.
 */
public class Response<T> {
	private final T body;
	private final Throwable exception;

	public Response(T body, Throwable exception) {
		this.body = body;
		this.exception = exception;
	}

	/** The answer's body; null when none arrived. */
	public T body() {
		return body;
	}

	public Throwable getException() {
		return exception;
	}
}
