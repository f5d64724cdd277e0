/*
 * Integer codes for billing service states: NONE is 0, and each request code is followed by its
 * listener outcome codes, numbered 1 to 8.
 */
package com.example.util;

public class Billing
{
	// Service state
	public static final int NONE									= 0;
	public static final int REQUEST_PURCHASE						= 1;
	public static final int LISTENER_PURCHASE 						= 2;
	public static final int REQUEST_CONSUME 						= 3;
	public static final int LISTENER_CONSUME_SUCCESS 				= 4;
	public static final int LISTENER_CONSUME_FAILED 				= 5;
	public static final int REQUEST_SUBSCRIPTION_STATE				= 6;
	public static final int LISTENER_SUBSCRIPTION_STATE_SUCCESS	= 7;
	public static final int LISTENER_SUBSCRIPTION_STATE_FAILED		= 8;

}
