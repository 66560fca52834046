package info.thereisonlywe.core.essentials;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class IOEssentials {

	/**
	 * Reads the whole file as UTF-8 text; a file that is not valid UTF-8 throws.
	 */
	public static String readString(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	/**
	 * Replaces the file's content with the text, as UTF-8.
	 */
	public static void write(String text, File file) throws IOException {
		// Files.writeString creates a missing file and truncates an existing one before writing.
		Files.writeString(file.toPath(), text);
	}
}
