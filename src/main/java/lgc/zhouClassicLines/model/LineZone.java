/*
 * Integer codes for the two language zones named below.
 */
package lgc.zhouClassicLines.model;

public class LineZone {

	/** 
	 * 国语
	 */
	public static final int MANDARIN = 0;
	/** 
	 * 粤语
	 */
	public static final int CANTANESE = 1;
}
