/*
 * Robolectric tests of PurchaseUtil's static billing calls against an in-process Play Store
 * billing service that GooglePlayDevice installs with a fixed three-product catalogue. Each test
 * starts NativeActivity, creates the helper with a key no store signature verifies against, and
 * idles the main looper so setup finishes. PurchaseUtil reports through two polled numbers: the
 * request code for a purchase's outcome, with -1 while one is pending, and the billing code for
 * the step in progress. Async consume and subscription queries are polled with waitFor until their
 * in-progress code changes. Two tests call PurchaseUtil's private listeners by reflection to skip
 * the store and signature check.
 */
package com.valvirio.kenja.purchase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.example.util.IabHelper;
import com.example.util.IabResult;
import com.example.util.Inventory;
import com.example.util.Purchase;
import com.valvirio.kenja.NativeActivity;
import com.valvirio.kenja.device.GooglePlayDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PurchaseUtilTest {
    /** Not the app's key: no purchase signature verifies against it. */
    static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA";
    /**
     * Only productId carries the quoted "a", so replacing "\"a\"" renames the product; token-a is
     * what the refused-consume test consumes.
     */
    static final String OWNED_A = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.valvirio.kenja\",\"productId\":\"a\","
            + "\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"\",\"purchaseToken\":\"token-a\"}";

    private ActivityController<NativeActivity> controller;
    /**
     * Stays null in tests started without the store.
     */
    private PlayStoreBillingService store;

    private NativeActivity startWithHelper(boolean withStore) throws Exception {
        GooglePlayDevice.installGooglePlay("ad-id", false);
        if (withStore) store = GooglePlayDevice.installStore();
        controller = Robolectric.buildActivity(NativeActivity.class).setup();
        PurchaseUtil.CreateHelper(PUBLIC_KEY);
        // Helper setup reports back on the main looper, so IsCreatedPurchaseHelper and
        // IsPurchaseHelperError are settled only after this idle.
        idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        // The controller is null if building failed, and a test that destroys the activity itself
        // leaves no instances.
        if (controller != null && NativeActivity.getInstances() != null) controller.destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 5 ms, idling the looper so results posted to the main thread arrive; at the
        // 10 s deadline it returns quietly and the next assertion reports the failure.
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            idle();
        }
    }

    static Object field(Object owner, String name) throws Exception {
        // Fields are looked up on PurchaseUtil whatever owner is; pass null as owner to read a
        // static one.
        Field f = PurchaseUtil.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Intent purchaseResult(int responseCode, String data, String signature) {
        // Shaped like the store's purchase result: response code, purchase JSON and its signature.
        return new Intent().putExtra(IabHelper.RESPONSE_CODE, responseCode)
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, data)
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, signature);
    }

    @Test
    public void createHelperSetsUpWithTheStoreOnTheDevice() throws Exception {
        startWithHelper(true);
        assertTrue(PurchaseUtil.IsCreatedPurchaseHelper());
        assertFalse(PurchaseUtil.IsPurchaseHelperError());
    }

    @Test
    public void createHelperWithoutStoreIsAnErrorAndPurchaseGivesRequestCode1() throws Exception {
        startWithHelper(false);
        // With no billing service to bind, setup fails, and a purchase then answers 1 at once
        // without launching anything.
        assertTrue(PurchaseUtil.IsPurchaseHelperError());
        assertFalse(PurchaseUtil.IsCreatedPurchaseHelper());
        PurchaseUtil.StartPurchaseInApp("a");
        assertEquals(1, PurchaseUtil.GetRequestCode());
    }

    @Test
    public void skuValuesComeFromTheStoreCatalogue() throws Exception {
        startWithHelper(true);
        // SKUs come comma-separated; micro prices are strings, 120 yen being 120000000 and 4.99
        // dollars 4990000.
        PurchaseUtil.CreateSkuValueList("a,b");
        assertEquals("¥120", PurchaseUtil.GetSkuValue("a"));
        assertEquals("120000000", PurchaseUtil.GetPriceMicro("a"));
        assertEquals("JPY", PurchaseUtil.GetPriceCurrencyCode("a"));
        assertEquals("$4.99", PurchaseUtil.GetSkuValue("b"));
        assertEquals("4990000", PurchaseUtil.GetPriceMicro("b"));
        assertEquals("USD", PurchaseUtil.GetPriceCurrencyCode("b"));
    }

    @Test
    public void purchaseFlowsLaunchTheBuyIntentAndUserCancelGivesRequestCode1() throws Exception {
        NativeActivity activity = startWithHelper(true);
        PurchaseUtil.StartPurchaseInApp("a");
        // 1 while the buy intent is out; the user's cancel, response code 1, turns the request
        // code to 1 and the billing code back to 0.
        assertEquals(1, PurchaseUtil.GetBillingCode());
        assertEquals(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        shadowOf(activity).callOnActivityResult(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, Activity.RESULT_CANCELED,
                new Intent().putExtra(IabHelper.RESPONSE_CODE, 1));
        assertEquals(1, PurchaseUtil.GetRequestCode());
        assertEquals(0, PurchaseUtil.GetBillingCode());

        PurchaseUtil.StartPurchaseSubscription("premium");
        assertEquals(1, PurchaseUtil.GetBillingCode());
        // -1 marks the subscription purchase as pending, and it shares the consumable's request
        // code.
        assertEquals(-1, PurchaseUtil.GetRequestCode());
        assertEquals(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        shadowOf(activity).callOnActivityResult(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, Activity.RESULT_CANCELED,
                new Intent().putExtra(IabHelper.RESPONSE_CODE, 1));
        assertEquals(1, PurchaseUtil.GetRequestCode());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsNotKept() throws Exception {
        NativeActivity activity = startWithHelper(true);
        PurchaseUtil.StartPurchaseInApp("a");
        shadowOf(activity).callOnActivityResult(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, Activity.RESULT_OK,
                purchaseResult(0, OWNED_A, "bm90LWEtc2lnbmF0dXJl"));
        // The signature does not verify against PUBLIC_KEY, so the purchase is dropped: request 1,
        // billing 0, no purchase data.
        assertEquals(1, PurchaseUtil.GetRequestCode());
        assertEquals(0, PurchaseUtil.GetBillingCode());
        assertEquals("", PurchaseUtil.GetPurchase());
    }

    @Test
    public void purchaseResultWithAStoreCodeGivesThatCodeAndOneWithoutDataFails() throws Exception {
        NativeActivity activity = startWithHelper(true);
        PurchaseUtil.StartPurchaseInApp("a");
        shadowOf(activity).callOnActivityResult(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, Activity.RESULT_OK,
                purchaseResult(6, null, null));
        // A store response code other than 0 is passed on as the request code unchanged.
        assertEquals(6, PurchaseUtil.GetRequestCode());

        PurchaseUtil.StartPurchaseInApp("a");
        shadowOf(activity).callOnActivityResult(PurchaseUtil.CONSUMABLE_ITEM_REQUEST_CODE, Activity.RESULT_OK,
                purchaseResult(0, null, null));
        // Response 0 with no purchase data still fails with 1.
        assertEquals(1, PurchaseUtil.GetRequestCode());
        assertEquals(0, PurchaseUtil.GetBillingCode());
    }

    @Test
    public void storeRefusingTheBuyIntentGivesItsCode() throws Exception {
        startWithHelper(true);
        // The store already holds "a", so it refuses the buy intent with 7; a product outside the
        // catalogue gets 4.
        store.own("inapp", OWNED_A, "sig-a");
        PurchaseUtil.StartPurchaseInApp("a");
        assertEquals(7, PurchaseUtil.GetRequestCode());
        assertEquals(0, PurchaseUtil.GetBillingCode());
        PurchaseUtil.StartPurchaseInApp("not-on-sale");
        assertEquals(4, PurchaseUtil.GetRequestCode());
    }

    @Test
    public void ownedProductIsRecoveredAndConsumed() throws Exception {
        startWithHelper(true);
        assertFalse(PurchaseUtil.AlreadyOwnedInfo());
        store.own("inapp", OWNED_A, "sig-a");
        PurchaseUtil.StartPurchaseInApp("a");
        // The refused purchase is recovered from the store's owned list, though its signature
        // would not verify against PUBLIC_KEY.
        assertTrue(PurchaseUtil.AlreadyOwnedInfo());
        assertEquals(OWNED_A, PurchaseUtil.GetPurchase());
        assertEquals("sig-a", PurchaseUtil.GetSignature());
        assertEquals("a", PurchaseUtil.GetPurchaseProductId());
        PurchaseUtil.ConsumeAsync();
        // Billing code 3 lasts while the consume runs; 4 means consumed, and the owned flag is
        // cleared.
        waitFor(() -> PurchaseUtil.GetBillingCode() != 3);
        assertEquals(4, PurchaseUtil.GetBillingCode());
        assertFalse(PurchaseUtil.AlreadyOwnedInfo());

        PurchaseUtil.ResetPurchaseState();
        assertEquals("", PurchaseUtil.GetPurchase());
        assertEquals("", PurchaseUtil.GetSignature());
        assertEquals("", PurchaseUtil.GetPurchaseProductId());
    }

    @Test
    public void consumeThatTheStoreRefusesGives5AndSubscriptionConsumeGives4AtOnce() throws Exception {
        startWithHelper(true);
        store.own("inapp", OWNED_A, "sig-a");
        PurchaseUtil.StartPurchaseInApp("a");
        assertTrue(PurchaseUtil.AlreadyOwnedInfo());
        // Consumes token-a in the store directly first, so PurchaseUtil's own consume is refused
        // and the billing code ends at 5.
        store.consumePurchase(3, "com.valvirio.kenja", "token-a");
        PurchaseUtil.ConsumeAsync();
        waitFor(() -> PurchaseUtil.GetBillingCode() != 3);
        assertEquals(5, PurchaseUtil.GetBillingCode());

        PurchaseUtil.StartPurchaseSubscription("premium");
        PurchaseUtil.ConsumeAsync();
        // A subscription is not consumed: 4 comes back at once, with no wait.
        assertEquals(4, PurchaseUtil.GetBillingCode());
    }

    @Test
    public void subscriptionStateQuerySucceedsEmptyAndFailsOnBadSignature() throws Exception {
        startWithHelper(true);
        PurchaseUtil.CheckSubscriptionStateAsync();
        // 6 while querying; 7 with no subscriptions owned and empty arrays.
        waitFor(() -> PurchaseUtil.GetBillingCode() != 6);
        assertEquals(7, PurchaseUtil.GetBillingCode());
        assertEquals(0, PurchaseUtil.GetSubscriptionProductIds().length);

        store.own("subs", OWNED_A.replace("\"a\"", "\"premium\""), "sig-premium");
        PurchaseUtil.CheckSubscriptionStateAsync();
        waitFor(() -> PurchaseUtil.GetBillingCode() != 6);
        // The owned subscription's signature fails verification, so the query ends at 8 and keeps
        // nothing.
        assertEquals(8, PurchaseUtil.GetBillingCode());
        assertEquals(0, PurchaseUtil.GetSubscriptionPurchases().length);
    }

    @Test
    public void listenersKeepAVerifiedPurchaseAndTheInventoryInStep() throws Exception {
        startWithHelper(true);
        // The static gPurchase holds the instance whose listeners PurchaseUtil gives the helper;
        // calling them directly skips store and signature check.
        Object purchaseUtil = field(null, "gPurchase");
        IabHelper.OnIabPurchaseFinishedListener purchased =
                (IabHelper.OnIabPurchaseFinishedListener) field(purchaseUtil, "mPurchaseFinishedListener");
        purchased.onIabPurchaseFinished(new IabResult(0, null), new Purchase("inapp", OWNED_A, "sig-a"));
        assertEquals(0, PurchaseUtil.GetRequestCode());
        // A successful result keeps the purchase: request 0, billing 2.
        assertEquals(2, PurchaseUtil.GetBillingCode());
        assertEquals(OWNED_A, PurchaseUtil.GetPurchase());
        assertEquals("sig-a", PurchaseUtil.GetSignature());

        // Inventory's constructor and addPurchase are not public, so both are reached by
        // reflection.
        Constructor<Inventory> newInventory = Inventory.class.getDeclaredConstructor();
        newInventory.setAccessible(true);
        Inventory inventory = newInventory.newInstance();
        Method add = Inventory.class.getDeclaredMethod("addPurchase", Purchase.class);
        add.setAccessible(true);
        String first = OWNED_A.replace("\"a\"", "\"premium\"");
        String second = OWNED_A.replace("\"a\"", "\"vip\"");
        add.invoke(inventory, new Purchase("subs", first, "sig-1"));
        add.invoke(inventory, new Purchase("inapp", OWNED_A, "sig-a"));
        // The in-app purchase between the two subscriptions is left out, and the arrays keep the
        // order the subscriptions were added in.
        add.invoke(inventory, new Purchase("subs", second, "sig-2"));
        IabHelper.QueryInventoryFinishedListener gotInventory =
                (IabHelper.QueryInventoryFinishedListener) field(purchaseUtil, "mGotInventoryListener");
        gotInventory.onQueryInventoryFinished(new IabResult(0, null), inventory);
        assertEquals(7, PurchaseUtil.GetBillingCode());
        assertArrayEquals(new String[] {"premium", "vip"}, PurchaseUtil.GetSubscriptionProductIds());
        assertArrayEquals(new String[] {"sig-1", "sig-2"}, PurchaseUtil.GetSubscriptionSignatures());
        assertArrayEquals(new String[] {first, second}, PurchaseUtil.GetSubscriptionPurchases());
    }

    @Test
    public void activityDestroyDisposesTheHelper() throws Exception {
        startWithHelper(true);
        controller.destroy();
        // Destroying the activity unbinds exactly one service connection and clears gPurchase.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertEquals(null, field(null, "gPurchase"));
    }
}
