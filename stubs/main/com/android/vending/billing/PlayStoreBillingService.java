/*
 * Stand-in for the Play Store's billing service (a service of the store app, not served here).
 * It answers unpaid: it owns nothing until a test's own call to own() puts a purchase there, and
 * its purchase screen takes no payment (the buy intent only opens it; the user can but cancel).
 * Its catalogue, the products on sale with their prices, is filled by the device set-up or a test.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub
{
	public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";
	public static final String ACTION_PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

	static final int API_VERSION = 3;
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_UNAVAILABLE = 4;
	static final int RESULT_DEVELOPER_ERROR = 5;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, JSONObject> mCatalogue = new LinkedHashMap<String, JSONObject>();
	/** Owned purchases by product id: { type, purchase JSON, signature, purchase token }. */
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

	public PlayStoreBillingService( Context context )
	{
		mContext = context;
	}

	/** Puts a product on sale. */
	public synchronized void addProduct( String productId, String type, String price, long priceMicros,
			String currencyCode, String title ) throws JSONException
	{
		JSONObject details = new JSONObject();
		details.put( "productId", productId );
		details.put( "type", type );
		details.put( "price", price );
		details.put( "price_amount_micros", priceMicros );
		details.put( "price_currency_code", currencyCode );
		details.put( "title", title );
		details.put( "description", title );
		mCatalogue.put( productId, details );
	}

	/** Records an unconsumed purchase; only a test's own call does this. */
	public synchronized void own( String type, String purchaseJson, String signature ) throws JSONException
	{
		JSONObject purchase = new JSONObject( purchaseJson );
		mOwned.put( purchase.getString( "productId" ),
				new String[] { type, purchaseJson, signature, purchase.optString( "purchaseToken" ) } );
	}

	private static boolean isKnownType( String type )
	{
		return "inapp".equals( type ) || "subs".equals( type );
	}

	@Override
	public int isBillingSupported( int apiVersion, String packageName, String type )
	{
		return ( apiVersion == API_VERSION && isKnownType( type ) ) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails( int apiVersion, String packageName, String type, Bundle skusBundle )
	{
		Bundle response = new Bundle();
		ArrayList<String> skus = skusBundle.getStringArrayList( "ITEM_ID_LIST" );
		if( skus == null || !isKnownType( type ) ) {
			response.putInt( "RESPONSE_CODE", RESULT_DEVELOPER_ERROR );
			return response;
		}
		ArrayList<String> details = new ArrayList<String>();
		for( String sku : skus ) {
			JSONObject product = mCatalogue.get( sku );
			if( product != null && type.equals( product.optString( "type" ) ) ) {
				details.add( product.toString() );
			}
		}
		response.putInt( "RESPONSE_CODE", RESULT_OK );
		response.putStringArrayList( "DETAILS_LIST", details );
		return response;
	}

	@Override
	public synchronized Bundle getBuyIntent( int apiVersion, String packageName, String sku, String type,
			String developerPayload )
	{
		Bundle response = new Bundle();
		JSONObject product = mCatalogue.get( sku );
		if( product == null || !product.optString( "type" ).equals( type ) ) {
			response.putInt( "RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE );
		} else if( mOwned.containsKey( sku ) ) {
			response.putInt( "RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED );
		} else {
			// The developer payload is dropped here, while the Play Store hands it back as the
			// developerPayload field of the purchase data.
			Intent screen = new Intent( ACTION_PURCHASE_SCREEN ).setPackage( PACKAGE )
					.putExtra( "packageName", packageName ).putExtra( "productId", sku );
			response.putInt( "RESPONSE_CODE", RESULT_OK );
			response.putParcelable( "BUY_INTENT", PendingIntent.getActivity( mContext, 0, screen,
					PendingIntent.FLAG_IMMUTABLE ) );
		}
		return response;
	}

	@Override
	public synchronized Bundle getPurchases( int apiVersion, String packageName, String type, String continuationToken )
	{
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> purchases = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// Owned purchases of every package are listed here, whereas the Play Store lists only
		// those of the calling app.
		for( Map.Entry<String, String[]> owned : mOwned.entrySet() ) {
			if( owned.getValue()[0].equals( type ) ) {
				skus.add( owned.getKey() );
				purchases.add( owned.getValue()[1] );
				signatures.add( owned.getValue()[2] );
			}
		}
		Bundle response = new Bundle();
		response.putInt( "RESPONSE_CODE", RESULT_OK );
		response.putStringArrayList( "INAPP_PURCHASE_ITEM_LIST", skus );
		response.putStringArrayList( "INAPP_PURCHASE_DATA_LIST", purchases );
		response.putStringArrayList( "INAPP_DATA_SIGNATURE_LIST", signatures );
		// The whole list always comes in one reply; the Play Store may split a long list and
		// return a continuation token for the rest.
		response.putString( "INAPP_CONTINUATION_TOKEN", null );
		return response;
	}

	@Override
	public synchronized int consumePurchase( int apiVersion, String packageName, String purchaseToken )
	{
		for( Map.Entry<String, String[]> owned : mOwned.entrySet() ) {
			String[] purchase = owned.getValue();
			if( "inapp".equals( purchase[0] ) && purchase[3].equals( purchaseToken ) ) {
				mOwned.remove( owned.getKey() );
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}
}
