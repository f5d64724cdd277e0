/*
 * Wraps the store's in-app billing service behind callbacks: startSetup binds the service and
 * checks support, and every other billing call then goes through mService, which is set only once
 * the connection reports in and is cleared again by dispose. A purchase is a two-step exchange:
 * launchPurchaseFlow keeps the request code, item type and listener, and handleActivityResult
 * later reads them back to parse, verify and report the returned purchase. Owned purchases are
 * read either synchronously into the restore lists, which getReceiptData and consumeAll use, or on
 * a worker thread into an Inventory. Product details are cached in mSkuDetails for the price
 * getters, and every purchase signature is checked by verifyPurchase against the key given to the
 * constructor.
 */
package com.example.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the Play Store's in-app billing service (API version 3). Purchases handed back by the
 * store are checked against the app's base64-encoded public key before they count.
 */
public class IabHelper
{
	// Billing response codes of the store
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * IabResult is built either from these store codes or from the helper's negative codes below,
	 * so the two ranges never overlap; getResponseDesc gives text for both.
	 */
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	// Codes of the helper itself
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

	// Keys of the store's bundles and intents
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	/**
	 * These strings are sent to the service and also stored on each Purchase, so
	 * Inventory.getAllOwnedSkus filters on exactly these values.
	 */
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	/**
	 * Sent with every service call; setup reports success only if the service accepts this version
	 * for in-app items.
	 */
	static final int API_VERSION = 3;
	/**
	 * The bind intent is limited to the store's package, and startSetup first checks that a
	 * service in that package resolves the action.
	 */
	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String STORE_PACKAGE = "com.android.vending";

	/**
	 * Gates only logDebug; logError logs whatever this flag says.
	 */
	boolean mDebugLog = false;
	String mDebugTag = "IabHelper";

	Context mContext;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect or dispose; every
	 * billing call dereferences it.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Set during setup; decides whether subscription purchases, subscription detail queries and
	 * subscription inventory are attempted at all.
	 */
	boolean mSubscriptionsSupported = false;
	/**
	 * Read by verifyPurchase on every check; a null key makes every verification return false.
	 */
	String mSignatureBase64;

	// The purchase flow waiting for its activity result
	int mRequestCode;
	/**
	 * These three are set only once a buy intent was obtained, so a launch that fails earlier
	 * leaves the previous flow's values; handleActivityResult clears only the listener.
	 */
	String mPurchasingItemType;
	OnIabPurchaseFinishedListener mPurchaseListener;

	// Product details by product id, filled by CreateSkuValueList
	Map<String, JSONObject> mSkuDetails = new HashMap<String, JSONObject>();
	// Owned in-app purchases kept by getRestoreData
	List<String> mRestorePurchases = new ArrayList<String>();
	/**
	 * Replaced wholesale by getRestoreData; getReceiptData pairs the signature at index i with the
	 * purchase at index i.
	 */
	List<String> mRestoreSignatures = new ArrayList<String>();

