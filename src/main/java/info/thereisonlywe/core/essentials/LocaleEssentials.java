package info.thereisonlywe.core.essentials;

import java.util.Locale;

/**
 * The default is read once when the class loads; a later Locale.setDefault does not change it.
 */
public class LocaleEssentials {

	/** The default locale's language code, such as "en" or "tr". */
	public static final String LANGUAGE_DEFAULT = Locale.getDefault().getLanguage();
}
