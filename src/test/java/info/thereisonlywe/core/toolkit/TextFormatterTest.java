/*
 * Checks TextFormatter.format one option at a time, through a helper that passes the flags in the
 * specs constructor's order. It covers spacing and locale-aware capitals, Arabic punctuation, mark
 * removal, titles with indenting, and the all-off case.
 */
package info.thereisonlywe.core.toolkit;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class TextFormatterTest {

	private static String format(String text, boolean correct, boolean indent, boolean titles, boolean accents,
			Locale locale) {
		return TextFormatter.format(text, new TextFormatter.TextFormatSpecs(correct, indent, titles, accents, locale));
	}

	@Test
	public void correctsSpacingAndCapitalisesWithTheLocale() {
		assertEquals("It was late, the night was dark. So it goes.",
				format("it was  late ,the night was\tdark. so it goes . ", true, false, false, false, Locale.ENGLISH));
		// "12:30" and "3,5" keep their marks because only a letter after a mark gets a space; "2
		// izmir" is still capitalised because the sentence start skips the digit.
		assertEquals("\"Istanbul\" at 12:30, 3,5 km! 2 Izmir? Ankara",
				format("\"istanbul\" at 12:30 , 3,5 km ! 2 izmir ?ankara", true, false, false, false, Locale.ENGLISH));
		assertEquals("İstanbul. İzmir", format("istanbul. izmir", true, false, false, false, new Locale("tr")));
	}

	@Test
	public void correctsArabicPunctuation() {
		assertEquals("مرحبا، كيف حالك؟ بخير؛ شكرا",
				format("مرحبا ،كيف  حالك ؟بخير ؛شكرا", true, false, false, false, new Locale("ar")));
	}

	@Test
	public void removesAccentsAndArabicMarks() {
		// ş and ğ lose their decomposed marks, but ı has no decomposition and stays.
		assertEquals("ecole Isık sogus uber\nكتب محمد",
				format("école Işık soğuş über\nكَتَبَ مُحَمَّدٌ", false, false, false, true, Locale.ENGLISH));
	}

	@Test
	public void enclosesTitlesAndIndentsLines() {
		// "So," and "سؤال؟" end in punctuation, so they stay unbracketed; the empty line is
		// neither bracketed nor indented.
		assertEquals("\t[Chapter One]\n\n\tIt ends.\n\tSo,\n\t[عنوان]\n\tسؤال؟",
				format("Chapter One\n\nIt ends.\nSo,\nعنوان\nسؤال؟", false, true, true, false, Locale.ENGLISH));
	}

	@Test
	public void leavesTextUnchangedWithAllOptionsOff() {
		String text = "  é  text ,\n\tchapter";
		assertEquals(text, format(text, false, false, false, false, Locale.ENGLISH));
		assertEquals("", format("", true, true, true, true, Locale.ENGLISH));
	}
}
