package com.dalroren.game.platform.googleplay;

/**
 * Values the billing store answers with.
 */
public class Consts {

	/**
	 * Answer to a billing request; the order follows the store's numeric codes.
	 */
	public enum ResponseCode {
		/**
		 * The order matters: valueOf(int) maps by position, so 0 is RESULT_OK, 1
		 * RESULT_USER_CANCELED and 2 RESULT_ERROR. Inserting a value shifts them all.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_ERROR;

		/** Maps a store code to its value; an unknown code counts as an error. */
		public static ResponseCode valueOf(int code) {
			ResponseCode[] values = values();
			if (code < 0 || code >= values.length) {
				return RESULT_ERROR;
			}
			return values[code];
		}
	}

	/**
	 * State of a purchased item as the store reports it.
	 */
	public enum PurchaseState {
		PURCHASED
	}
}
