/*
 * Stand-in for the 91 platform SDK, which can't be had here: the callbacks its sign-in and
 * payment calls answer through.
 */
package com.nd.commplatform;

public interface NdMiscCallbackListener {

	/** Told the outcome of a sign-in; 0 means signed in. */
	interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	/** Told the outcome of a payment; 0 means paid. */
	interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}
