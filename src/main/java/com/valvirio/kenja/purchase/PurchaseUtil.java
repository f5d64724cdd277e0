/*
 * Wraps an IabHelper billing helper in a process-wide singleton so that static entry points can
 * start purchases, consume items, restore receipts and query subscription inventory, then poll the
 * results. CreateHelper must run first. It builds the singleton, registers it with NativeActivity,
 * and starts the asynchronous helper setup. IsCreatedPurchaseHelper and IsPurchaseHelperError
 * report how that setup ended. Purchase and consume outcomes arrive in listener callbacks, which
 * write mBillingState, mRequestCode, mPurchase and mSignature; callers read these fields through
 * the static getters instead of getting return values. Subscription data comes from an
 * asynchronous inventory query whose result is cached in mLastInventory and read by the
 * GetSubscription* methods.
 */
package com.valvirio.kenja.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.example.util.Billing;
import com.example.util.IabHelper;
import com.example.util.IabResult;
import com.example.util.Inventory;
import com.example.util.Purchase;
import com.valvirio.kenja.Debug;
import com.valvirio.kenja.IUtilityInterface;
import com.valvirio.kenja.NativeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUtilityInterface so that NativeActivity, which it is registered with in
 * CreateHelper, can pass activity results to requestAction and ask for teardown through dispose.
 */
public class PurchaseUtil implements IUtilityInterface
{
	// シングルトン
	private static PurchaseUtil gPurchase = null ;
	
	/**
	 * Picks launchPurchaseFlow or launchSubscriptionPurchaseFlow in StartPurchaseInline, and
	 * decides whether ConsumeAsyncInline really consumes or only reports success.
	 */
	private enum PURCHASE_TYPE {
		E_PURCHASE_INAPP ,
		E_PURCHASE_SUBS ,
	} ;
	
	static final String TAG = "PurchaseUtil";
	
	// (arbitrary) request code for the purchase flow
	public static final int CONSUMABLE_ITEM_REQUEST_CODE = 10001;
	
	// The helper object
	private IabHelper mHelper ;
	
	/**
	 * Both flags stay false until the setup listener runs; then exactly one of them becomes true,
	 * so callers poll both to tell "still setting up" apart from "failed".
	 */
	private boolean mIsCreatedHelper;		// IABヘルパー生成済みフラグ
	private boolean mHelperError;//IABヘルパーエラー
	private PURCHASE_TYPE	mItemType ;

	/**
	 * Holds -1 from the start of a purchase until the purchase listener stores the response code.
	 * It is set to 1 when helper setup had failed or when the response is not in the listener's
	 * accepted list.
	 */
	private int		mRequestCode;
	/**
	 * Billing state codes, the constants of Billing: 0 idle or purchase failed, 1 purchase flow
	 * launched, 2 purchase result received, 3 consume started, 4 consume done, 5 consume failed, 6
	 * inventory query running, 7 inventory received, 8 inventory query failed.
	 */
	private int		mBillingState;
	/**
	 * Raw purchase JSON and its signature, filled by the purchase listener, AlreadyOwnedInfoInline
	 * or restore. Reset clears both to "".
	 */
	private String	mPurchase;
	private String	mSignature;
	private String	mProductId;
	/**
	 * Null before any query, while a query is running and after a failed query, so HasInventory
	 * doubles as the "query succeeded" check.
	 */
	private Inventory	mLastInventory ;	//!< InApp以外で状態を取得した物を保存
	
	private Activity mCurrentActivity ;
	
	/**
	 * コンストラクタ
	 * @param activity -> メインアクティビティ
	 */
	private PurchaseUtil( Activity activity ){
		// Starts every field from the full-reset state before the activity is stored; the helper
		// itself is not created until CreateHelperInline.
		Reset(true);
		
		// Activityの保持
		mCurrentActivity = activity;
	}
	
	/**
	 * The helper is released first, then the state is cleared and the singleton dropped, so the
	 * next CreateHelper builds a new instance and registers it again.
	 */
	@Override
	public void dispose(){
		DisposeHelper();
		Reset( true );
		gPurchase = null ;
		mCurrentActivity = null ;
	}
	
