/*
 * Covers navigation: tapping the person on the welcome screen starts MainActivity, MainActivity
 * shows one child activity at a time inside the play_zone ViewFlipper, the menus swap that child
 * between ListActivity zones and IndexActivity, and the back key must be pressed twice within an
 * interval to finish. The child is always read from the local activity manager, and a list's zone
 * travels as the int extra "zone": 0 for cn_menu, 1 for gd_menu.
 */
package lgc.zhouClassicLines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lgc.zhouClassicLines.animation.WindowAnimation;
import lgc.zhouClassicLines.util.AppExitState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void welcomePersonTapOpensMain() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		welcome.findViewById(R.id.person).performClick();
		// Robolectric does not start the next activity; only the intent it recorded is checked.
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainShowsHomePageInFlipper() {
		// only created, so the animation has not run and been cleared yet
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		Activity child = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(child instanceof IndexActivity);
		ViewFlipper flipper = main.findViewById(R.id.play_zone);
		// The home page's decor view is the flipper's only child, and it still carries the
		// WindowAnimation it was added with.
		assertEquals(1, flipper.getChildCount());
		assertSame(child.getWindow().getDecorView(), flipper.getCurrentView());
		assertTrue(flipper.getCurrentView().getAnimation() instanceof WindowAnimation);
	}

	@Test
	public void menusSwitchBetweenListsAndHome() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewFlipper flipper = main.findViewById(R.id.play_zone);
		main.findViewById(R.id.cn_menu).performClick();
		assertZone(main, 0);
		// Switching keeps exactly one child in the flipper, and the flipper has both an in and an
		// out animation set.
		assertEquals(1, flipper.getChildCount());
		assertTrue(flipper.getInAnimation() != null && flipper.getOutAnimation() != null);
		main.findViewById(R.id.gd_menu).performClick();
		assertZone(main, 1);
		main.findViewById(R.id.person_menu).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof IndexActivity);
		assertEquals(1, flipper.getChildCount());
	}

	/**
	 * Shared with PlayZoneActivityTest; the default of -1 makes a missing "zone" extra fail the
	 * check.
	 */
	static void assertZone(MainActivity main, int zone) {
		Activity child = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(child instanceof ListActivity);
		assertEquals(zone, child.getIntent().getIntExtra("zone", -1));
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.cn_menu).performClick();
		pressBack(main);
		// A first press only warns with a toast and does not finish.
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.exit_warn), ShadowToast.getTextOfLatestToast());
		// a press after the interval counts as a first press again
		AppExitState.firstClickTime -= 4000;
		pressBack(main);
		assertFalse(main.isFinishing());
		// Both presses so far only warned, giving two toasts.
		assertEquals(2, ShadowToast.shownToastCount());
		// This press comes within the interval of the previous one, so the activity finishes.
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Down and up events go through the window's decor view, the same route a hardware key press
	 * takes.
	 */
	private static void pressBack(MainActivity main) {
		View decor = main.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
