/*
 * Every answer goes through ResponseHandler.answer, so it reaches only the observer registered at
 * that moment, and only when that observer's Handler runs it.
 */
package bayaba.test.billing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test code alone makes the store paid: it owns "mola_owned" and sells every item it is asked for. */
@Implements(BillingService.class)
public class ShadowPaidStore {

	@Implementation
	protected void restoreTransactions() {
		ResponseHandler.answer(observer -> observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED,
				"mola_owned", 1, 0L, null));
	}

	@Implementation
	protected boolean requestPurchase(String productId, String itemType, String developerPayload) {
		// Both answers are posted to the same Handler in this order, so the game sees the response
		// before the state change.
		ResponseHandler.answer(observer -> observer.onRequestPurchaseResponse(
				new BillingService.RequestPurchase(productId), Consts.ResponseCode.RESULT_OK));
		ResponseHandler.answer(observer -> observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED,
				productId, 1, 0L, developerPayload));
		return true;
	}
}
