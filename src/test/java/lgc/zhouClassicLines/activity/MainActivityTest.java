package lgc.zhouClassicLines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lgc.zhouClassicLines.animation.WindowAnimation;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void welcomePersonTapOpensMain() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		welcome.findViewById(R.id.person).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainShowsHomePageInFlipper() {
		// only created, so the animation has not run and been cleared yet
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		Activity child = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(child instanceof IndexActivity);
		ViewFlipper flipper = main.findViewById(R.id.play_zone);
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
		assertEquals(1, flipper.getChildCount());
		assertTrue(flipper.getInAnimation() != null && flipper.getOutAnimation() != null);
		main.findViewById(R.id.gd_menu).performClick();
		assertZone(main, 1);
		main.findViewById(R.id.person_menu).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof IndexActivity);
		assertEquals(1, flipper.getChildCount());
	}

	static void assertZone(MainActivity main, int zone) {
		Activity child = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(child instanceof ListActivity);
		assertEquals(zone, child.getIntent().getIntExtra("zone", -1));
	}
}
