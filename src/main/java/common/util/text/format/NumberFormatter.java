package common.util.text.format;

import java.text.NumberFormat;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Small text and number helpers shared by the screens: field tests and parsing,
 * paired number formats, scaled values written into views, and row builders.
 * Each group of names does one thing; the names are the ones the callers use.
 */
public final class NumberFormatter {

	private NumberFormatter() {
	}

	/** True when the field holds exactly the given text (callers pass "" to test for blank). */
	public static boolean textEquals(EditText field, String text) {
		return field.getText().toString().equals(text);
	}

	public static boolean isBlank(EditText field, String text) {
		return textEquals(field, text);
	}

	/** The field's number; callers have already checked that it parses. */
	public static double parseDouble(EditText field) {
		return Double.parseDouble(field.getText().toString());
	}

	public static double getValue(EditText field) {
		return parseDouble(field);
	}

	public static double readDouble(EditText field) {
		return parseDouble(field);
	}

	public static double toDouble(EditText field) {
		return parseDouble(field);
	}

	/**
	 * Sets the given format to at most firstDigits fraction digits and returns a new
	 * default-locale format with at most secondDigits.
	 */
	public static NumberFormat createFormat(NumberFormat format, int firstDigits, int secondDigits) {
		format.setMaximumFractionDigits(firstDigits);
		NumberFormat second = NumberFormat.getInstance();
		second.setMaximumFractionDigits(secondDigits);
		return second;
	}

	public static NumberFormat withFractionDigits(NumberFormat format, int firstDigits, int secondDigits) {
		return createFormat(format, firstDigits, secondDigits);
	}

	public static NumberFormat configureFormat(NumberFormat format, int firstDigits, int secondDigits) {
		return createFormat(format, firstDigits, secondDigits);
	}

	public static NumberFormat setFractionDigits(NumberFormat format, int firstDigits, int secondDigits) {
		return createFormat(format, firstDigits, secondDigits);
	}

	/** Writes value * factor, formatted, into the view. */
	public static void setScaledText(double value, double factor, NumberFormat format, TextView view) {
		view.setText(format.format(value * factor));
	}

	/** Writes a pressure in inHg as mbar: 25.4 mmHg per inHg times factor (1.33322368 mbar per mmHg). */
	public static void formatPressure(double value, double factor, NumberFormat format, TextView view) {
		setScaledText(value * 25.4, factor, format, view);
	}

	/** Writes value * factor into valueView and the (next row's) label into labelView. */
	public static void setConvertedValueAndLabel(double value, double factor, NumberFormat format,
			TextView valueView, TextView labelView, String label) {
		setScaledText(value, factor, format, valueView);
		labelView.setText(label);
	}

	public static void setScaledTextAndLabel(double value, double factor, NumberFormat format,
			TextView valueView, TextView labelView, String label) {
		setConvertedValueAndLabel(value, factor, format, valueView, labelView, label);
	}

	public static void setValueRow(double value, double factor, NumberFormat format,
			TextView valueView, TextView labelView, String label) {
		setConvertedValueAndLabel(value, factor, format, valueView, labelView, label);
	}

	public static void setSightLabels(double value, double factor, NumberFormat format,
			TextView valueView, TextView labelView, String label) {
		setConvertedValueAndLabel(value, factor, format, valueView, labelView, label);
	}

	/** A builder that starts with the given text. */
	public static StringBuilder startRow(String text) {
		return new StringBuilder(text);
	}

	public static StringBuilder createLabel(String text) {
		return startRow(text);
	}

	public static StringBuilder newBuilder(String text) {
		return startRow(text);
	}

	/** Appends the separator and the view's text, with target replaced by replacement. */
	public static void appendCell(StringBuilder row, String separator, TextView view, String target,
			String replacement) {
		row.append(separator).append(view.getText().toString().replace(target, replacement));
	}

	public static void appendReplaced(StringBuilder row, String separator, TextView view, String target,
			String replacement) {
		appendCell(row, separator, view, target, replacement);
	}

	public static String addPrefix(String prefix, String text) {
		return prefix + text;
	}

	/** base - coefficient * x^power, the drag polynomial of the trajectory engine. */
	public static double dragFunction(double x, int power, double coefficient, double base) {
		return base - coefficient * Math.pow(x, power);
	}
}
