/*
 * Builds a fixed-size Swing window that shows typed or loaded text on the left and a formatted
 * copy on the right. Each change of input or settings sends the whole input through
 * TextFormatter.format: a key release in the input, a toggle of any of the four menu check boxes,
 * a language choice or a file read. The specs for that call come from getTextFormatSpecs, which
 * reads the check boxes and the combo box at call time and also flips text direction for the
 * chosen language. The in field remembers the last file read successfully so that Save can write
 * the output back over it. Clear, Copy and Save read or write the two text areas, and Copy also
 * fills the system clipboard.
 */
import info.thereisonlywe.core.essentials.IOEssentials;
import info.thereisonlywe.core.essentials.LocaleEssentials;
import info.thereisonlywe.core.toolkit.TextFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Owns the window and every component the listeners read or write; main creates one instance on
 * the event dispatch thread.
 */
public class Main {

	
	private JFrame frmplainTextFormatter;
	private JTextArea textAreaIn;
	private JTextArea textAreaOut;
	/**
	 * The file most recently read without error; Save requires it to be non-null and still on
	 * disk, and Clear Input leaves it set.
	 */
	private File in;
	
	
	/**
	 * These four items are read only through getTextFormatSpecs, so their state takes effect on
	 * the next reformat.
	 */
	private JCheckBoxMenuItem chckbxmntmCorrectFormatting;
	private JCheckBoxMenuItem chckbxmntmRemoveAccentsAndDiacritics;
	private JCheckBoxMenuItem chckbxmntmIndentNewLines;
	private JCheckBoxMenuItem chckbxmntmEncloseTitles;
	/**
	 * Its selected index (0, 1 or 2) picks the formatting locale in getTextFormatSpecs.
	 */
	private JComboBox comboBox;
	/**
	 * Kept as fields so getTextFormatSpecs can switch their orientation together with the text
	 * areas.
	 */
	private JScrollPane scrollPaneIn;
	private JScrollPane scrollPaneOut;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// If the system look and feel cannot be set, the exception is dropped and Swing's
			// default look stays.
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch (Exception ex) {
		}
		// The window is built and shown on the event dispatch thread; a failure there is only
		// printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Main window = new Main();
					window.frmplainTextFormatter.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public Main() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmplainTextFormatter = new JFrame();
		// Widths below are fixed pixel offsets sized to this 775-pixel frame, so resizing would
		// not stretch the panes.
		frmplainTextFormatter.setResizable(false);
		frmplainTextFormatter.setTitle("(Plain) Text Formatter");
		frmplainTextFormatter.setBounds(100, 100, 775, 575);
		frmplainTextFormatter.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JMenuBar menuBar = new JMenuBar();
		frmplainTextFormatter.setJMenuBar(menuBar);
		
