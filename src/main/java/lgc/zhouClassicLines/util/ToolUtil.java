/*
 * Formats milliseconds as mm:ss with two-digit seconds and single-digit minutes padded, e.g. 65000
 * gives 01:05.
 */
package lgc.zhouClassicLines.util;

public class ToolUtil {

	public static String formatTime(long time) {
		int min = (int) (time / 1000) / 60;
		int sec = (int) (time / 1000) % 60;

		String minString = min + "";
		String secString = sec + "";
		if (sec < 10) {
			secString = "0" + sec;
		}
		String timeString = minString + ":" + secString;
		if (min >= 0 && min <= 9) {
			timeString = 0 + timeString;
		}
		return timeString;
	}

}
