/*
 * Drives a gold purchase from start to finish. The engine opens the shop and the catalog of three
 * gold packs loads. A purchase made before the billing test switch is on fails, and the same
 * purchase succeeds once it is on. Closing the shop then pushes the refreshed worth back to the
 * engine. The player's gold is read from the server account, and the engine's side is checked
 * through the printed libJNIMain calls.
 */
package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.android.vending.billing.PlayStoreBillingService;
import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts;

public class ShopTest extends HostTest {

	@After
	public void tearDown() {
		// The switch is set through a static method, so it is turned off after each test to keep
		// it from carrying into later ones.
		PlayStoreBillingService.setPaysForTests(false);
	}

	@Test
	public void goldIsBoughtAndTheWorthRefreshedWhenTheShopCloses() throws Exception {
		TestHost.enterGame();
		final Accounts.Player self = server.accounts.byId(CurrentUser.getU_id().longValue());
		JNIEngine.OnOpenOnlineShop();
		final ShoppingActivity shop = TestHost.waitForTop(ShoppingActivity.class);
		TestHost.waitFor("the goods", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shop.mCatalogList.size() == 3;
			}
		});
		assertEquals("gold_100", shop.mCatalogList.get(0).getId());
		assertEquals("gold_500", shop.mCatalogList.get(1).getId());
		assertEquals("gold_1200", shop.mCatalogList.get(2).getId());

		buy(shop.mGoodsGridView, 0);
		TestHost.settle();
		assertEquals(shop.getString(R.string.toast_text_market_purchase_fail), ShadowToast.getTextOfLatestToast());
		// The failed order leaves the account at its starting 50 gold; the paid order below adds
		// the gold_100 pack, 50 + 100 = 150.
		assertEquals(50, self.gold_num);

		PlayStoreBillingService.setPaysForTests(true);
		buy(shop.mGoodsGridView, 0);
		TestHost.waitFor("the order's gold", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return self.gold_num == 150;
			}
		});

		// Only output printed after this point is searched, so an nativeSetWorth line printed
		// earlier cannot satisfy the final check.
		int printed = TestHost.printed().length();
		shop.findViewById(R.id.close_btn).performClick();
		TestHost.waitFor("the worth", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return CurrentUser.getWorth()[3] == 150;
			}
		});
		assertTrue(TestHost.printed().substring(printed).contains("libJNIMain: nativeSetWorth([0, 5000, 1, 150, 0, 100])"));
	}

	/**
	 * Builds the item's view fresh from the adapter, with no view to reuse, and clicks its buy
	 * button, so the click goes through whatever listener getView attaches to it.
	 */
	private static void buy(GridView goods, int position) {
		goods.getAdapter().getView(position, null, goods).findViewById(R.id.goods_grid_item_buy_btn).performClick();
	}
}
