/*
 * Loads a text asset into a shared buffer, splits it into screen-sized pages and steps through
 * them. Callers must first call readFileToBook, set width, height, textSize and lineHeight, then
 * calcLineCount and calcLineLength, and only then divideBookIntoPages. The buffer, marked content,
 * page list and page total are static, so every instance sees the same book.
 */
package lgc.zhouClassicLines.model;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EBook {

	public static StringBuilder bookContainer = new StringBuilder();
	/**
	 * Book text with a "<pageN>" marker after page N; its presence makes divideBookIntoPages skip
	 * repeat work.
	 */
	public static String content = "";
	/**
	 * Page texts indexed from 0; after splitting, valid indexes run from 0 to totalPage inclusive.
	 */
	public static List<String> pages = new ArrayList<String>();

	private String pageFlag = "<page";
	private static int totalPage = 0;
	private int curPage = 1;
	private int startPoint;
	private int endPoint;
	private int width;
	private int height;
	private float textSize;
	private int lineHeight;
	private int lineCount;
	private int lineLength;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(int startPoint) {
		this.startPoint = startPoint;
	}

	public int getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(int endPoint) {
		this.endPoint = endPoint;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	/**
	 * Finds the page containing the given text by reading the next
	 * page marker after it, and makes that page the current one.
	 */
	public String searchDisplayText(String searchStr) {
		// When searchStr is absent this is -1, which indexOf treats as 0, so the first marker in
		// the text is used.
		int startPoint = this.content.indexOf(searchStr);
		int start = this.content.indexOf(pageFlag, startPoint) + this.pageFlag.length();
		int end = this.content.indexOf(">", start);
		// Parses the number between "<page" and ">", e.g. "<page3>" gives 3, the index of the page
		// just before that marker.
		this.curPage = Integer.parseInt(this.content.substring(start, end));
		return pages.get(this.curPage);
	}

	public void calcLineCount() {
		// Lines per page, e.g. height 800 and lineHeight 40 give 20; a lineHeight of 0 throws
		// ArithmeticException.
		this.lineCount = this.height / this.lineHeight;
	}

	public void calcLineLength() {
		// Characters per line, counting each as textSize pixels wide, e.g. width 480 and textSize
		// 24 give 19.
		this.lineLength = (this.width / (int) this.textSize) - 1;
	}

	/**
	 * Splits the book text into pages and builds content with a page
	 * marker inserted at the end of each page.
	 */
	public void divideBookIntoPages() {
		if (this.content.indexOf(pageFlag) == -1) {
			int start = 0;
			int count = 0;
			int end = 0;
			int length = 0;
			int addLength = 0;
			// start indexes the original bookStr while markers are inserted into copyBook, so
			// addLength tracks how many characters those inserts have shifted later positions.
			StringBuilder copyBook = this.bookContainer;
			String bookStr = this.bookContainer.toString();
			int bookStrLen = bookStr.length();
			this.bookContainer = null;
			for (int i = 0; i < bookStrLen;) {
				String lineStr;
				if ((start + this.lineLength) < bookStrLen) {
					lineStr = bookStr.substring(start, start + this.lineLength);
				} else {
					lineStr = bookStr.substring(start, bookStrLen);
				}
				// A real newline ends the line early, just after the newline.
				if (lineStr.contains("\n")) {
					length = lineStr.indexOf("\n") + 1;
					start += length;
					count++;
					i += length;
				} else if (lineStr.endsWith("\\")) {
					if (bookStrLen > start + this.lineLength + 1) {
						if (("n").equals(bookStr.substring(start + this.lineLength, start + this.lineLength + 1))) {
							start = start + this.lineLength + 1;
							count++;
							i += this.lineLength + 1;
						} else {
							start += this.lineLength;
							count++;
							i += this.lineLength;
						}
					} else {
						StringBuilder insertStr = new StringBuilder(this.pageFlag).append(this.totalPage).append(">");
						copyBook.insert(start + addLength, insertStr);
						addLength += insertStr.length();
						i = bookStrLen;
					}
				} else {
					start += this.lineLength;
					count++;
					i += this.lineLength;
				}
				// After lineCount lines the page is bookStr[end, start); after the first marker
				// "<page0>" (7 chars), addLength becomes 7.
				if (count == this.lineCount) {
					pages.add(bookStr.substring(end, start));
					StringBuilder insertStr = new StringBuilder(this.pageFlag).append(this.totalPage).append(">");
					copyBook.insert(start + addLength, insertStr);
					addLength += insertStr.length();
					end = start;
					this.totalPage++;
					count = 0;
				}
			}
			// The remainder becomes the last page; totalPage is not incremented, so it equals that
			// page's index.
			pages.add(bookStr.substring(end, bookStrLen));
			copyBook.insert(copyBook.length(), new StringBuilder(this.pageFlag).append(this.totalPage).append(">"));
			this.content = copyBook.toString();
		}
	}

	public String getPreviousPage() {
		String pre = null;
		// At page 0 returns null and leaves curPage unchanged.
		if (this.curPage > 0) {
			this.curPage--;
			pre = pages.get(this.curPage);
		}
		return pre;
	}

	public String getNextPage() {
		String next = null;
		// At the last page returns null and leaves curPage unchanged.
		if (this.curPage < this.totalPage) {
			this.curPage++;
			next = pages.get(this.curPage);
		}
		return next;
	}

	public static void readFileToBook(Activity ctx, String charsetName) {
		// Loads only into an existing, empty buffer.
		if (bookContainer != null && bookContainer.length() == 0) {
			StringBuffer sBuffer = new StringBuffer();
			InputStream inStream;
			try {
				inStream = ctx.getResources().getAssets().open("zhouxingchi.txt");
				InputStreamReader inputStreamReader = new InputStreamReader(inStream, charsetName);
				BufferedReader in = new BufferedReader(inputStreamReader);
				while (in.ready()) {
					// readLine strips line terminators, so each line gets "\n" back.
					sBuffer.append(in.readLine() + "\n");
				}
				in.close();
				// Text reaches the shared buffer only after the whole read succeeds; on any
				// exception the trace is printed and the buffer stays empty.
				bookContainer.append(sBuffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
