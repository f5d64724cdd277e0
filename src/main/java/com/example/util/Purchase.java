/*
 * Parses the purchase JSON once, in the constructor, and keeps the raw string and the signature
 * unchanged so they can be verified later. A productId or purchaseToken missing from the JSON
 * becomes an empty string through optString, while malformed JSON throws JSONException.
 */
package com.example.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its item type ("inapp" or "subs"), the purchase JSON and
 * the store's signature over it.
 */
public class Purchase
{
	String mItemType;
	String mSku;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
	{
		mItemType = itemType;
		// The raw text is kept because the signature covers exactly these characters.
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getItemType()
	{
		return mItemType;
	}

	public String getSku()
	{
		return mSku;
	}

	public String getToken()
	{
		return mToken;
	}

	public String getOriginalJson()
	{
		return mOriginalJson;
	}

	public String getSignature()
	{
		return mSignature;
	}
}