	/**
	 * 各種状態のリセット
	 * @param isAllReset -> 全てのステートをリセットするか
	 */
	public void Reset( boolean isAllReset ) {
		// 共通のステート
		if( true == isAllReset ) {
			// Only a full reset clears the helper flags and the cached inventory.
			// ResetPurchaseState passes false, so helper readiness survives between purchases and
			// only the per-purchase strings are cleared.
			mBillingState = Billing.NONE;
			mRequestCode = -1 ; 
			mIsCreatedHelper = false;
			mHelperError = false;
			mLastInventory = null ;
		}
		
		// 購入時のステート
		mPurchase = "";
		mSignature = "";
		mProductId = "";
	}
	
	@Override
	public void setEnableDebugLog(boolean isEnable) {
		if( null != mHelper ) {
			mHelper.enableDebugLogging(isEnable);
		}
	}

	/**
	 * 最後に購入した商品のSKUを取得する
	 * @return 最後に購入した場合はSKU、取得できない時は空文字
	 */
	public String GetPurchaseProductIdInline(){
		// Stays "" when mPurchase is not valid JSON or lacks productId; for example, right after
		// Reset mPurchase is "", parsing throws, and "" is returned.
		String productId = "";
		try{
			JSONObject json = new JSONObject( mPurchase );
			productId = json.getString( "productId" );
        } catch( JSONException e ){
            // 解析失敗時は空文字を返す
        }
		
		return productId ;
	}
	//!< ヘルパーの生成Inline
	public void CreateHelperInline( String base64EncodedPublicKey ){
		Debug.log("CreateHelper:" + base64EncodedPublicKey);

		// 再生成の場合は既存のヘルパーを破棄
		DisposeHelper();
		
		// 状態のリセット
		Reset( true );

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper( mCurrentActivity , base64EncodedPublicKey );

		// Logging starts off for each new helper; setEnableDebugLog can switch it on afterwards,
		// but only once mHelper exists.
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// Runs only after the asynchronous setup finishes, so both flags are still false
				// when CreateHelperInline returns.
				if (!result.isFailure()) 
				{
					mIsCreatedHelper = true;
					Debug.log( "Set up. IabHelper" );
				}
				else
				{
					mHelperError = true;
					Debug.logError( "error.IabHelper" );
				}
			}
		});
	}

	//!< ヘルパーの破棄
	public void DisposeHelper(){
		// The null check lets DisposeHelper run before any helper exists, as it does on the first
		// CreateHelperInline and in dispose.
		if( null != mHelper ) {
			mHelper.dispose(); 
		}
		mHelper = null;			// インスタンス削除
	}

	/**
	 * 購入リクエストを開始する
	 * @param productId -> 購入商品のID
	 */
	private void StartPurchaseInline( String productId , PURCHASE_TYPE type ){
		// After a failed setup no flow is launched and mBillingState is left unchanged; callers
		// see the failure only through mRequestCode = 1.
		if( mHelperError ) {
			// 初期化中にエラーが発生している時には未初期化とする
			mRequestCode = 1;
		} else {
			// 状態をリセット
			mProductId = productId;
			// The type is kept so that a later ConsumeAsyncInline knows whether a real consume
			// applies.
			mItemType = type ;
			mBillingState = Billing.REQUEST_PURCHASE;
			// Cleared so that a poller can tell that no response has arrived yet for this
			// purchase.
			mRequestCode = -1;

			Debug.log("startPurchase :" + productId);
			if( type == PURCHASE_TYPE.E_PURCHASE_INAPP )
			{
				mHelper.launchPurchaseFlow( mCurrentActivity, productId, CONSUMABLE_ITEM_REQUEST_CODE,
						mPurchaseFinishedListener);
			}
			else
			{
				mHelper.launchSubscriptionPurchaseFlow( mCurrentActivity , productId , CONSUMABLE_ITEM_REQUEST_CODE ,
						mPurchaseFinishedListener ) ;
			}
		}
	}
	
	/**
	 * 購入した品物を消費
	 * @return true成功、false失敗
	**/
	public boolean Consume(){
		// The token is looked up by package name and the mProductId stored by the last
		// StartPurchaseInline; after Reset, mProductId is "".
		mBillingState = Billing.REQUEST_CONSUME;
		String token = mHelper.getPurchaseTokens( mCurrentActivity.getPackageName( ) , mProductId );
		// With no token nothing is consumed. The state stays at REQUEST_CONSUME, yet true is still
		// returned.
		if( null != token ) {

			// consume the item which was purchased and now owned.
			try {
				mHelper.consume( mCurrentActivity.getPackageName( ) , token );
				// The consume call here is synchronous, so the state moves straight to success
				// without going through mConsumeFinishedListener.
				mBillingState = Billing.LISTENER_CONSUME_SUCCESS;
			} catch( RemoteException e ) {
				mBillingState = Billing.LISTENER_CONSUME_FAILED;

				Debug.logError( "Purchase.Consume:" + e.toString( ) );
				return false;
			}
		}

		return true;
	}
	
	/**
	 * 購入した品物を非同期で消費
	 * @return true成功、false失敗
	 */
	public boolean ConsumeAsyncInline()
	{
		boolean ret = false ;
		mBillingState = Billing.REQUEST_CONSUME ;
		// consume the item which was purchased and now owned.
		try{
			// For a subscription the consume listener is called directly with an OK result, so
			// mBillingState reaches LISTENER_CONSUME_SUCCESS before this method returns.
			if( mItemType == PURCHASE_TYPE.E_PURCHASE_INAPP )
			{
				// The Purchase constructor parses mPurchase. Bad JSON lands in the catch, so false
				// is returned and the state stays at REQUEST_CONSUME.
				Purchase comsumePurchase = new Purchase( "inapp" , mPurchase , mSignature ) ;
				mHelper.consumeAsync( comsumePurchase , mConsumeFinishedListener ) ;
			}
			else
			{
				// 疑似的に消費完了通知を呼ぶ
				mConsumeFinishedListener.onConsumeFinished( null , new IabResult( IabHelper.BILLING_RESPONSE_RESULT_OK , null ) ) ;
			}
			// Reached only when no JSONException was thrown; for in-app items, true means the
			// asynchronous consume was started, not that it finished.
			ret = true ;
		}catch( JSONException exception ){
			Debug.logError( "Purchase.Consume:" + exception.toString( ) );
		}
		
		return ret ;
	}

	/**
	 * 消費されていないものがあるかの確認
	 * 
	 * mPurchase	-> 購入DataのJSONデータ
	 * mSignature	-> 署名データ
	 */
	public boolean AlreadyOwnedInfoInline(){
		String packageName = mCurrentActivity.getPackageName( );				// パッケージ名を取得
		Debug.log( "already_owned_info[" + packageName + "]" );
		if( null != packageName ) {
			// getRestoreData runs for the package before getReceiptData reads that package's
			// receipts.
			mHelper.getRestoreData( packageName );
			
			// 消費されていないアイテム情報を取得
			final String[] purchases = mHelper.getReceiptData( packageName );

			if( ( null != purchases ) && ( 0 < purchases.length ) ){
				Debug.log("length." + purchases.length);
				// Only the first pair is read: index 0 is the purchase JSON and index 1 its
				// signature.
				mPurchase = purchases[0];				// storeから情報受け取り
				mSignature = purchases[1];
				Debug.log("purchase :" + mPurchase );
				Debug.log("signature:" + mSignature );

				// A receipt with an empty purchase or an empty signature counts as nothing owned.
				if( mPurchase.isEmpty( ) || mSignature.isEmpty( ) ) {
					return false;
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * 復旧処理(未消費アイテムの取得と消費)
	 */
	boolean restore( ) {
		Debug.log( "restore" );
		final String packageName = mCurrentActivity.getPackageName( );				// パッケージ名を取得
		mHelper.getRestoreData( packageName );

		// 復旧クエリ
		final String[] purchases = mHelper.getReceiptData( packageName );
		// When no receipts are returned, nothing is consumed and true is still returned; false
		// comes only from a RemoteException in consumeAll.
		if( null != purchases ) {
			mPurchase = purchases[0];				// storeから情報受け取り
			mSignature = purchases[1];
			Debug.log("purchase :" + mPurchase );
			Debug.log("signature:" + mSignature );

			// consume all kind item
			try {
				mHelper.consumeAll( packageName );
			} catch( RemoteException e ) {
				// エラー
				Debug.logError( "PurchaseUtil.restore:" + e.toString( ) );
				return false;
			}
		}

		return true;
	}

	//!< ActivityのResult
	@Override
	public boolean requestAction(int requestCode, int resultCode, Intent data) {
		// ヘルパーが存在する時のみ
		boolean ret = false;
		// Results carrying another request code, or arriving after the helper was disposed, are
		// ignored and false is returned.
		if( ( requestCode == CONSUMABLE_ITEM_REQUEST_CODE ) && ( mHelper != null ) ) {
			if( !mHelper.handleActivityResult( requestCode , resultCode , data ) ) 
			{
				Debug.logError( "onActivityResult: handle " );
				ret = true;
			}
		}
		return ret;
	}
	
	//!< 購入アイテムの追加
	public void CreateSkuValueListInline(String skuList){
		Debug.log("CreateSkuValueListInline");
		// Splits on commas without trimming; "a, b" gives "a" and " b", so ids must be sent
		// without spaces.
		String[] skus = skuList.split(",");
		mHelper.CreateSkuValueList(skus, mCurrentActivity.getPackageName());
	}
	
	public boolean IsSubscriptionsSupported( )
	{
		return mHelper.subscriptionsSupported() ;
	}
	
	public boolean HasInventory()
	{
		return null != mLastInventory ;
	}
	
	// サブスクリプションの商品リスト取得
	public String[] GetSubscriptionProductIdsInline()
	{
		ArrayList<String> ret = new ArrayList<String>() ;
		
		// Without subscription support or a successful inventory query, an empty array is
		// returned, not null.
		if( ( IsSubscriptionsSupported() ) && ( HasInventory() ) )
		{
			List<String> list = mLastInventory.getAllOwnedSkus( "subs" ) ;
			Purchase purchase ;
			for( String sku : list )
			{
				// All three GetSubscription* methods walk the same getAllOwnedSkus("subs") list,
				// so index i in each result refers to the same purchase as long as mLastInventory
				// is not replaced between the calls.
				purchase = mLastInventory.getPurchase( sku ) ;
				ret.add( purchase.getSku() ) ;
			}
		}
		
		String[] retArray = new String[ ret.size( ) ] ;
		ret.toArray( retArray ) ;
		
		return retArray ;
	}
	
	public String[] GetSubscriptionSignaturesInline()
	{
		ArrayList<String> ret = new ArrayList<String>() ;
		
		if( (IsSubscriptionsSupported() ) && ( HasInventory() ) )
		{
			List<String> list = mLastInventory.getAllOwnedSkus( "subs" ) ;
			Purchase purchase ;
			for( String sku : list )
			{
				purchase = mLastInventory.getPurchase( sku ) ;
				ret.add( purchase.getSignature() ) ;
			}
		}
		
		String[] retArray = new String[ ret.size( ) ] ;
		ret.toArray( retArray ) ;
		
		return retArray ;
	}
	
	public String[] GetSubscriptionPurchasesInline()
	{
		ArrayList<String> ret = new ArrayList<String>() ;
		
		if( (IsSubscriptionsSupported() ) && ( HasInventory() ) )
		{
			List<String> list = mLastInventory.getAllOwnedSkus( "subs" ) ;
			Purchase purchase ;
			for( String sku : list )
			{
				purchase = mLastInventory.getPurchase( sku ) ;
				ret.add( purchase.getOriginalJson() ) ;
			}
		}
		
		String[] retArray = new String[ ret.size( ) ] ;
		ret.toArray( retArray ) ;
		
		return retArray ;
	}
	
	public void CheckSubscriptionStateAsyncInline()
	{
		// The cached inventory is cleared before the query starts, so HasInventory stays false
		// until the success callback stores a new one.
		mBillingState = Billing.REQUEST_SUBSCRIPTION_STATE ;
		mLastInventory = null ;
		mHelper.queryInventoryAsync( mGotInventoryListener ) ;
	}

	/////////////////////////////////////////////////////
	//#region const関係のアクセス
	//!< リクエストコードの取得
	public static int GetRequestCode( )
	{
	 // These static accessors all dereference gPurchase and so require that CreateHelper has run.
	 return gPurchase.mRequestCode;
	}

	//!< 購入データの取得(JSON)
	public static String GetPurchase( )
	{
	 return gPurchase.mPurchase;
	}

	//!< 署名データの取得
	public static String GetSignature( )
	{
	 return gPurchase.mSignature;
	}

	//!< 詳細のリクエストコード
	public static int GetBillingCode( )
	{
	 return gPurchase.mBillingState;
	}
	
	// 最後に購入したプロダクトIDを取得する
	public static String GetPurchaseProductId()
	{
		return gPurchase.GetPurchaseProductIdInline() ;
	}
	
	//!< 状態のリセット
	public static void ResetPurchaseState()
	{
		gPurchase.Reset( false ) ;
	}
	
	//!< ヘルパー生成状態の取得
	public static boolean IsCreatedPurchaseHelper( ){
		return gPurchase.mIsCreatedHelper;
	}
	
	//!< ヘルパーのエラー状態の取得	
	public static boolean IsPurchaseHelperError( )
	{
		return gPurchase.mHelperError ;
	}


	///////////////////////////////////////////////////////////////////////////////////

	// ヘルパーの初期化
	public static void CreateHelper( String base64EncodedPublicKey )
	{
		// The singleton is created and registered only once; later calls reuse it, and
		// CreateHelperInline replaces its helper and resets all of its state.
		if( gPurchase == null )
		{
			// アクティビティのインスタンスを取得
			NativeActivity nowInstance = NativeActivity.getInstances( ) ;
			gPurchase = new PurchaseUtil( nowInstance ) ;
			// リストにUtilityの登録をする
			NativeActivity.addUtilityClass( gPurchase );
		}

		gPurchase.CreateHelperInline( base64EncodedPublicKey ) ;
	}
	
	// 購入リクエストを開始する(InAppのみ)
	public static void StartPurchaseInApp( String productId )
	{
		gPurchase.StartPurchaseInline( productId , PURCHASE_TYPE.E_PURCHASE_INAPP ) ;
	}
	
	// 購入リクエストを開始する(Subscription)
	public static void StartPurchaseSubscription( String productId )
	{
		gPurchase.StartPurchaseInline( productId , PURCHASE_TYPE.E_PURCHASE_SUBS ) ;
	}
	
	/**
	 * 購入した品物を非同期で消費
	 */
	public static void ConsumeAsync()
	{
		gPurchase.ConsumeAsyncInline() ;
	}

	/**
	 * 消費されていないものがあるかの確認
	 */
	public static boolean AlreadyOwnedInfo()
	{
		return gPurchase.AlreadyOwnedInfoInline() ;
	}

	// 商品IDのリストを登録する(カンマ区切り)
	public static void CreateSkuValueList( String valueList )
	{
		gPurchase.CreateSkuValueListInline( valueList ) ;
	}

	// 商品の価格を取得する
	public static String GetSkuValue( String productId )
	{
		// Price lookups go straight to the helper, skipping this class's state.
		return gPurchase.mHelper.GetSkuItemValue( productId ) ;
	}
	
	// 商品の価格(マイクロ単位)を取得する
	public static String GetPriceMicro( String productId )
	{
		return gPurchase.mHelper.GetSkuItemValueMicro( productId ) ;
	}

	public static String GetPriceCurrencyCode( String productId )
	{
		return gPurchase.mHelper.GetPriceCurrencyCode( productId ) ;
	}
	
	// サブスクリプションの商品リスト取得
	public static String[] GetSubscriptionProductIds()
	{
		return gPurchase.GetSubscriptionProductIdsInline() ;
	}
	
	public static String[] GetSubscriptionSignatures()
	{
		return gPurchase.GetSubscriptionSignaturesInline() ;
	}
	
	public static String[] GetSubscriptionPurchases()
	{
		return gPurchase.GetSubscriptionPurchasesInline() ;
	}
	
	public static void CheckSubscriptionStateAsync()
	{
		gPurchase.CheckSubscriptionStateAsyncInline() ;
	}
	//#endregion
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //#region Listener

    // 非同期でのComsume完了を受け付ける
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
    	@Override
    	public void onConsumeFinished( Purchase purchase, IabResult result )
    	{
    		// Sets the final consume state for asynchronous in-app consumes and for the simulated
    		// subscription consume.
    		if( result.isSuccess( ) ){
    			Debug.log( "onConsumeFinished:" + "Success" );
    			mBillingState = Billing.LISTENER_CONSUME_SUCCESS;
    		} else{
    			// 消費失敗
    			Debug.logError( "onConsumeFinished(" + result.getResponse( ) + "):" + result.getMessage( ) );
    			mBillingState = Billing.LISTENER_CONSUME_FAILED;
    		}
    	}
    };
		
	
	// 購入リクエスト終了時のリスナー
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener( ) {

		/**
		 * 購入完了時のレスポンスコード判定処理
		 * @param result	-> 購入結果
		 * @param purchase	-> 購入情報
		 * 
		 * 成功時のみ購入データと署名を格納
		 */
		@Override
		public void onIabPurchaseFinished( IabResult result , Purchase purchase ) {

			Debug.log( "OnIabPurchaseFinishedListener :" + result.getResponse( ) );
			// This moves to LISTENER_PURCHASE first, and a failure then puts it back to NONE.
			mBillingState = Billing.LISTENER_PURCHASE;
			// The raw response code is stored before failure handling, so on success mRequestCode
			// holds the success response.
			mRequestCode = result.getResponse( );

			if( result.isFailure( ) ) {
				mBillingState = Billing.NONE;
				Debug.logError( "error." + mRequestCode );
				// The listed response codes, and 99, are passed on unchanged to GetRequestCode
				// callers.
				switch( mRequestCode ) {
				case IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED:
				case IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
				case IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
				case IabHelper.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
				case IabHelper.BILLING_RESPONSE_RESULT_ERROR:
				case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
				case IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
				case 99:
					break;

				default:
					// それ以外のレスポンスコードは一般処理エラーとして扱う
					mRequestCode = 1;
					break;
				}
			} else {
				// 購入成功
				mPurchase = purchase.getOriginalJson( );
				mSignature = purchase.getSignature( );
				Debug.log( "OnIabPurchaseFinishedListener:" + mRequestCode );
				Debug.log( mPurchase );
				Debug.log( mSignature );
			}
		}
	};
	

	//!< 状態queryの完了通知を受け取る
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener
		= new IabHelper.QueryInventoryFinishedListener( )
	{
		
		//コールバック
		@Override
		public void onQueryInventoryFinished( IabResult result , Inventory inventory ) 
		{
			// On failure mLastInventory stays null, as CheckSubscriptionStateAsyncInline left it,
			// so the subscription getters return empty arrays.
			if( result.isFailure() )
			{
				// 失敗
				mBillingState = Billing.LISTENER_SUBSCRIPTION_STATE_FAILED ;
				Debug.logError( "error.onQueryInventoryFinished:" + result.getResponse() ) ;
				return ;
			}
			
			//!< インベントリの取得
			// メンバ変数でインベントリを保持しておく
			mBillingState = Billing.LISTENER_SUBSCRIPTION_STATE_SUCCESS ;
			mLastInventory = inventory ;
			Debug.log( "success.onQueryInventoryFinished" ) ;
		}
	} ;

    //#endregion
}
