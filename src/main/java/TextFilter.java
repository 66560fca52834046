import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the Read File chooser show folders, to move through them, and .txt files in any letter case.
 */
public class TextFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		// Folders pass whatever their name, so a folder called c.pdf still shows and can be
		// opened.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".txt");
	}

	@Override
	public String getDescription() {
		return "Text Files (*.txt)";
	}
}
