/*
 * Holds verified purchases keyed by SKU; only IabHelper.queryPurchases fills it, and the inventory
 * listener receives it. The LinkedHashMap's insertion order fixes the order of getAllOwnedSkus,
 * and a second purchase with the same SKU replaces the first while keeping its place.
 */
package com.example.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the store reports as owned, kept in the order it reported them.
 */
public class Inventory
{
	Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	Inventory()
	{
	}

	/** Returns the purchase of the given SKU, or null if it is not owned. */
	public Purchase getPurchase(String sku)
	{
		return mPurchaseMap.get(sku);
	}

	/** Returns the SKUs of all owned purchases of the given item type. */
	public List<String> getAllOwnedSkus(String itemType)
	{
		List<String> result = new ArrayList<String>();
		for (Purchase p : mPurchaseMap.values())
		{
			if (p.getItemType().equals(itemType)) result.add(p.getSku());
		}
		return result;
	}

	void addPurchase(Purchase p)
	{
		mPurchaseMap.put(p.getSku(), p);
	}
}
