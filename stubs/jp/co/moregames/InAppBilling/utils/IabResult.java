/* Stand-in for the in-app billing helper library (jp.co.moregames.InAppBilling.utils): not the real one; no Play service, the result of a billing call. */
package jp.co.moregames.InAppBilling.utils;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	/** response 0 is success */
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