		chckbxmntmCorrectFormatting = new JCheckBoxMenuItem("Correct Formatting");
		// Each check box listener does the same thing: reformat the current input with the freshly
		// read specs.
		chckbxmntmCorrectFormatting.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
			}
		});
		// Only Correct Formatting starts selected; the other three items start off.
		chckbxmntmCorrectFormatting.setSelected(true);
		chckbxmntmCorrectFormatting.setPreferredSize(new Dimension(0, 24));
		menuBar.add(chckbxmntmCorrectFormatting);
		
		chckbxmntmRemoveAccentsAndDiacritics = new JCheckBoxMenuItem("Remove Acc. & Diac.");
		chckbxmntmRemoveAccentsAndDiacritics.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
			}
		});
		chckbxmntmRemoveAccentsAndDiacritics.setPreferredSize(new Dimension(0, 24));
		menuBar.add(chckbxmntmRemoveAccentsAndDiacritics);
		
		chckbxmntmIndentNewLines = new JCheckBoxMenuItem("Indent New Lines");
		chckbxmntmIndentNewLines.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
			}
		});
		chckbxmntmIndentNewLines.setPreferredSize(new Dimension(0, 24));
		menuBar.add(chckbxmntmIndentNewLines);
		
		chckbxmntmEncloseTitles = new JCheckBoxMenuItem("Enclose Titles");
		chckbxmntmEncloseTitles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
			}
		});
		chckbxmntmEncloseTitles.setPreferredSize(new Dimension(0, 24));
		menuBar.add(chckbxmntmEncloseTitles);
		
		
		JMenu mnThereisonlyweinfo = new JMenu("toolmaker.example");
		// The menu holds no items; only a click on it acts, opening a web page in the default
		// browser, and any failure, such as no desktop support, is ignored.
		mnThereisonlyweinfo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				try {
					Desktop.getDesktop().browse(new URI("http://apps.toolmaker.example"));
				} catch (Exception ex) {
				}
			}
		});
		mnThereisonlyweinfo.setForeground(new Color(153, 17, 119));
		mnThereisonlyweinfo.setFont(new Font("Segoe UI", mnThereisonlyweinfo.getFont().getStyle() | Font.BOLD | Font.ITALIC, 11));
		menuBar.add(mnThereisonlyweinfo);
		
		JPanel panel = new JPanel();
		frmplainTextFormatter.getContentPane().add(panel, BorderLayout.CENTER);
		SpringLayout sl_panel = new SpringLayout();
		panel.setLayout(sl_panel);
		
		JSeparator separator = new JSeparator();
		// The separator is pinned at x 374 to 377, a 3-pixel vertical line spanning the panel's
		// full height; every left and right pane is placed relative to it.
		sl_panel.putConstraint(SpringLayout.NORTH, separator, 0, SpringLayout.NORTH, panel);
		sl_panel.putConstraint(SpringLayout.WEST, separator, 374, SpringLayout.WEST, panel);
		sl_panel.putConstraint(SpringLayout.SOUTH, separator, 0, SpringLayout.SOUTH, panel);
		sl_panel.putConstraint(SpringLayout.EAST, separator, 377, SpringLayout.WEST, panel);
		separator.setPreferredSize(new Dimension(3, 3));
		separator.setSize(new Dimension(3, 3));
		separator.setOrientation(SwingConstants.VERTICAL);
		panel.add(separator);
		
		JLabel lblIn = new JLabel("IN");
		lblIn.setFont(new Font("Segoe UI", lblIn.getFont().getStyle() | Font.BOLD, 14));
		lblIn.setHorizontalAlignment(SwingConstants.CENTER);
		sl_panel.putConstraint(SpringLayout.NORTH, lblIn, 10, SpringLayout.NORTH, panel);
		sl_panel.putConstraint(SpringLayout.WEST, lblIn, 10, SpringLayout.WEST, panel);
		// The IN label spans x 10 to 368 (6 pixels short of the separator at 374).
		sl_panel.putConstraint(SpringLayout.EAST, lblIn, -6, SpringLayout.WEST, separator);
		panel.add(lblIn);
		
		JLabel lblOut = new JLabel("OUT");
		lblOut.setFont(new Font("Segoe UI", lblOut.getFont().getStyle() | Font.BOLD, 14));
		lblOut.setHorizontalAlignment(SwingConstants.CENTER);
		sl_panel.putConstraint(SpringLayout.NORTH, lblOut, 10, SpringLayout.NORTH, panel);
		sl_panel.putConstraint(SpringLayout.WEST, lblOut, 6, SpringLayout.EAST, separator);
		// The OUT label spans x 383 (377 + 6) to 759 (377 + 382), leaving 16 pixels within the
		// 775-pixel frame.
		sl_panel.putConstraint(SpringLayout.EAST, lblOut, 382, SpringLayout.EAST, separator);
		panel.add(lblOut);
		
		textAreaIn = new JTextArea();
		textAreaIn.setLineWrap(true);
		textAreaIn.setWrapStyleWord(true);
		textAreaIn.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// The whole input is reformatted on every key release, so the work grows with text
				// length rather than with the edit.
				textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
			}
		});
		textAreaIn.setFont(new Font("Segoe UI", textAreaIn.getFont().getStyle(), 14));
		textAreaIn.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		scrollPaneIn = new JScrollPane(textAreaIn);
		scrollPaneIn.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The input pane starts 6 pixels below its label and ends where the separator ends, which
		// is the panel's bottom.
		sl_panel.putConstraint(SpringLayout.NORTH, scrollPaneIn, 6, SpringLayout.SOUTH, lblIn);
		sl_panel.putConstraint(SpringLayout.WEST, scrollPaneIn, 0, SpringLayout.WEST, lblIn);
		sl_panel.putConstraint(SpringLayout.SOUTH, scrollPaneIn, 0, SpringLayout.SOUTH, separator);
		sl_panel.putConstraint(SpringLayout.EAST, scrollPaneIn, -6, SpringLayout.WEST, separator);
		panel.add(scrollPaneIn);
		
		textAreaOut = new JTextArea();
		textAreaOut.setWrapStyleWord(true);
		textAreaOut.setLineWrap(true);
		textAreaOut.setEditable(false);
		// The font style is taken from textAreaIn, which was set just above, so both areas show
		// the same 14-point font.
		textAreaOut.setFont(new Font("Segoe UI", textAreaIn.getFont().getStyle(), 14));
		// These constraints name textAreaIn, which now sits inside scrollPaneIn. The scroll pane's own
		// constraints above are the ones that place it on the panel.
		sl_panel.putConstraint(SpringLayout.NORTH, textAreaIn, 10, SpringLayout.SOUTH, lblIn);
		sl_panel.putConstraint(SpringLayout.WEST, textAreaIn, 0, SpringLayout.WEST, lblIn);
		sl_panel.putConstraint(SpringLayout.SOUTH, textAreaIn, 0, SpringLayout.SOUTH, separator);
		sl_panel.putConstraint(SpringLayout.EAST, textAreaIn, -6, SpringLayout.WEST, separator);
		textAreaOut.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		scrollPaneOut = new JScrollPane(textAreaOut);
		scrollPaneOut.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sl_panel.putConstraint(SpringLayout.NORTH, scrollPaneOut, 6, SpringLayout.SOUTH, lblOut);
		sl_panel.putConstraint(SpringLayout.WEST, scrollPaneOut, 6, SpringLayout.EAST, separator);
		// The output pane mirrors the input pane on the other side of the separator, with the OUT
		// label's edges.
		sl_panel.putConstraint(SpringLayout.SOUTH, scrollPaneOut, 0, SpringLayout.SOUTH, panel);
		sl_panel.putConstraint(SpringLayout.EAST, scrollPaneOut, 382, SpringLayout.EAST, separator);
		panel.add(scrollPaneOut);
		
		JPanel panelButtons = new JPanel();
		// In the SOUTH slot only the preferred height counts, so the button strip is 28 pixels
		// tall.
		panelButtons.setPreferredSize(new Dimension(28, 28));
		frmplainTextFormatter.getContentPane().add(panelButtons, BorderLayout.SOUTH);
		SpringLayout sl_panelButtons = new SpringLayout();
		panelButtons.setLayout(sl_panelButtons);
		
		JButton btnClearInput = new JButton("Clear Input");
		btnClearInput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both areas are emptied, but in is untouched, so a later Save still targets the
				// last file read.
				textAreaIn.setText("");
				textAreaOut.setText("");
			}
		});
		// Clear Input is anchored 401 pixels from the right edge; Copy Output and the combo box
		// are placed relative to it.
		sl_panelButtons.putConstraint(SpringLayout.EAST, btnClearInput, -401, SpringLayout.EAST, panelButtons);
		panelButtons.add(btnClearInput);
		
		JButton btnReadFile = new JButton("Read File");
		btnReadFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				final JFileChooser fc = new JFileChooser();

				// Removing the accept-all option leaves TextFilter as the only filter the chooser
				// offers.
				fc.setAcceptAllFileFilterUsed( false );
				fc.setFileFilter( new TextFilter());
				fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
				fc.setDialogTitle("Select Text File");
				fc.setApproveButtonText("Select");
				int returnVal = fc.showOpenDialog(frmplainTextFormatter);

				// Cancelling or closing the dialog returns another value and changes nothing.
				if (returnVal == JFileChooser.APPROVE_OPTION ) {
					try {
						// A read failure is reported and leaves both areas as they were. If
						// readString throws, the old input stays and is not reformatted, and in
						// keeps the file last read, so a later save never writes to the unread file.
						textAreaIn.setText(IOEssentials.readString(fc.getSelectedFile()));
						in = fc.getSelectedFile();
						textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
					} catch (Exception exception) {
						JOptionPane.showMessageDialog(frmplainTextFormatter, "Could not read file!");
					}
				}
				
		
				
			}
		});
		sl_panelButtons.putConstraint(SpringLayout.NORTH, btnReadFile, 0, SpringLayout.NORTH, panelButtons);
		sl_panelButtons.putConstraint(SpringLayout.NORTH, btnClearInput, 0, SpringLayout.NORTH, btnReadFile);
		sl_panelButtons.putConstraint(SpringLayout.WEST, btnReadFile, 10, SpringLayout.WEST, panelButtons);
		panelButtons.add(btnReadFile);
		
		JButton btnCopyOutput = new JButton("Copy Output");
		btnCopyOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The selection is passed as both contents and owner, replacing whatever the
				// clipboard held.
				StringSelection selection = new StringSelection(textAreaOut.getText());
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(selection, selection);
				JOptionPane.showMessageDialog(frmplainTextFormatter, "Copied to clipboard.");
				
			}
		});
		sl_panelButtons.putConstraint(SpringLayout.NORTH, btnCopyOutput, 0, SpringLayout.NORTH, btnClearInput);
		sl_panelButtons.putConstraint(SpringLayout.WEST, btnCopyOutput, 16, SpringLayout.EAST, btnClearInput);
		panelButtons.add(btnCopyOutput);
		
		JButton btnSaveFile = new JButton("Save File");
		btnSaveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This refuses to save when no file has been read yet or the file has been deleted
				// since; in is not cleared in the second case.
				if (in == null || !in.exists()) {
					JOptionPane.showMessageDialog(frmplainTextFormatter, "No open file!");
					return;
				}
				try {
					// A failure while writing is reported instead of "Saved to file.".
					IOEssentials.write(textAreaOut.getText(), in);
					JOptionPane.showMessageDialog(frmplainTextFormatter, "Saved to file.");
				} catch (Exception exception) {
					JOptionPane.showMessageDialog(frmplainTextFormatter, "Could not save file!");
				}
			}
		});
		sl_panelButtons.putConstraint(SpringLayout.SOUTH, btnSaveFile, 0, SpringLayout.SOUTH, btnClearInput);
		sl_panelButtons.putConstraint(SpringLayout.EAST, btnSaveFile, -10, SpringLayout.EAST, panelButtons);
		panelButtons.add(btnSaveFile);
		
		this.comboBox = new JComboBox();
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textAreaOut.setText(TextFormatter.format(textAreaIn.getText(), getTextFormatSpecs()));
			}
		});
		// The order of these strings fixes the indices getTextFormatSpecs maps: 0 is English, 1 is
		// Turkish, 2 is Arabic.
		comboBox.setModel(new DefaultComboBoxModel(new String[] {"Language: Latin-Europe", "Language: Latin-Turkish", "Language: Arabic"}));
		sl_panelButtons.putConstraint(SpringLayout.NORTH, comboBox, 3, SpringLayout.NORTH, panelButtons);
		sl_panelButtons.putConstraint(SpringLayout.WEST, comboBox, 6, SpringLayout.EAST, btnReadFile);
		// The combo box fills the gap between Read File and Clear Input, 6 pixels from each.
		sl_panelButtons.putConstraint(SpringLayout.EAST, comboBox, -6, SpringLayout.WEST, btnClearInput);
		panelButtons.add(comboBox);
		
		
	}
	
	 /**
	  * Builds the format settings from the current menu and combo box state, and as a side effect
	  * sets text direction on both text areas and both scroll panes. Every reformat path calls it,
	  * so direction follows the language choice the next time output is produced.
	  */
	 protected TextFormatter.TextFormatSpecs getTextFormatSpecs() {
		 
		 Locale locale;
		 // An index of -1 means nothing is selected, which with this three-item model only happens
		 // if the selection is cleared.
		 int selectedIndex = comboBox.getSelectedIndex();
		 
		 // Pick the locale and update components orientation
		 if (selectedIndex != -1) {
			 
			 // For example, index 1 gives locale "tr" with left-to-right panes, and index 2 gives
			 // "ar" with right-to-left panes.
			 if (selectedIndex == 0) {
				 locale = Locale.ENGLISH;
			 } else if (selectedIndex == 1) {
				 locale = new Locale("tr");
			 } else {
				 locale = new Locale("ar");
			 }
			 
			 // Only Arabic (index 2) switches to right-to-left; the other two languages reset to
			 // left-to-right, so switching back undoes the flip.
			 if (selectedIndex != 2) {
				 textAreaIn.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
				 textAreaOut.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
				 scrollPaneIn.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
				 scrollPaneOut.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
			 } else {
				 textAreaIn.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
				 textAreaOut.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
				 scrollPaneIn.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
				 scrollPaneOut.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
			 }
			 
		 } else {
			 // With no selection the orientation is left as it was, and the locale is Turkish only
			 // when the library's default language is "tr", otherwise English.
			 locale = LocaleEssentials.LANGUAGE_DEFAULT.equals( "tr" ) ? new Locale( "tr" ) : Locale.ENGLISH;
		 }
		
		 // The argument order differs from the menu order: the "Remove Acc. & Diac." item is
		 // passed fourth, after "Indent New Lines" and "Enclose Titles". Keep this order
		 // matched to the constructor's parameters when adding or moving menu items.
		 return new TextFormatter.TextFormatSpecs( 
				 	chckbxmntmCorrectFormatting.isSelected(), 
				 	chckbxmntmIndentNewLines.isSelected(), 
				 	chckbxmntmEncloseTitles.isSelected(), 
				 	chckbxmntmRemoveAccentsAndDiacritics.isSelected(), 
				 	locale
				);
	 
	}
}
