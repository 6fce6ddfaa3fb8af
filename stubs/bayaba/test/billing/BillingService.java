// Stand-in for the in-app billing service and the store behind it. It answers unpaid: billing is
// supported, nothing is restored, and every purchase that is sent is cancelled by the user.
package bayaba.test.billing;

import android.content.Context;

public class BillingService {

	private Context mContext;

	public static class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void checkBillingSupported() {
		ResponseHandler.answer(observer -> observer.onBillingSupported(true, "inapp"));
	}

	public void restoreTransactions() {
		RestoreTransactions request = new RestoreTransactions();
		ResponseHandler.answer(observer -> observer.onRestoreTransactionsResponse(request,
				Consts.ResponseCode.RESULT_OK));
	}

	/** Returns false when the request cannot be sent: no context, unbound, or no product id. */
	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		if (mContext == null || productId == null || productId.isEmpty()) {
			return false;
		}
		RequestPurchase request = new RequestPurchase(productId);
		ResponseHandler.answer(observer -> observer.onRequestPurchaseResponse(request,
				Consts.ResponseCode.RESULT_USER_CANCELED));
		return true;
	}

	public void unbind() {
		mContext = null;
	}
}
