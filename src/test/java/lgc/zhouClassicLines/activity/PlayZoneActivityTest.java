/*
 * Exercises the player screen that opens when a quote in a list is clicked: what it shows, which
 * language radio button is checked and clickable, playback time and progress, pausing and resuming
 * with the host's lifecycle, switching language, and the shortcut buttons back to the lists. Every
 * MediaPlayer reports a 5000 ms duration, so the total reads "00:05" and each second is 20 of the
 * progress bar's 100. The controller is kept so the tests can drive MainActivity's lifecycle, and
 * the player is read from the private field "player" by reflection, so renaming that field breaks
 * these tests.
 */
package lgc.zhouClassicLines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayZoneActivityTest {

	private ActivityController<MainActivity> controller;

	private MainActivity main;

	@Before
	public void startApp() {
		// Set before setup so that every player created later, including the one built when a
		// quote opens, reports 5000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private PlayZoneActivity openQuote(int menuId, int group, int child) {
		ExpandableListView list = ListActivityTest.openList(main, menuId);
		// The group must be expanded first, since only children of expanded groups have a flat
		// list position to click.
		list.expandGroup(group);
		// The packed child position is turned into a flat position and clicked with no view and id
		// 0, as a tap on that row would be.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return (PlayZoneActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(PlayZoneActivity play, int id) {
		return ((TextView) play.findViewById(id)).getText().toString();
	}

	private static State state(PlayZoneActivity play) {
		// Reads the private "player" field and asks its shadow for the current MediaPlayer state.
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(play, "player")).getState();
	}

	private static int progress(PlayZoneActivity play) {
		return ((ProgressBar) play.findViewById(R.id.progress_bar)).getProgress();
	}

	@Test
	public void openQuoteShowsNameImageLyricsAndTime() {
		// The first cn quote shows its name, image and lyrics, a total of "00:05" from the 5000 ms
		// duration, and Mandarin checked by default.
		PlayZoneActivity play = openQuote(R.id.cn_menu, 0, 0);
		assertEquals("如何追女孩", text(play, R.id.fileName));
		ImageView image = play.findViewById(R.id.lines_img);
		assertEquals(R.drawable.howtochaseagirl, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(text(play, R.id.lines).contains("追女孩要有耐心"));
		assertEquals("00:05", text(play, R.id.total_time));
		assertTrue(((RadioButton) play.findViewById(R.id.mandarin)).isChecked());
	}

	@Test
	public void languageButtonsFollowVersionAndZone() {
		PlayZoneActivity play = openQuote(R.id.gd_menu, 0, 0);
		RadioButton mandarin = play.findViewById(R.id.mandarin);
		// In the gd zone Cantonese is checked; the first quote still allows Mandarin, the second
		// does not and shows Cantonese lyrics.
		assertTrue(((RadioButton) play.findViewById(R.id.cantanese)).isChecked());
		assertTrue(mandarin.isClickable());
		play = openQuote(R.id.gd_menu, 0, 1);
		mandarin = play.findViewById(R.id.mandarin);
		assertTrue(((RadioButton) play.findViewById(R.id.cantanese)).isChecked());
		assertFalse(mandarin.isClickable());
		assertTrue(text(play, R.id.lines).contains("你係我最想见嘅人"));
	}

	@Test
	public void playAdvancesPausesAndResetsAtEnd() {
		PlayZoneActivity play = openQuote(R.id.cn_menu, 0, 0);
		play.findViewById(R.id.play_btn).performClick();
		// Running what is posted on the looper gives the first tick, so the time already reads
		// "00:01" before any clock time passes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.STARTED, state(play));
		assertEquals("00:01", text(play, R.id.play_time));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("00:02", text(play, R.id.play_time));
		// After one more second the time is "00:02", and progress is 2000 / 5000 × 100 = 40.
		assertEquals(40, progress(play));
		// A second click pauses, so a further second leaves the time at "00:02".
		play.findViewById(R.id.play_btn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(State.PAUSED, state(play));
		assertEquals("00:02", text(play, R.id.play_time));
		// A third click resumes; four more seconds pass the 5000 ms end, after which time and
		// progress go back to zero.
		play.findViewById(R.id.play_btn).performClick();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("00:00", text(play, R.id.play_time));
		assertEquals(0, progress(play));
	}

	@Test
	public void leavingPausesAndComingBackResumes() {
		PlayZoneActivity play = openQuote(R.id.cn_menu, 0, 0);
		play.findViewById(R.id.play_btn).performClick();
		// Pausing and stopping the host pauses the child's player; restarting, starting and
		// resuming it starts playback again.
		controller.pause().stop();
		assertEquals(State.PAUSED, state(play));
		controller.restart().start().resume();
		assertEquals(State.STARTED, state(play));
	}

	@Test
	public void switchingLanguagePlaysOtherVersionFromZero() {
		PlayZoneActivity play = openQuote(R.id.cn_menu, 0, 0);
		MediaPlayer mandarin = ReflectionHelpers.getField(play, "player");
		((RadioButton) play.findViewById(R.id.cantanese)).setChecked(true);
		MediaPlayer cantanese = ReflectionHelpers.getField(play, "player");
		assertNotSame(mandarin, cantanese);
		// The new player's source is the quote's Cantonese raw resource, given as an
		// android.resource URI of the app's package, and it starts at position 0.
		assertEquals(DataSource.toDataSource(main, Uri.parse("android.resource://" + main.getPackageName() + "/" + R.raw.howtochaseagirl_cantanese)),
				shadowOf(cantanese).getDataSource());
		assertEquals(State.END, shadowOf(mandarin).getState());
		assertEquals(State.STARTED, shadowOf(cantanese).getState());
		assertEquals(0, cantanese.getCurrentPosition());
	}

	@Test
	public void shortcutsOpenTheLists() {
		// From a cn quote the gd_list shortcut opens zone 1, and from a gd quote the cn_list
		// shortcut opens zone 0.
		openQuote(R.id.cn_menu, 0, 0).findViewById(R.id.gd_list).performClick();
		MainActivityTest.assertZone(main, 1);
		openQuote(R.id.gd_menu, 0, 0).findViewById(R.id.cn_list).performClick();
		MainActivityTest.assertZone(main, 0);
	}
}
