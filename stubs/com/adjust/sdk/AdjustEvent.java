/* Stand-in for the Adjust SDK (com.adjust.sdk): not the real SDK. */
package com.adjust.sdk;

public class AdjustEvent {
	final String token;
	Double revenue;
	String currency;

	public AdjustEvent(String token) {
		this.token = token;
	}

	public void setRevenue(double amount, String currency) {
		this.revenue = amount;
		this.currency = currency;
	}
}
