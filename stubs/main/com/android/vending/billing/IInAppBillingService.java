/*
 * Stand-in for Google's in-app billing AIDL interface (API v3, not served here): the five calls
 * the billing helper makes. Stub.asInterface hands back the service object bound in this process;
 * no Parcel proxy is written for a remote store.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	int isBillingSupported( int apiVersion, String packageName, String type ) throws RemoteException;

	Bundle getSkuDetails( int apiVersion, String packageName, String type, Bundle skusBundle ) throws RemoteException;

	Bundle getBuyIntent( int apiVersion, String packageName, String sku, String type, String developerPayload )
			throws RemoteException;

	Bundle getPurchases( int apiVersion, String packageName, String type, String continuationToken )
			throws RemoteException;

	int consumePurchase( int apiVersion, String packageName, String purchaseToken ) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService
	{
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			attachInterface( this, DESCRIPTOR );
		}

		public static IInAppBillingService asInterface( IBinder binder )
		{
			if( binder == null ) return null;
			// A binder from another process gives null here, as no Proxy is made, where
			// AIDL-generated code wraps it in a Proxy.
			return (IInAppBillingService) binder.queryLocalInterface( DESCRIPTOR );
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
