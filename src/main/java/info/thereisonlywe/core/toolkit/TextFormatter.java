package info.thereisonlywe.core.toolkit;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {

	private static final Pattern BLANKS = Pattern.compile("[ \t]+");
	/**
	 * Only one space is removed, which is enough because BLANKS has already collapsed runs of
	 * blanks.
	 */
	private static final Pattern SPACE_BEFORE_MARK = Pattern.compile(" (?=[,.;:!?،؛؟])");
	/**
	 * The period is left out, and the lookahead needs a letter, so 3.5, 3,5 and 12:30 get no added
	 * space.
	 */
	private static final Pattern MARK_BEFORE_LETTER = Pattern.compile("([,;:!?،؛؟])(?=\\p{L})");
	// A title is a non-empty line whose last visible character is not a punctuation mark.
	private static final Pattern TITLE = Pattern.compile(".*[^\\s.,;:!?…،؛؟]\\s*");
	// The first letter of a line, or of a sentence after . ! ? or ؟ and a space, past any
	// non-letters such as quotes or numbers.
	private static final Pattern SENTENCE_START = Pattern.compile("((?:^|[.!?؟] )\\P{L}*)(\\p{L})");

	/**
	 * The options that format applies, in the order Main passes them.
	 */
	public static class TextFormatSpecs {
		private final boolean correctFormatting;
		private final boolean indentNewLines;
		private final boolean encloseTitles;
		private final boolean removeAccentsAndDiacritics;
		private final Locale locale;

		public TextFormatSpecs(boolean correctFormatting, boolean indentNewLines, boolean encloseTitles,
				boolean removeAccentsAndDiacritics, Locale locale) {
			this.correctFormatting = correctFormatting;
			this.indentNewLines = indentNewLines;
			this.encloseTitles = encloseTitles;
			this.removeAccentsAndDiacritics = removeAccentsAndDiacritics;
			this.locale = locale;
		}
	}

	/**
	 * Formats each line of the text as a paragraph under the specs; line breaks stay where they are.
	 */
	public static String format(String text, TextFormatSpecs specs) {
		if (specs.removeAccentsAndDiacritics) {
			// NFD splits é into e plus a combining mark, which \p{M} then drops; ı has no
			// decomposition and stays.
			text = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		}
		// A limit of -1 keeps trailing empty strings, so a final newline survives the join.
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (specs.correctFormatting) {
				// Blanks are collapsed and trimmed first, so the patterns below see at most one
				// space between tokens.
				line = BLANKS.matcher(line).replaceAll(" ").trim();
				line = SPACE_BEFORE_MARK.matcher(line).replaceAll("");
				line = MARK_BEFORE_LETTER.matcher(line).replaceAll("$1 ");
				// quoteReplacement stops a $ or \ in the text from being read as a group
				// reference.
				line = SENTENCE_START.matcher(line).replaceAll(
						r -> Matcher.quoteReplacement(r.group(1) + r.group(2).toUpperCase(specs.locale)));
			}
			// This runs after correction has trimmed the line; an empty line never matches because
			// one non-punctuation character is needed.
			if (specs.encloseTitles && TITLE.matcher(line).matches()) {
				line = "[" + line + "]";
			}
			// Empty lines get no tab, so blank lines between paragraphs stay empty.
			if (specs.indentNewLines && !line.isEmpty()) {
				line = "\t" + line;
			}
			lines[i] = line;
		}
		return String.join("\n", lines);
	}
}
