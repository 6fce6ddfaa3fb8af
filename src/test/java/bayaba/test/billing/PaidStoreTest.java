/*
 * Runs MainActivity against a paid store and checks what reaches the game: first the item restored
 * at start-up, then a purchase. ShadowPaidStore can replace BillingService's methods because
 * instrumentedPackages lets Robolectric rewrite the classes in this package.
 */
package bayaba.test.billing;

import static org.junit.Assert.assertEquals;

import com.dordelix.molamolajump.MainActivity;
import com.dordelix.molamolajump.MainActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPaidStore.class, instrumentedPackages = "bayaba.test.billing")
public class PaidStoreTest {

	@Test
	public void startRestoresOwnedItemsAndAPaidPurchaseReachesTheGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(List.of("AndroidManager.CharacterPurchaseState(mola_owned)",
				"AndroidManager.PurchaseOk(mola_owned)"), MainActivityTest.messages());
		// The shadow answers twice, RESULT_OK and then PURCHASED, so the test expects one
		// PurchaseResult line followed by the same pair of lines the restore produced.
		activity.BuyItem("mola_red");
		assertEquals(List.of("AndroidManager.PurchaseResult(ok)", "AndroidManager.CharacterPurchaseState(mola_red)",
				"AndroidManager.PurchaseOk(mola_red)"), MainActivityTest.messages());
	}
}