	/**
	 * Called from onServiceConnected, or directly from startSetup when binding is refused at once.
	 */
	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * Arguments come as (purchase, result), the reverse of the purchase listener's (result,
	 * purchase).
	 */
	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context ctx, String base64PublicKey)
	{
		// Keeping the application context means the helper never holds on to an Activity passed
		// in. The key is not checked here; a bad key only shows up later as failed verifications.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service. The listener hears success once the service supports in-app
	 * items at API 3, else the service's code, or billing unavailable where there is no service.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		logDebug("Starting in-app billing setup.");
		// The connection must exist before bindService is called; its callbacks run later, so the
		// listener hears the outcome asynchronously unless binding is refused right away.
		mServiceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// Billing calls made after a disconnect find mService null until the system
				// reconnects.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService = IInAppBillingService.Stub.asInterface(service);
				String packageName = mContext.getPackageName();
				try
				{
					// In-app support is required: any non-OK code ends setup with that code, and
					// subscriptions are never checked.
					int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK)
					{
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
					// Subscription support is optional: a non-OK code only leaves
					// mSubscriptionsSupported false, and setup still succeeds.
					response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
					mSubscriptionsSupported = (response == BILLING_RESPONSE_RESULT_OK);
					logDebug("Subscriptions supported: " + mSubscriptionsSupported);
				}
				catch (RemoteException e)
				{
					// A RemoteException from either check reports -1001, while mService stays set.
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
					return;
				}
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};

		Intent serviceIntent = new Intent(BIND_ACTION);
		serviceIntent.setPackage(STORE_PACKAGE);
		// The || short-circuits, so bindService runs only when a service resolves. On either
		// failure the connection is dropped, so dispose will not try to unbind a connection that
		// was never bound.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
				|| !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE))
		{
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/** Unbinds from the billing service. */
	public void dispose()
	{
		logDebug("Disposing.");
		if (mServiceConn != null)
		{
			// After this a result for the same request code still returns true from
			// handleActivityResult, but reaches no listener, because the listener is cleared.
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public boolean subscriptionsSupported()
	{
		return mSubscriptionsSupported;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener);
	}

	/**
	 * Asks the store for a buy intent and starts it for a result with requestCode; the result
	 * reaches handleActivityResult. A refusal goes to the listener with the store's code.
	 */
	void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		// Checked locally before any service call, so no buy intent is requested for a type the
		// service rejected during setup.
		if (itemType.equals(ITEM_TYPE_SUBS) && !mSubscriptionsSupported)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
			return;
		}
		try
		{
			logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, "");
			// A bundle without RESPONSE_CODE counts as OK here.
			int response = getResponseCodeFromBundle(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK)
			{
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Saved before the intent starts, so a result arriving for requestCode finds the
			// listener and parses the purchase with the right item type.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			mPurchasingItemType = itemType;
			// The result arrives in the Activity's onActivityResult, which has to hand it to
			// handleActivityResult for the listener to hear anything.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (SendIntentException e)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
		catch (RemoteException e)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Handles the purchase screen's result. Returns false for another request code; otherwise the
	 * purchase flow's listener hears the outcome.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A matching code takes the listener and clears it, so one result is delivered at most
		// once.
		if (requestCode != mRequestCode) return false;

		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// With no pending listener, for example after dispose or a repeated delivery, the result
		// is claimed but ignored.
		if (listener == null) return true;

		if (data == null)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}

		// A missing RESPONSE_CODE, or no extras at all, counts as OK, so a RESULT_OK intent
		// without a code goes on to parsing.
		int responseCode = getResponseCodeFromIntent(data);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

		// Four outcomes: both codes OK parses and verifies; RESULT_OK with a store error passes
		// the store's code on (7 for an item already owned); RESULT_CANCELED becomes -1005; any
		// other result code becomes -1006.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK)
		{
			Purchase purchase;
			try
			{
				// Missing data or signature is thrown as a JSONException, so it takes the same
				// -1002 path as unparsable JSON.
				if (purchaseData == null || dataSignature == null) throw new JSONException("Missing purchase data or signature.");
				purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
			}
			catch (JSONException e)
			{
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// Verification runs on the raw strings, not on the parsed Purchase; on failure the
			// listener still gets the parsed purchase along with -1003.
			if (!verifyPurchase(purchaseData, dataSignature))
			{
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/** Returns the purchase token of the owned in-app product, or null when it is not owned. */
	public String getPurchaseTokens(String packageName, String productId)
	{
		try
		{
			// Only one getPurchases call is made, with no continuation token, and no further pages
			// are read.
			Bundle owned = mService.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
			ArrayList<String> skus = owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
			ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			// A non-OK code or a missing list also gives null, so callers cannot tell these cases
			// from "not owned".
			if (getResponseCodeFromBundle(owned) != BILLING_RESPONSE_RESULT_OK || skus == null || purchases == null) return null;
			// The SKU list and the purchase data list are read by the same index: the SKU at
			// position i is taken to own purchase i.
			int index = skus.indexOf(productId);
			// The null fallback makes a purchase JSON without purchaseToken return null as well.
			return (index < 0) ? null : new JSONObject(purchases.get(index)).optString("purchaseToken", null);
		}
		catch (RemoteException | JSONException e)
		{
			logError("getPurchaseTokens: " + e);
			return null;
		}
	}

	/** Consumes the purchase with this token; the store's refusal is thrown as a RemoteException. */
	public void consume(String packageName, String token) throws RemoteException
	{
		// Blocking IPC on the caller's thread. A refusal such as 8 becomes a RemoteException with
		// the message "Error consuming: 8:Item not owned".
		int response = mService.consumePurchase(API_VERSION, packageName, token);
		if (response != BILLING_RESPONSE_RESULT_OK)
		{
			throw new RemoteException("Error consuming: " + getResponseDesc(response));
		}
	}

	/** Consumes the purchase off the caller's thread; the listener hears the result on the main thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		// Bound to the main looper before the thread starts, so the result is posted there
		// whichever thread called consumeAsync.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				IabResult result;
				try
				{
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					// Whatever code the store returns, OK or not, becomes the result code
					// unchanged.
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK) ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				}
				catch (RemoteException e)
				{
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				final IabResult consumeResult = result;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onConsumeFinished(purchase, consumeResult);
					}
				});
			}
		}).start();
	}

	/** Keeps the owned in-app purchases and their signatures for getReceiptData and consumeAll. */
	public void getRestoreData(String packageName)
	{
		// Reset first, so a failed query leaves both lists empty: getReceiptData then returns null
		// and consumeAll does nothing, and older data is never reused.
		mRestorePurchases = new ArrayList<String>();
		mRestoreSignatures = new ArrayList<String>();
		try
		{
			Bundle owned = mService.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
			ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			if (getResponseCodeFromBundle(owned) == BILLING_RESPONSE_RESULT_OK && purchases != null && signatures != null)
			{
				// The bundle's lists are kept as they are; unlike queryPurchases, no signature is
				// verified here.
				mRestorePurchases = purchases;
				mRestoreSignatures = signatures;
			}
		}
		catch (RemoteException e)
		{
			logError("getRestoreData: " + e);
		}
	}

	/** Returns { purchase JSON, signature } of the first purchase kept by getRestoreData, or null. */
	public String[] getReceiptData(String packageName)
	{
		// packageName is not read; the answer depends only on the last getRestoreData.
		if (mRestorePurchases.isEmpty()) return null;
		return new String[] { mRestorePurchases.get(0), mRestoreSignatures.get(0) };
	}

	/** Consumes every purchase kept by getRestoreData. */
	public void consumeAll(String packageName) throws RemoteException
	{
		// Consumed in list order; the first failure stops the loop, so earlier purchases stay
		// consumed and later ones are left. The lists are not cleared, so a repeated call sends
		// tokens that were already consumed.
		for (String purchase : mRestorePurchases)
		{
			try
			{
				consume(packageName, new JSONObject(purchase).getString("purchaseToken"));
			}
			catch (JSONException e)
			{
				// Parse errors are rethrown as RemoteException, so callers handle a single
				// exception type.
				throw new RemoteException("Bad purchase data: " + e.getMessage());
			}
		}
	}

	/** Asks the store for the details of these products; the Get* calls below read them. */
	public void CreateSkuValueList(String[] skus, String packageName)
	{
		// One query bundle serves both item types.
		Bundle query = new Bundle();
		ArrayList<String> skuList = new ArrayList<String>();
		for (String sku : skus) skuList.add(sku);
		query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
		try
		{
			// Details of both types go into one map keyed by productId, so a subscription with the
			// same id overwrites the in-app entry.
			for (String itemType : mSubscriptionsSupported ? new String[] { ITEM_TYPE_INAPP, ITEM_TYPE_SUBS } : new String[] { ITEM_TYPE_INAPP })
			{
				Bundle details = mService.getSkuDetails(API_VERSION, packageName, itemType, query);
				ArrayList<String> detailsList = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
				// A type that fails is skipped without stopping the other.
				if (getResponseCodeFromBundle(details) != BILLING_RESPONSE_RESULT_OK || detailsList == null) continue;
				for (String json : detailsList)
				{
					JSONObject o = new JSONObject(json);
					// Entries are added and never removed, so details from earlier calls stay
					// cached. A JSON error aborts the remaining items and types but keeps what was
					// already stored.
					mSkuDetails.put(o.getString("productId"), o);
				}
			}
		}
		catch (RemoteException | JSONException e)
		{
			logError("CreateSkuValueList: " + e);
		}
	}

	/** The product's price text, or "" for a product with no details. */
	public String GetSkuItemValue(String productId)
	{
		return getSkuDetail(productId, "price");
	}

	/** The product's price in micros, or "" for a product with no details. */
	public String GetSkuItemValueMicro(String productId)
	{
		return getSkuDetail(productId, "price_amount_micros");
	}

	/** The product's ISO 4217 currency code, or "" for a product with no details. */
	public String GetPriceCurrencyCode(String productId)
	{
		return getSkuDetail(productId, "price_currency_code");
	}

	String getSkuDetail(String productId, String key)
	{
		JSONObject details = mSkuDetails.get(productId);
		// An unknown product and a missing field give the same empty result.
		return (details == null) ? "" : details.optString(key);
	}

	/**
	 * Queries the owned purchases of both types off the caller's thread, each signature verified.
	 * The listener hears the Inventory, or the failure's code, on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
	{
		// The worker thread does the blocking IPC, and results come back through this main-looper
		// handler.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Inventory inv = new Inventory();
				// In-app items are queried first; subscriptions are queried only after success and
				// when supported, so the first error code is kept.
				int response = queryPurchases(inv, ITEM_TYPE_INAPP);
				if (response == BILLING_RESPONSE_RESULT_OK && mSubscriptionsSupported)
				{
					response = queryPurchases(inv, ITEM_TYPE_SUBS);
				}
				final IabResult result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK) ? "Inventory refresh successful." : "Error refreshing inventory.");
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// On failure the listener receives null, even if some purchases were
						// already added to inv.
						listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns the store's code, -1002 for missing lists or bad JSON, -1003 at the first bad
	 * signature, or -1001 on IPC failure. Purchases verified before a bad one stay in inv, and
	 * only the first page is read.
	 */
	int queryPurchases(Inventory inv, String itemType)
	{
		try
		{
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, null);
			int response = getResponseCodeFromBundle(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) return response;
			ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			if (purchases == null || signatures == null) return IABHELPER_BAD_RESPONSE;
			for (int i = 0; i < purchases.size(); ++i)
			{
				if (!verifyPurchase(purchases.get(i), signatures.get(i)))
				{
					logError("Purchase signature verification FAILED for " + purchases.get(i));
					return IABHELPER_VERIFICATION_FAILED;
				}
				// Inventory keys by SKU, so a later purchase with the same SKU replaces an earlier
				// one.
				inv.addPurchase(new Purchase(itemType, purchases.get(i), signatures.get(i)));
			}
			return BILLING_RESPONSE_RESULT_OK;
		}
		catch (RemoteException e)
		{
			return IABHELPER_REMOTE_EXCEPTION;
		}
		catch (JSONException e)
		{
			return IABHELPER_BAD_RESPONSE;
		}
	}

	/** Checks the store's SHA1withRSA signature over signedData against the app's public key. */
	boolean verifyPurchase(String signedData, String signature)
	{
		// Null inputs or a null key fail before any crypto API is touched.
		if (signedData == null || signature == null || mSignatureBase64 == null) return false;
		try
		{
			// The key is decoded and rebuilt on every call; any decoding, key or signature error
			// is caught below and counts as a failed check.
			byte[] key = Base64.decode(mSignatureBase64, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// The signature covers the exact UTF-8 bytes of the string the store returned, so
			// callers must pass that string, not a re-serialized JSONObject.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			logError("Signature verification failed: " + e);
			return false;
		}
	}

	/** A short text for a store code or a helper code. */
	public static String getResponseDesc(int code)
	{
		// Each text starts with its code; unlisted codes keep their number, so 42 gives
		// "42:Unknown".
		switch (code)
		{
			case BILLING_RESPONSE_RESULT_OK: return "0:OK";
			case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
			case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: return "2:Service Unavailable";
			case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
			case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "4:Item unavailable";
			case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "5:Developer Error";
			case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
			case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "7:Item Already Owned";
			case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "8:Item not owned";
			case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception";
			case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
			case IABHELPER_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
			case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
			case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
			case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
			case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "-1009:Subscriptions not available";
			default: return code + ":Unknown";
		}
	}

	/**
	 * A missing code reads as OK (0). A Long is narrowed to int, and any other type gives -1002.
	 */
	int getResponseCodeFromBundle(Bundle b)
	{
		Object o = b.get(RESPONSE_CODE);
		if (o == null) return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer) return (Integer) o;
		if (o instanceof Long) return (int) ((Long) o).longValue();
		return IABHELPER_BAD_RESPONSE;
	}

	int getResponseCodeFromIntent(Intent i)
	{
		Bundle extras = i.getExtras();
		// An intent with no extras counts as OK.
		return (extras == null) ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(extras);
	}

	void logDebug(String msg)
	{
		if (mDebugLog) Log.d(mDebugTag, msg);
	}

	void logError(String msg)
	{
		// Always logs, whatever mDebugLog says.
		Log.e(mDebugTag, "In-app billing error: " + msg);
	}
}
