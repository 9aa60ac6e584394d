/*
 * Tests EBook: reading the bundled text into the static bookContainer, cutting it into pages by
 * lines a page and characters a line, moving between pages, and finding the page that holds a
 * word. Text, pages and page count are static, so each test starts from an empty book, and the
 * pages helper empties it again on every call. Pages are only built after width, height, text size
 * and line height are set and calcLineCount and calcLineLength have run.
 */
package lgc.zhouClassicLines.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lgc.zhouClassicLines.activity.IndexActivity;

@RunWith(RobolectricTestRunner.class)
public class EBookTest {

	/** The book's text, pages and page count are static; each test starts from none. */
	@Before
	public void emptyBook() throws Exception {
		EBook.bookContainer = new StringBuilder();
		EBook.content = "";
		EBook.pages.clear();
		// totalPage is private, so reflection sets it back to 0.
		Field totalPage = EBook.class.getDeclaredField("totalPage");
		totalPage.setAccessible(true);
		totalPage.setInt(null, 0);
	}

	@Test
	public void readsSplitsAndPagesThroughTheBook() {
		// The activity only supplies a context; the text is decoded as GBK.
		EBook.readFileToBook(Robolectric.setupActivity(IndexActivity.class), "GBK");
		String text = EBook.bookContainer.toString();
		assertTrue(text.startsWith("这是一本写给"));
		EBook book = new EBook();
		book.setWidth(480);
		// A height of 800 with 32 per line gives 25 lines a page, and these sizes give 19
		// characters a line, as the check below expects.
		book.setHeight(800);
		book.setTextSize(24);
		book.setLineHeight(32);
		book.calcLineCount();
		book.calcLineLength();
		book.divideBookIntoPages();

		List<String> pages = EBook.pages;
		assertTrue(book.getTotalPage() >= 2);
		// There are totalPage + 1 pages, indexed 0 to totalPage, and joined together they give
		// back the whole text with nothing lost or repeated.
		assertEquals(book.getTotalPage() + 1, pages.size());
		assertEquals(text, String.join("", pages));
		// Every page but the last is full at 25 lines.
		for (int i = 0; i < book.getTotalPage(); i++) {
			assertEquals(25, lineCount(pages.get(i), 19));
		}

		book.setCurPage(0);
		// Page 0 has no previous page, and the last index, totalPage, has no next page.
		assertNull(book.getPreviousPage());
		assertEquals(pages.get(1), book.getNextPage());
		book.setCurPage(book.getTotalPage());
		assertNull(book.getNextPage());

		// Finds the first page holding the word; it is not page 0, so the search has to move the
		// current page.
		int holding = 0;
		while (!pages.get(holding).contains("霓虹灯")) {
			holding++;
		}
		assertTrue(holding > 0);
		assertEquals(pages.get(holding), book.searchDisplayText("霓虹灯"));
		assertEquals(holding, book.getCurPage());
	}

	@Test(timeout = 10000)
	public void backslashAtALineEndStillPagesToTheEnd() throws Exception {
		// One line a page, four characters a line; an escaped "\n" split at a line's end ends it.
		assertEquals(Arrays.asList("abc\\n", "def\\", "ghi\n", ""), pages("abc\\ndef\\ghi\n"));
		// A backslash followed by a newline at the end fits on one page, with no empty page after
		// it.
		assertEquals(Arrays.asList("abc\\\n"), pages("abc\\\n"));
	}

	private List<String> pages(String text) throws Exception {
		// Empties the book again so that two calls in one test do not pile up text or pages.
		emptyBook();
		EBook.bookContainer.append(text);
		EBook book = new EBook();
		book.setWidth(50);
		book.setHeight(10);
		book.setTextSize(10);
		book.setLineHeight(10);
		book.calcLineCount();
		book.calcLineLength();
		book.divideBookIntoPages();
		return EBook.pages;
	}

	/** Lines of at most lineLength characters; a newline ends a line early. */
	private static int lineCount(String page, int lineLength) {
		// The -1 limit keeps a trailing empty part, so a page ending in a newline adds no extra
		// line.
		String[] parts = page.split("\n", -1);
		int lines = 0;
		for (int i = 0; i < parts.length - 1; i++) {
			// Each part before a newline counts its full lines plus one, so exactly 19 characters
			// and then a newline counts as two lines.
			lines += parts[i].length() / lineLength + 1;
		}
		return lines + (parts[parts.length - 1].length() + lineLength - 1) / lineLength;
	}
}
