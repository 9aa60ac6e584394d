/*
 * Checks the quote lists that MainActivity's cn_menu and gd_menu open: each zone's groups and
 * quotes, that only one group stays expanded and its indicator image swaps, and how paid groups
 * depend on the coin balance. Every test starts a fresh MainActivity after zeroing the static
 * balance, then reaches a list through openList, which clicks a menu and reads the list from the
 * child activity that the click put in place. A balance set before openList is seen when the list
 * opens, as the activation test shows.
 */
package lgc.zhouClassicLines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	private MainActivity main;

	@Before
	public void startApp() {
		// The balance is static and outlives a test, so it is zeroed before the activity starts; a
		// test that wants coins sets them before opening a list.
		DianJinPlatform.setBalance(0);
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Static so PlayZoneActivityTest can reuse it; the current child is read only after the click,
	 * so it is the list activity the menu just opened.
	 */
	static ExpandableListView openList(MainActivity main, int menuId) {
		main.findViewById(menuId).performClick();
		return main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.expandable_list);
	}

	@Test
	public void menusShowEachZonesGroupsAndQuotes() {
		// The cn zone has four groups, and the fourth of them (index 3) holds three quotes.
		ExpandableListAdapter cn = openList(main, R.id.cn_menu).getExpandableListAdapter();
		assertEquals(4, cn.getGroupCount());
		assertEquals("追女孩", groupTitle(cn, 0));
		assertEquals("如何追女孩", cn.getChild(0, 0));
		assertEquals(3, cn.getChildrenCount(3));
		ExpandableListAdapter gd = openList(main, R.id.gd_menu).getExpandableListAdapter();
		assertEquals("追女仔", groupTitle(gd, 0));
		assertEquals("情人", gd.getChild(0, 1));
	}

	/**
	 * Passing null for the convert view and the parent makes the adapter build a fresh group view,
	 * whose fileName text is the group's title.
	 */
	private static String groupTitle(ExpandableListAdapter adapter, int group) {
		return ((TextView) adapter.getGroupView(group, false, null, null).findViewById(R.id.fileName)).getText().toString();
	}

	@Test
	public void oneGroupOpenAtATimeWithItsIndicator() {
		ExpandableListView list = openList(main, R.id.cn_menu);
		// Expanding group 2 collapses group 0, so at most one group is open at a time.
		list.expandGroup(0);
		list.expandGroup(2);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(2));
		assertEquals(R.drawable.list_indicator, indicator(list, 0));
		assertEquals(R.drawable.list_indicator_down, indicator(list, 2));
	}

	/**
	 * The shadow reports which drawable resource the ImageView's image was created from, which
	 * tells the collapsed indicator from the expanded one.
	 */
	private static int indicator(ExpandableListView list, int group) {
		ImageView image = list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.indicator);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void paidGroupWithoutCoinsShowsTipsAndOfferWall() {
		ExpandableListView list = openList(main, R.id.cn_menu);
		// With a balance of 0 the paid group 1 refuses to expand and an alert appears instead.
		list.expandGroup(1);
		assertFalse(list.isGroupExpanded(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the warning string followed by the balance as a float, so a balance of 0
		// gives the string plus "0.0".
		assertEquals(main.getString(R.string.mcoin_warning) + 0.0f, shadowOf(dialog).getMessage().toString());
		// The negative button opens the offer wall; showOfferWall calls the activated listener at
		// once with code 8 and 0 coins.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The toast only appears after the main looper runs what is queued on it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("奖励M币:0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coinsActivateAndUnlockPaidGroupsForGood() {
		DianJinPlatform.setBalance(150);
		ExpandableListView list = openList(main, R.id.cn_menu);
		// With 150 coins, just opening a list sets "activated" in the "zhouLines" preferences.
		assertTrue(main.getSharedPreferences("zhouLines", 0).getBoolean("activated", false));
		float[] balance = new float[1];
		// getBalance calls back before it returns, so the one-element array, which the lambda can
		// write to, already holds the balance on the next line.
		DianJinPlatform.getBalance(main, (code, coins) -> balance[0] = coins);
		// The balance is now 0, so activation consumed all 150 coins.
		assertEquals(0f, balance[0], 0f);
		// Paid groups then open with no coins left, in this zone and in the gd zone, because
		// activation is kept in the preferences.
		list.expandGroup(1);
		assertTrue(list.isGroupExpanded(1));
		list = openList(main, R.id.gd_menu);
		list.expandGroup(3);
		assertTrue(list.isGroupExpanded(3));
	}
}
