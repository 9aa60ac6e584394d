/*
 * Double-press detector: the first call arms it and returns false; a call no more than 3001 ms
 * later returns true and resets, while a later one re-arms.
 */
package lgc.zhouClassicLines.util;

public class AppExitState {

	public static boolean isExit = false;

	public static long firstClickTime = 0;

	private static int INTERVAL_TIME = 3001;

	public static boolean checkExitState(long nowTime) {
		boolean isContinue = false;
		if (!isExit) {
			firstClickTime = nowTime;
			isExit = true;
		} else {
			if (nowTime - firstClickTime > INTERVAL_TIME) {
				firstClickTime = nowTime;
				isExit = true;
			} else {
				isExit = false;
				firstClickTime = 0;
				isContinue = true;
			}
		}
		return isContinue;
	}
}
