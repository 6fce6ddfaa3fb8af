// Stand-in for the in-app billing service's response handler: it hands each answer to the registered
// observer on that observer's Handler, and drops it while none is registered.
package bayaba.test.billing;

import java.util.function.Consumer;

public class ResponseHandler {

	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sObserver == observer) {
			sObserver = null;
		}
	}

	static synchronized void answer(Consumer<PurchaseObserver> answer) {
		final PurchaseObserver observer = sObserver;
		if (observer != null) {
			observer.mHandler.post(() -> {
				if (sObserver == observer) {
					answer.accept(observer);
				}
			});
		}
	}
}
