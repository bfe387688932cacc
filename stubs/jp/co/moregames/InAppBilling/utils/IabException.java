/* Stand-in for the in-app billing helper library (jp.co.moregames.InAppBilling.utils): not the real one; no Play service, thrown by a failed synchronous call. */
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
	public IabException(String message) {
		super(message);
	}
}
