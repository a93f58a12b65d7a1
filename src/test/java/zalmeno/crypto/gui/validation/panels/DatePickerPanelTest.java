/*
 * Tests a DatePickerPanel by drawing it in a fresh View, driving it through view.deliver with
 * clicks, changes and key presses, and reading back element ids, classes, the calendar and the
 * exit state. draw pins every picker to UTC at 09:05 on a given day, so grid cells and labels are
 * predictable. closes counts onClose calls across all pickers drawn in one test.
 */
package zalmeno.crypto.gui.validation.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import zalmeno.crypto.gui.validation.panels.DatePickerPanel.ExitState;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.TextInput;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DatePickerPanelTest {

	private static final TimeZone	UTC		= TimeZone.getTimeZone("UTC");

	private View					view;

	/**
	 * JUnit creates a new instance for each test method, so this count starts at zero in every
	 * test.
	 */
	private final AtomicInteger		closes	= new AtomicInteger();

	private DatePickerPanel draw(final int year, final int month, final int day) {
		view = new View();
		final Calendar initial = new GregorianCalendar(UTC);
		// clear() zeroes seconds and milliseconds, so the minute-level comparisons hold.
		initial.clear();
		initial.set(year, month, day, 9, 5);
		final DatePickerPanel picker = new DatePickerPanel(initial.getTime(), UTC, view);
		picker.onClose(closes::incrementAndGet);
		picker.draw(0, 0, view.getBody());
		return picker;
	}

	private void click(final String id) {
		assertTrue(view.deliver(id, "click", null), id);
	}

	private String html(final String id) {
		return view.getElementById(id).getInnerHTML();
	}

	private boolean shown(final String id) {
		return view.getElementById(id).isShown();
	}

	private static String date(final Calendar calendar) {
		return String.format("%1$tF %1$tR", calendar);
	}

	@Test
	void picksNavigatesSetsTheTimeAndApplies() {
		final DatePickerPanel picker = draw(2026, Calendar.DECEMBER, 17);
		assertEquals(String.format(Locale.ENGLISH, "Today, %1$te %1$tB %1$tY", Calendar.getInstance(UTC)), html("datePicker_currentDate"));
		assertEquals("DECEMBER", html("datePicker_monthName"));
		// That December opens on a Tuesday and the grid starts on Monday, so cell n holds day n:
		// cell 17 is the 17th.
		assertTrue(view.getElementById("datePicker_day_17").hasClass("datePicker_selected"));
		assertEquals("Thursday 17 December", html("datePicker_selectedDateLabel"));
		// While the initial day stays selected, uncheck shows and apply hides; picking another day
		// swaps them.
		assertTrue(shown("datePicker_uncheckButton") && !shown("datePicker_applyButton"));
		assertEquals("Mon", view.getElementById("datePicker_dayName_0").getInnerHTML().replaceAll("<[^>]+>", ""));

		click("datePicker_day_22");
		assertFalse(view.getElementById("datePicker_day_17").hasClass("datePicker_selected"));
		assertEquals("Tuesday 22 December", html("datePicker_selectedDateLabel"));
		assertTrue(shown("datePicker_applyButton") && !shown("datePicker_uncheckButton"));

		final TextInput time = (TextInput) view.getElementById("datePicker_timeInput");
		assertEquals("09:05", time.getText());
		time.setText("10:30");
		view.deliver("datePicker_timeInput", "change", null);
		// A text such as 9:7 is rejected, and the field reverts to the last accepted time.
		time.setText("9:7");
		view.deliver("datePicker_timeInput", "change", null);
		assertEquals("10:30", time.getText());
		assertEquals("2026-12-22 10:30", date(picker.getCalendar()));

		click("datePicker_monthIncreaseImage");
		assertEquals("JANUARY", html("datePicker_monthName"));
		assertEquals("2027", html("datePicker_yearName"));
		// Month navigation changes only the displayed month; the selected calendar keeps its
		// value.
		assertEquals("2026-12-22 10:30", date(picker.getCalendar()));
		assertTrue(view.getElementById("datePicker_day_0").hasClass("datePicker_nonCurrentMonthDays"));
		// The next month's grid opens with greyed days of the month before, here the 28th in cell
		// 0.
		assertEquals("<div>28</div>", html("datePicker_day_0"));
		click("datePicker_yearDecreaseImage");
		click("datePicker_monthDecreaseImage");
		assertEquals("DECEMBER", html("datePicker_monthName"));
		// After year back and month back the view shows a December again, while the label still
		// follows the selection.
		assertEquals("Tuesday 22 December", html("datePicker_selectedDateLabel"));

		click("datePicker_applyButton");
		assertEquals(ExitState.APPLY, picker.getExitState());
		assertEquals("2026-12-22 10:30", date(picker.getCalendar()));
		assertNull(view.getElementById("datePicker_container"));
		assertEquals(1, closes.get());
	}

	@Test
	void uncheckCloseImageAndEscapeEndInTheirStates() {
		final DatePickerPanel unchecked = draw(2026, Calendar.DECEMBER, 17);
		click("datePicker_uncheckButton");
		assertEquals(ExitState.REVERT, unchecked.getExitState());

		final DatePickerPanel closed = draw(2026, Calendar.DECEMBER, 17);
		click("datePicker_day_3");
		click("datePicker_closeImage");
		assertEquals(ExitState.CANCEL, closed.getExitState());

		final DatePickerPanel escaped = draw(2026, Calendar.DECEMBER, 17);
		// A key code other than 27 leaves the picker open.
		view.deliver("body", "keypress", "13");
		assertTrue(shown("datePicker_container"));
		view.deliver("body", "keypress", "27");
		assertEquals(ExitState.CANCEL, escaped.getExitState());
		assertNull(view.getElementById("datePicker_container"));
		// One close for each picker: uncheck, the close image and Escape each ran the callback.
		assertEquals(3, closes.get());
	}

	@Test
	void greyedDaysBelongToTheNeighbouringMonths() {
		final DatePickerPanel december = draw(2026, Calendar.DECEMBER, 17);
		// Cell 34 lies three cells past the 31st in cell 31, so it holds the 3rd of the next
		// month, and selecting it moves the calendar there.
		click("datePicker_day_34");
		assertEquals("2027-01-03", date(december.getCalendar()).substring(0, 10));
		assertEquals("Sunday 3 January", html("datePicker_selectedDateLabel"));

		final DatePickerPanel january = draw(2027, Calendar.JANUARY, 10);
		// That January opens on a Friday, so cell 0 holds the Monday four days earlier, the 28th
		// of December.
		click("datePicker_day_0");
		assertEquals("2026-12-28", date(january.getCalendar()).substring(0, 10));
		assertEquals("Monday 28 December", html("datePicker_selectedDateLabel"));
	}

	@Test
	void aMonthShorterThanTheSelectedDayDoesNotRollOver() {
		final DatePickerPanel picker = draw(2027, Calendar.JANUARY, 31);
		// Showing February keeps the 31st selected rather than rolling it into March; that
		// February opens on a Monday, so cell 27 is its 28th and last day and cell 28 is greyed.
		click("datePicker_monthIncreaseImage");
		assertEquals("FEBRUARY", html("datePicker_monthName"));
		assertEquals("2027-01-31", date(picker.getCalendar()).substring(0, 10));
		assertEquals("<div>1</div>", html("datePicker_day_0"));
		assertTrue(view.getElementById("datePicker_day_27").hasClass("datePicker_currentMonthDays"));
		assertTrue(view.getElementById("datePicker_day_28").hasClass("datePicker_nonCurrentMonthDays"));
	}
}
