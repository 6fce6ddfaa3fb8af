/*
 * Bridges a Unity game to in-app billing and to a native exit prompt. onCreate builds the billing
 * service, registers a purchase observer and asks whether billing is supported. The observer's
 * callbacks report results back to the Unity object "AndroidManager" through UnitySendMessage. The
 * observer is registered again in onStart and unregistered in onStop, and the billing service is
 * unbound in onDestroy.
 */
package com.dordelix.molamolajump;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import bayaba.test.billing.BillingService;
import bayaba.test.billing.Consts;
import bayaba.test.billing.PurchaseObserver;
import bayaba.test.billing.ResponseHandler;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {


	private Handler mHandler;
	private GamePurchaseObserver mPurchaseObserver;
	private BillingService mBillingService;
	
	
	/**
	 * Only `what` 0 does anything: it shows the exit confirmation dialog. Any other message is
	 * ignored.
	 */
	public Handler handler = new Handler(){
		
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 0:
				finishMessage();
				break;
			default:
				break;
			}
		}
	};
	
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		InitBiling();
    }
	/**
	 * This must run before BuyItem or onDestroy, since both use mBillingService without a null
	 * check. Registering here lets callbacks arrive before the first onStart.
	 */
	private void InitBiling() {
		mHandler = new Handler();
        mPurchaseObserver = new GamePurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        
        ResponseHandler.register(mPurchaseObserver);
        mBillingService.checkBillingSupported();
	}
	
	public void BuyItem(String item_name){
		// A false return is reported to Unity straight away as "PurchaseError". On true, the
		// outcome comes later through onRequestPurchaseResponse and onPurchaseStateChange.
		if (!mBillingService.requestPurchase(item_name, "inapp", "REQUEST_PURCHASE")) {
			UnityPlayer.UnitySendMessage("AndroidManager","LabelLog","PurchaseError");
       }
	}
    
	public void quitApplication()
	{
		// Sending `what` 0 makes the handler build the dialog on the handler's thread rather than
		// on the caller's thread.
		handler.sendEmptyMessage(0);
	}
	
	public void finishMessage(){

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("프로그램을 종료 하시겠습니까?");
	    // The dialog cannot be cancelled, so the back key and taps outside it do not dismiss it;
	    // only its two buttons close it.
	    builder.setCancelable(false);
	    builder.setPositiveButton("예",
	        new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
					// The positive button does not finish the activity. It leaves quitting to
					// Unity's "ApplicationQuit" handler.
					UnityPlayer.UnitySendMessage("AndroidManager", "ApplicationQuit", "");
	           }
	        });
	    builder.setNegativeButton("아니요",
	        new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	    });

	    builder.show();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    mBillingService.unbind();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        ResponseHandler.register(mPurchaseObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ResponseHandler.unregister(mPurchaseObserver);
    }
	
	private class GamePurchaseObserver extends PurchaseObserver {
		public GamePurchaseObserver(Handler handler) {
			super(MainActivity.this, handler);
		}
	
		@Override
		public void onBillingSupported(boolean supported, String type) {
		    // A null type counts as "inapp". Past transactions are restored only when billing is
		    // supported.
		    if (type == null || type.equals("inapp")) {
		    	if (supported) {
		    		mBillingService.restoreTransactions();
		    	}
		    }
		}
	
		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
		        int quantity, long purchaseTime, String developerPayload) {
			switch (purchaseState){
				// A purchase sends two messages, both carrying the item id. Every other purchase
				// state is ignored.
				case PURCHASED:
					UnityPlayer.UnitySendMessage("AndroidManager", "CharacterPurchaseState", itemId);
					UnityPlayer.UnitySendMessage("AndroidManager","PurchaseOk", "" + itemId);
					break;
				default:
					break;
			}
		}
	
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {            
				UnityPlayer.UnitySendMessage("AndroidManager","PurchaseResult", "ok");
          	} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
        	  UnityPlayer.UnitySendMessage("AndroidManager","PurchaseResult", "cancle");
        	  UnityPlayer.UnitySendMessage("AndroidManager","PurchaseCancle", "" + request.mProductId);
          	}
		}
	
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
		        Consts.ResponseCode responseCode) {
		}
	}
}
