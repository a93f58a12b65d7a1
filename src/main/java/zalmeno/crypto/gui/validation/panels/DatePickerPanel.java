/*
 * A pop-up date and time picker drawn into a DOM tree. draw builds a header with today's date and
 * a close image, month and year arrows, an HH:MM text input, a six-week day grid and a footer with
 * apply and deselect buttons. The arrows change only displayMonth and displayYear and refill the
 * grid through refreshMonth, refreshYear and fillDays. Clicking a day and editing the time write
 * into the shared calendar. Each way out sets exitState before closing, so a caller reads
 * getExitState and getCalendar once the panel has closed.
 */
package zalmeno.crypto.gui.validation.panels;

import zalmeno.crypto.gui.service.i18n.I18N;
import zalmeno.crypto.gui.utils.ClosablePanel;
import zalmeno.crypto.gui.utils.swt.ImageHandler;
import zalmeno.crypto.gui.validation.utils.Constants;
import zalmeno.desktop.Event;
import zalmeno.desktop.Listener;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.Button;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.desktop.dom.DivContainer;
import zalmeno.desktop.dom.HTMLBlock;
import zalmeno.desktop.dom.Image;
import zalmeno.desktop.dom.Paragraph;
import zalmeno.desktop.dom.Table;
import zalmeno.desktop.dom.TableBody;
import zalmeno.desktop.dom.TableBodyCell;
import zalmeno.desktop.dom.TableCell;
import zalmeno.desktop.dom.TableHead;
import zalmeno.desktop.dom.TableHeadCell;
import zalmeno.desktop.dom.TableRow;
import zalmeno.desktop.dom.TextInput;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DatePickerPanel extends ClosablePanel {

	private static final I18N						messages		= I18N.getInstance(Constants.I18N_VALIDATION_RESOURCE);

	/**
	 * Filled in Calendar.MONTH order, so index 0 is January and calendar.get(Calendar.MONTH) or
	 * displayMonth index it directly.
	 */
	private static final List<String>				monthNames		= new ArrayList<>(12);

	/**
	 * Filled Monday first, matching the grid's column order and the index that showSelectedDate
	 * computes.
	 */
	private static final List<String>				weekdayNames	= new ArrayList<>(7);

	private final View								view;

	/**
	 * True when the constructor got a date; draw then preselects that day and shows the deselect
	 * button instead of the prompt.
	 */
	private final boolean							hasInitialDate;

	/**
	 * The date and time this panel edits and hands back through getCalendar. Day clicks set its
	 * year, month and day, and the time input sets its hour and minute.
	 */
	private Calendar								calendar;

	/**
	 * Starts as CANCEL, so closing without any button press reports a cancel.
	 */
	private ExitState								exitState		= ExitState.CANCEL;

	private DivContainer							container;

	private Image									closeImage;

	private Paragraph								monthNameLabel;

	private Paragraph								yearNameLabel;

	private Image									monthDecreaseImage;

	private Image									monthIncreaseImage;

	private Image									yearDecreaseImage;

	private Image									yearIncreaseImage;

	private TextInput								timeInput;

	private Table									calendarTable;

	/**
	 * The grid cell currently marked datePicker_selected, unmarked before another cell is marked.
	 */
	private TableCell<CalendarDay>					selectedCell;

	private DivContainer							footerContainer;

	private Paragraph								selectDateLabel;

	private DivContainer							selectedDateContainer;

	private Paragraph								selectedDateLabel;

	private Button									applyButton;

	private Button									uncheckButton;

	private Listener<Event>							closeImageListener;

	private Listener<Event>							monthDecreaseListener;

	private Listener<Event>							monthIncreaseListener;

	private Listener<Event>							yearDecreaseListener;

	private Listener<Event>							yearIncreaseListener;

	private Listener<Event>							timeChangeListener;

	private Listener<Event>							applyListener;

	private Listener<Event>							uncheckListener;

	private Listener<Event>							keyPressListener;

	/**
	 * Last time text that passed the HH:MM check; an invalid edit is replaced by this value.
	 */
	private String									timeText;

	/**
	 * Day of month shown in the footer label, kept apart from calendar so showSelectedDate prints
	 * the clicked cell's number.
	 */
	private int										selectedDay;

	/**
	 * Zero-based month shown in the grid (January is 0), which may differ from calendar's month
	 * until a day is clicked.
	 */
	private int										displayMonth;

	private int										displayYear;

	static {
		monthNames.add(messages.get("verifyatdate_form_january"));
		monthNames.add(messages.get("verifyatdate_form_february"));
		monthNames.add(messages.get("verifyatdate_form_march"));
		monthNames.add(messages.get("verifyatdate_form_april"));
		monthNames.add(messages.get("verifyatdate_form_may"));
		monthNames.add(messages.get("verifyatdate_form_june"));
		monthNames.add(messages.get("verifyatdate_form_july"));
		monthNames.add(messages.get("verifyatdate_form_august"));
		monthNames.add(messages.get("verifyatdate_form_september"));
		monthNames.add(messages.get("verifyatdate_form_october"));
		monthNames.add(messages.get("verifyatdate_form_november"));
		monthNames.add(messages.get("verifyatdate_form_december"));

		weekdayNames.add(messages.get("verifyatdate_form_monday"));
		weekdayNames.add(messages.get("verifyatdate_form_tuesday"));
		weekdayNames.add(messages.get("verifyatdate_form_wednesday"));
		weekdayNames.add(messages.get("verifyatdate_form_thursday"));
		weekdayNames.add(messages.get("verifyatdate_form_friday"));
		weekdayNames.add(messages.get("verifyatdate_form_saturday"));
		weekdayNames.add(messages.get("verifyatdate_form_sunday"));
	}

	public DatePickerPanel(final Date initialDate, final TimeZone timeZone, final View view) {
		// Without an initial date the calendar holds the current moment in the given time zone,
		// which seeds the displayed month, the selected day and the time text.
		calendar = Calendar.getInstance(timeZone);
		if (initialDate != null) {
			calendar.setTime(initialDate);
			hasInitialDate = true;
		}
		else {
			hasInitialDate = false;
		}
		this.view = view;
		this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		this.displayMonth = calendar.get(Calendar.MONTH);
		this.displayYear = calendar.get(Calendar.YEAR);
	}

	@Override
	public void draw(final int x, final int y, final DOMElement root) {
		view.startBuffering();

		/*
		 * Main container.
		 */
		container = new DivContainer("datePicker_container", root, view);
		container.addClass("datePicker_container");
		container.setStyle("top", y + "px");
		container.setStyle("left", x + "px");
		// Stops click events from bubbling out of the panel to the elements around it.
		container.addJavascriptEventListener("click", "function(e){e.stopPropagation();}");

		/*
		 * Header container.
		 */
		final DivContainer headerContainer = new DivContainer("datePicker_header", container, view);
		headerContainer.addClass("datePicker_header");

		/*
		 * Current date text label.
		 */
		final DivContainer dateDummyContainer = new DivContainer("datePicker_dummyCurrentDate", headerContainer, view);
		dateDummyContainer.addClass("dummy");

		final Paragraph currentDateLabel = new Paragraph("datePicker_currentDate", headerContainer, view, () -> {
			// Built on each render in the calendar's own time zone, so "today" follows that zone
			// rather than the machine default.
			final Calendar today = Calendar.getInstance(calendar.getTimeZone());
			return messages.get("verifyatdate_form_today") + ", " + today.get(Calendar.DAY_OF_MONTH) + " " + monthNames.get(today.get(Calendar.MONTH)) + " " + today.get(Calendar.YEAR);
		});
		currentDateLabel.addClass("datePicker_currentDate");

		/*
		 * Close image.
		 */
		closeImage = new Image("datePicker_closeImage", headerContainer, view);
		closeImage.addClass("datePicker_closeImage");
		closeImage.setSource(ImageHandler.retrieveBase64Image("datepicker-close.png"));
		closeImageListener = event -> {
			exitState = ExitState.CANCEL;
			close();
		};
		closeImage.onClick(closeImageListener);

		/*
		 * Container for all calendar views.
		 */
		final DivContainer selectorsContainer = new DivContainer("datePicker_selectorsContainer", container, view);
		selectorsContainer.addClass("datePicker_selectorsContainer");

		/*
		 * Month selector.
		 */
		final DivContainer monthSelector = new DivContainer("datePicker_monthSelector", selectorsContainer, view);
		monthSelector.addClass("datePicker_monthSelector");

		final DivContainer monthDummyContainer = new DivContainer("datePicker_monthSelectorDummy", monthSelector, view);
		monthDummyContainer.addClass("datePicker_monthSelectorDummy");

		monthDecreaseImage = new Image("datePicker_monthDecreaseImage", monthSelector, view);
		monthDecreaseImage.addClass("datePicker_monthDecreaseImage");
		monthDecreaseImage.setSource(ImageHandler.retrieveBase64Image("datepicker-back.png"));
		monthDecreaseImage.addClass("datePicker_leftArrow");
		// Steps back one month and wraps January to December of the previous year; only the
		// displayed grid changes, not calendar.
		monthDecreaseListener = event -> {
			if (displayMonth - 1 < 0) {
				displayYear--;
				displayMonth = Calendar.DECEMBER;
			}
			else {
				displayMonth--;
			}
			// Grid refreshes are wrapped in the view's buffering calls, as draw itself is.
			view.startBuffering();
			refreshMonth();
			view.stopBuffering();
		};
		monthDecreaseImage.onClick(monthDecreaseListener);

		monthNameLabel = new Paragraph("datePicker_monthName", monthSelector, view, () -> {
			// Seeds the label from calendar's month; later arrow clicks overwrite it from
			// displayMonth in refreshMonth.
			return monthNames.get(calendar.get(Calendar.MONTH)).toUpperCase();
		});
		monthNameLabel.addClass("cg-arialText");
		monthNameLabel.addClass("datePicker_monthName");

		monthIncreaseImage = new Image("datePicker_monthIncreaseImage", monthSelector, view);
		monthIncreaseImage.addClass("datePicker_monthIncreaseImage");
		monthIncreaseImage.setSource(ImageHandler.retrieveBase64Image("datepicker-next.png"));
		monthIncreaseImage.addClass("datePicker_rightArrow");
		// Steps forward one month, wrapping December (11) to January of the next year.
		monthIncreaseListener = event -> {
			if (displayMonth + 1 >= 12) {
				displayYear++;
				displayMonth = Calendar.JANUARY;
			}
			else {
				displayMonth++;
			}
			view.startBuffering();
			refreshMonth();
			view.stopBuffering();
		};
		monthIncreaseImage.onClick(monthIncreaseListener);

		/*
		 * Year selector.
		 */
		final DivContainer yearSelector = new DivContainer("datePicker_yearSelector", selectorsContainer, view);
		yearSelector.addClass("datePicker_yearSelector");

		final DivContainer yearDummyContainer = new DivContainer("datePicker_yearSelectorDummy", yearSelector, view);
		yearDummyContainer.addClass("datePicker_yearSelectorDummy");

		yearDecreaseImage = new Image("datePicker_yearDecreaseImage", yearSelector, view);
		yearDecreaseImage.addClass("datePicker_yearDecreaseImage");
		yearDecreaseImage.setSource(ImageHandler.retrieveBase64Image("datepicker-back.png"));
		yearDecreaseImage.addClass("datePicker_leftArrow");
		// Year arrows change only displayYear and keep the displayed month; refreshYear redraws
		// the year label and the grid.
		yearDecreaseListener = event -> {
			displayYear--;
			view.startBuffering();
			refreshYear();
			view.stopBuffering();
		};
		yearDecreaseImage.onClick(yearDecreaseListener);

		yearNameLabel = new Paragraph("datePicker_yearName", yearSelector, view, () -> {
			return Integer.toString(calendar.get(Calendar.YEAR));
		});
		yearNameLabel.addClass("cg-arialText");
		yearNameLabel.addClass("datePicker_yearName");

		yearIncreaseImage = new Image("datePicker_yearIncreaseImage", yearSelector, view);
		yearIncreaseImage.addClass("datePicker_yearIncreaseImage");
		yearIncreaseImage.setSource(ImageHandler.retrieveBase64Image("datepicker-next.png"));
		yearIncreaseImage.addClass("datePicker_rightArrow");
		yearIncreaseListener = event -> {
			displayYear++;
			view.startBuffering();
			refreshYear();
			view.stopBuffering();
		};
		yearIncreaseImage.onClick(yearIncreaseListener);

		/*
		 * Time selector.
		 */
		final DivContainer timeSelector = new DivContainer("datePicker_timeSelector", selectorsContainer, view);
		timeSelector.addClass("datePicker_timeSelector");

		final DivContainer timeDummyContainer = new DivContainer("datePicker_timeSelectorDummy", timeSelector, view);
		timeDummyContainer.addClass("datePicker_timeSelectorDummy");

		final Paragraph timeLabel = new Paragraph("datePicker_timeLabel", timeSelector, view, () -> {
			return messages.get("verifyatdate_form_hour");
		});
		timeLabel.addClass("cg-arialText");
		timeLabel.addClass("datePicker_timeLabel");

		timeInput = new TextInput("datePicker_timeInput", timeSelector, view);
		timeInput.addClass("cg-textInput");
		timeInput.addClass("datePicker_timeInput");

		final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		final int currentMinute = calendar.get(Calendar.MINUTE);

		String minuteValue = Integer.toString(currentMinute);
		String hourValue = Integer.toString(currentHour);
		// Pads single digits to two places, so 9 hours and 5 minutes become "09:05", the form the
		// change listener accepts.
		minuteValue = minuteValue.length() == 1 ? "0" + minuteValue : minuteValue;
		hourValue = hourValue.length() == 1 ? "0" + hourValue : hourValue;
		timeText = hourValue + ":" + minuteValue;

		timeInput.setText(timeText);

		// Accepts only text that is exactly two digits, a colon and two digits; anything else is
		// put back to the last accepted timeText. The hour and minute are then parsed from
		// timeText, so "14:30" sets HOUR_OF_DAY 14 and MINUTE 30.
		timeChangeListener = event -> {
			final String text = timeInput.getText();
			if (!Pattern.matches("(?<!\\d|\\w)(\\d\\d:\\d\\d)(?!\\d|\\w)", text)) {
				timeInput.setText(timeText);
			}
			else {
				timeText = text;
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeText.substring(0, timeText.indexOf(":"))));
			calendar.set(Calendar.MINUTE, Integer.parseInt(timeText.substring(timeText.indexOf(":") + 1)));
		};
		timeInput.onChange(timeChangeListener);

		/*
		 * All calendar views.
		 */

		buildCalendar(container);

		/*
		 * Footer container.
		 */
		footerContainer = new DivContainer("datePicker_footerContainer", container, view);
		footerContainer.addClass("datePicker_footerContainer");

		final DivContainer dummyDivContainer = new DivContainer("datePicker_footerDummy", footerContainer, view);
		dummyDivContainer.addClass("datePicker_footerDummy");

		/*
		 * Footer left label.
		 */
		selectDateLabel = new Paragraph("datePicker_selectDateLabel", footerContainer, view, () -> {
			return messages.get("verifyatdate_form_select_date");
		});
		selectDateLabel.addClass("cg-arialText");
		selectDateLabel.addClass("datePicker_selectDateLabel");

		/*
		 * Selected date label.
		 */
		selectedDateContainer = new DivContainer("datePicker_selectedDateContainer", footerContainer, view);
		selectedDateContainer.addClass("datePicker_selectedDateContainer");
		// Hidden until a day is chosen; showSelectedDate then shows it and hides the "select date"
		// prompt.
		selectedDateContainer.setVisible(false);

		selectedDateLabel = new Paragraph("datePicker_selectedDateLabel", selectedDateContainer, view);
		selectedDateLabel.addClass("cg-arialText");
		selectedDateLabel.addClass("datePicker_selectedDateLabel");

		/*
		 * Apply button.
		 */
		applyButton = new Button("datePicker_applyButton", footerContainer, view, () -> {
			return messages.get("verifyatdate_form_appy");
		});
		applyButton.addClass("cg-button-secondary");
		applyButton.addClass("datePicker_applyButton");
		applyButton.setVisible(false);
		// Marks the exit as APPLY and swaps the buttons back before closing, so the caller keeps
		// calendar's chosen date.
		applyListener = event -> {
			exitState = ExitState.APPLY;
			applyButton.setVisible(false);
			uncheckButton.setVisible(true);

			close();
		};
		applyButton.onClick(applyListener);

		/*
		 * Uncheck date button.
		 */
		uncheckButton = new Button("datePicker_uncheckButton", footerContainer, view, () -> {
			return messages.get("verifyatdate_form_deselect");
		});
		uncheckButton.addClass("cg-button-secondary");
		uncheckButton.addClass("datePicker_uncheckButton");
		uncheckButton.setVisible(false);
		// REVERT tells the caller to drop the date that was chosen before.
		uncheckListener = event -> {
			exitState = ExitState.REVERT;
			close();
		};
		uncheckButton.onClick(uncheckListener);

		fillDays();

		// Finds the grid cell whose day matches calendar's day among cells of the displayed month
		// only, so a same-numbered day from a neighbouring month is never marked. Apply is then
		// hidden again because the date is already committed, and deselect is shown.
		if (hasInitialDate) {
			if (selectedCell != null) {
				selectedCell.removeClass("datePicker_selected");
			}
			boolean found = false;
			final Iterator<TableRow> rowIterator = calendarTable.getBody().getRows().iterator();
			while (!found && rowIterator.hasNext()) {
				final Iterator<? extends TableCell<?>> cellIterator = rowIterator.next().getCells().iterator();
				while (!found && cellIterator.hasNext()) {
					final TableBodyCell cell = (TableBodyCell) cellIterator.next();
					if (((CalendarDay) cell.getData()).isCurrentMonth() && ((CalendarDay) cell.getData()).getDay() == calendar.get(Calendar.DAY_OF_MONTH)) {
						cell.addClass("datePicker_selected");
						selectedCell = cell;
						found = true;
					}
				}
			}
			showSelectedDate();
			applyButton.setVisible(false);
			uncheckButton.setVisible(true);
		}

		keyPressListener = event -> {
			// Key code 27 is Escape, which closes the panel as a cancel.
			if ("27".equals(event.getKeyCode())) {
				exitState = ExitState.CANCEL;
				close();
			}
		};

		root.onKeyPress(keyPressListener);

		view.stopBuffering();
	}

	@Override
	protected void closeInternal() {
		// closeInternal and remove both just detach the container, which takes every child element
		// and its listeners with it.
		container.remove();
	}

	@Override
	public void remove() {
		container.remove();
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ExitState getExitState() {
		return exitState;
	}

	/**
	 * Builds a header row of three-letter weekday names and six body rows of seven cells each,
	 * with ids datePicker_day_0 through datePicker_day_41 numbered row by row (second row, fourth
	 * cell is 10). Body cells start empty; fillDays supplies their CalendarDay data.
	 */
	private void buildCalendar(final DOMElement root) {
		final DivContainer calendarContainer = new DivContainer("datePicker_calendarContainer", root, view);
		calendarContainer.addClass("datePicker_calendarContainer");

		calendarTable = new Table("datePicker_calendarTable", calendarContainer, view);
		calendarTable.addClass("datePicker_calendarTable");

		/*
		 * Table head with the week days name.
		 */
		final TableHead tableHead = new TableHead("datePicker_daysName", calendarTable, view);

		final TableRow tableRow = new TableRow("datePicker_days", tableHead, view);
		tableRow.addClass("datePicker_days");

		for (int i = 0; i < weekdayNames.size(); i++) {
			// Header cells use the label-only CalendarDay, whose day is -1 and which never counts
			// as the current month.
			final HTMLBlock tableheadCellData = new CalendarDay(weekdayNames.get(i).substring(0, 3));
			final TableHeadCell tableHeadCell = new TableHeadCell("datePicker_dayName_" + i, tableRow, view, tableheadCellData);
			tableHeadCell.addClass("datePicker_day_name");
			tableRow.addCell(tableHeadCell);
		}

		tableHead.addRow(tableRow);

		/*
		 * Table body with the week days number.
		 */
		final TableBody tableBody = new TableBody("datePicker_daysNumber", calendarTable, view);

		for (int rowCount = 1; rowCount < 7; rowCount++) {
			final TableRow weekRow = new TableRow("datePicker_week_" + rowCount, tableBody, view);

			for (int cellCount = 0; cellCount < 7; cellCount++) {
				final String dayCellElementID = "datePicker_day_" + ((rowCount - 1) * 7 + cellCount);
				final HTMLBlock tableBodyCellData = () -> {
					return "";
				};
				final TableBodyCell tableBodyCell = new TableBodyCell(dayCellElementID, weekRow, view, tableBodyCellData);
				tableBodyCell.addClass("datePicker_dayCell");

				// Clicking a cell moves the selection mark to it and writes that date into
				// calendar while keeping its time.
				tableBodyCell.onClick(event -> {
					if (selectedCell != null) {
						selectedCell.removeClass("datePicker_selected");
					}
					tableBodyCell.addClass("datePicker_selected");
					selectedCell = tableBodyCell;
					int day = selectedCell.getData().getDay();
					int selectedMonth = displayMonth;
					int selectedYear = displayYear;
					// Greyed cells belong to a neighbouring month. A small number sits after the
					// displayed month's last day (a 2 is next month), while a large one sits
					// before its 1st (a 30 is the previous month); going below January becomes
					// December of the previous year.
					if (tableBodyCell.hasClass("datePicker_nonCurrentMonthDays")) {
						if (day < 15) {
							selectedMonth = displayMonth + 1;
						}
						else if (day > 15) {
							selectedMonth = displayMonth - 1;
						}
						if (selectedMonth > 12) {
							selectedMonth = Calendar.JANUARY;
							selectedYear++;
						}
						else if (selectedMonth < 0) {
							selectedMonth = Calendar.DECEMBER;
							selectedYear--;
						}
					}
					selectedDay = day;
					// Sets year, month and day together; hour and minute stay as the time input
					// left them.
					calendar.set(selectedYear, selectedMonth, day);
					view.startBuffering();
					showSelectedDate();
					view.stopBuffering();
				});

				weekRow.addCell(tableBodyCell);
			}
			tableBody.addRow(weekRow);
		}

		calendarTable.setHead(tableHead);
		calendarTable.setBody(tableBody);
	}

	private void refreshMonth() {
		// Unlike the initial label supplier, this uses displayMonth, so the label follows the
		// arrows rather than calendar.
		monthNameLabel.setInnerHTML(monthNames.get(displayMonth).toUpperCase());
		refreshYear();
	}

	private void refreshYear() {
		yearNameLabel.setInnerHTML(Integer.toString(displayYear));
		fillDays();
	}

	private void showSelectedDate() {
		// Maps Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) onto the Monday-first
		// list. Monday gives 1 and index 0, and Sunday gives 0, becomes 7 and uses index 6.
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekDay == 0) {
			weekDay = 7;
		}
		selectedDateLabel.setInnerHTML(weekdayNames.get(weekDay - 1) + " " + selectedDay + " " + monthNames.get(calendar.get(Calendar.MONTH)));
		selectDateLabel.setVisible(false);
		selectedDateContainer.setVisible(true);
		// A fresh choice shows apply and hides deselect until it is confirmed.
		uncheckButton.setVisible(false);
		applyButton.setVisible(true);
	}

	/**
	 * Writes 42 consecutive dates into the grid, starting on the Monday on or before the 1st of
	 * the displayed month.
	 */
	private void fillDays() {
		/*
		 * Retrieve the first monday displayed.
		 */
		LocalDate temporaryDate;
		// LocalDate months run 1 to 12, so the zero-based displayMonth is shifted by one here and
		// in the comparison below.
		temporaryDate = LocalDate.of(displayYear, displayMonth + 1, 1);
		// If the 1st falls on a Wednesday this steps back two days, so the first row starts on the
		// Monday before it.
		while (!temporaryDate.getDayOfWeek().toString().equals("MONDAY")) {
			temporaryDate = temporaryDate.minusDays(1);
		}

		/*
		 * Fill the day cells of the displayed weeks.
		 */
		if (selectedCell != null) {
			// The mark is removed because the cell objects stay the same while their dates change,
			// and a kept mark would point at another day.
			selectedCell.removeClass("datePicker_selected");
		}
		CalendarDay dayCell;
		final Iterator<TableRow> rowIterator = calendarTable.getBody().getRows().iterator();
		while (rowIterator.hasNext()) {
			// The raw cast lets body cells be iterated with their TableBodyCell type, since
			// getCells returns a wildcard list.
			final Iterator<TableBodyCell> cellIterator = ((List<TableBodyCell>) (List) rowIterator.next().getCells()).iterator();
			while (cellIterator.hasNext()) {
				final TableBodyCell cell = cellIterator.next();
				// Cells whose date falls inside the displayed month get the current-month class
				// and flag; the others get the non-current class that the click handler uses to
				// pick the neighbouring month.
				if (temporaryDate.getMonthValue() == displayMonth + 1) {
					dayCell = new CalendarDay(temporaryDate.getDayOfMonth(), true);
					cell.addClass("datePicker_currentMonthDays");
					cell.removeClass("datePicker_nonCurrentMonthDays");
				}
				else {
					dayCell = new CalendarDay(temporaryDate.getDayOfMonth(), false);
					cell.addClass("datePicker_nonCurrentMonthDays");
					cell.removeClass("datePicker_currentMonthDays");
				}
				cell.setData(dayCell);
				temporaryDate = temporaryDate.plusDays(1);
			}
		}
	}

	/**
	 * Cell content for the grid that carries a day number and whether it lies in the displayed
	 * month, and renders its label in a div.
	 */
	private final class CalendarDay implements HTMLBlock {

		private final String	label;

		private final int		day;

		private final boolean	currentMonth;

		public CalendarDay(final int day, final boolean currentMonth) {
			this.day = day;
			this.label = Integer.toString(day);
			this.currentMonth = currentMonth;
		}

		public CalendarDay(final String label) {
			this.day = -1;
			this.label = label;
			this.currentMonth = false;

		}

		public final int getDay() {
			return day;
		}

		public final boolean isCurrentMonth() {
			return currentMonth;
		}

		@Override
		public final String getHtml() {
			return "<div>" + label + "</div>";
		}
	}

	/**
	 * How the panel was left: APPLY from the apply button; CANCEL from the close image, Escape or
	 * no choice at all; REVERT from the deselect button.
	 */
	public static enum ExitState {
		APPLY, CANCEL, REVERT
	}
}
