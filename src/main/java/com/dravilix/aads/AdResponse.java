package com.dravilix.aads;

/**
 * The answer to an ad request: a status alone, or the body read, which is then also the status.
 */
final class AdResponse {

	String status;
	String body;
	long startMs;
	long endMs;

	AdResponse(String status) {
		this.status = status;
	}

	AdResponse(String body, long startMs, long endMs) {
		this.status = body;
		this.body = body;
		this.startMs = startMs;
		this.endMs = endMs;
	}
}
