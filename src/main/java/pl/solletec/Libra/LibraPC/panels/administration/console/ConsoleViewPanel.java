/*
 * Swing panel for the PBX console: a read-only text area filled by ConsoleController's polling, a
 * command field with a send button, and buttons to clear the output or save it to a file. The
 * constructor builds the components, localizes the labels and wires the send-button enabling, then
 * creates the controller, which starts polling at once; disposeView stops it. Polled output and
 * echoed commands are both appended at the end of the text area, and the auto-scroll checkbox
 * decides whether the caret follows them.
 */
package pl.solletec.Libra.LibraPC.panels.administration.console;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.DefaultCaret;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalTxtFileChooser;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;

public class ConsoleViewPanel extends JPanel implements ConsoleController.IConsoleView {

	private static final long serialVersionUID = 1L;
	/**
	 * Created last in the constructor, so the text area already exists when polled output is
	 * appended.
	 */
	private ConsoleController controller;

	// Variables declaration - do not modify
	private JButton jbtnClean;
	private JButton jbtnSave;
	private JButton jbtnSendCommand;
	private JCheckBox jchbAutoScroll;
	private JPanel jpnlBottom;
	private JPanel jpnlCenter;
	private JPanel jpnlTop;
	private JScrollPane jscpConsole;
	private JTextArea jtxaConsole;
	private JTextField jtxfCommand;

	public ConsoleViewPanel() {
		// Components must exist before the caret policy, labels and listeners below are set.
		// ALWAYS_UPDATE makes the text area follow each insertion, which matches the checkbox's
		// initial selected state.
		initComponents();

		((DefaultCaret) jtxaConsole.getCaret())
				.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

		// Must follow initComponents, because each label's current Polish text is passed as the
		// fallback when no translation is found.
		updateLocale();

		// Enables the send button only when the command has non-whitespace text; for example, "
		// " leaves it disabled. The state is set only when it changes.
		jtxfCommand.getDocument().addDocumentListener(
				new SimpleDocumentAdapter() {
					@Override
					public void executeAction(DocumentEvent e) {
						final boolean canSend = (jtxfCommand.getText().trim()
								.length() > 0);
						if (jbtnSendCommand.isEnabled() != canSend) {
							jbtnSendCommand.setEnabled(canSend);
						}
					}
				});

		controller = new ConsoleController(this);
		controller.startUpdating();
	}

	@Override
	public void updateView(String text) {
		// Inserting at the current text length appends the chunk to the end.
		jtxaConsole.insert(text, jtxaConsole.getText().length());
	}

	private void updateLocale() {
		jbtnSave.setText(I18UIManager.getString("jbtnSave", jbtnSave.getText()));
		jbtnSendCommand.setText(I18UIManager.getString("jbtnSendCommand",
				jbtnSendCommand.getText()));
		jbtnClean.setText(I18UIManager
				.getString("jbtnClean", jbtnClean.getText()));
		jchbAutoScroll.setText(I18UIManager.getString("jchbAutoScroll",
				jchbAutoScroll.getText()));
	}

	private void initComponents() {

		jpnlTop = new JPanel();
		jchbAutoScroll = new JCheckBox();
		jbtnClean = new JButton();
		jbtnSave = new JButton();
		jpnlCenter = new JPanel();
		jscpConsole = new JScrollPane();
		jtxaConsole = new JTextArea();
		jpnlBottom = new JPanel();
		jtxfCommand = new JTextField();
		jbtnSendCommand = new JButton();

		setLayout(new BorderLayout());

		jpnlTop.setLayout(new FlowLayout(FlowLayout.TRAILING));

		// Starts selected to match the ALWAYS_UPDATE caret policy set in the constructor.
		jchbAutoScroll.setSelected(true);
		jchbAutoScroll.setText("Automatyczne przewijanie");
		jchbAutoScroll.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jchbAutoScrollItemStateChanged(evt);
			}
		});
		jpnlTop.add(jchbAutoScroll);

		jbtnClean.setText("Wyczy\u015b\u0107");
		jbtnClean.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnCleanActionPerformed(evt);
			}
		});
		jpnlTop.add(jbtnClean);

		jbtnSave.setIcon(new ImageIcon(getClass().getResource(
				"/pl/solletec/Libra/LibraPC/gui/icons/fileexport.png"))); // NOI18N
		jbtnSave.setText("Zapisz");
		jbtnSave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnSaveActionPerformed(evt);
			}
		});
		jpnlTop.add(jbtnSave);

		add(jpnlTop, BorderLayout.PAGE_START);

		jpnlCenter.setLayout(new BorderLayout());

		jscpConsole.setAutoscrolls(true);

		jtxaConsole.setColumns(20);
		jtxaConsole.setEditable(false);
		// A monospaced font keeps the console's columns aligned.
		jtxaConsole.setFont(new java.awt.Font("Courier New", 0, 12)); // NOI18N
		jtxaConsole.setRows(5);
		jscpConsole.setViewportView(jtxaConsole);

		jpnlCenter.add(jscpConsole, BorderLayout.CENTER);

		add(jpnlCenter, BorderLayout.CENTER);

		jpnlBottom.setLayout(new FlowLayout(FlowLayout.TRAILING));

		jtxfCommand.setPreferredSize(new java.awt.Dimension(300, 20));
		jtxfCommand.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jtxfCommandKeyPressed(evt);
			}
		});
		jpnlBottom.add(jtxfCommand);

		jbtnSendCommand.setText("Wy\u015blij");
		// Stays disabled until the document listener sees text in the command field.
		jbtnSendCommand.setEnabled(false);
		jbtnSendCommand.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnSendCommandActionPerformed(evt);
			}
		});
		jpnlBottom.add(jbtnSendCommand);

		add(jpnlBottom, BorderLayout.PAGE_END);
	}// end initComponents

	/**
	 * Trims the input, sends it with a CRLF line ending and echoes it locally; for example, " show
	 * " is sent as "show\r\n" and shown as "> show". Blank input does nothing.
	 */
	private void jbtnSendCommandActionPerformed(ActionEvent evt) {
		String command = jtxfCommand.getText().trim();
		if (command.length() > 0) {
			controller.sendCommand(command + "\r\n");
			jtxaConsole.insert("> " + command + "\n", jtxaConsole.getText()
					.length());
			jtxfCommand.setText("");
		}
	}

	/**
	 * Writes the whole console text as UTF-8, with each \n converted to \r\n, and only when the
	 * chooser returns OK; IOExceptions are logged.
	 */
	private void jbtnSaveActionPerformed(ActionEvent evt) {
		InternalTxtFileChooser itfc = new InternalTxtFileChooser();
		itfc.setDialogType(JFileChooser.SAVE_DIALOG);

		if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane()
				.getContentPane(), itfc, false,
				I18UIManager.getString("SAVE", "Zapisz")) == InternalDialog.ModalResult.OK) {
			try {
				FileOutputStream fos = new FileOutputStream(itfc
						.getSelectedFile().toString());
				fos.write(jtxaConsole.getText().replaceAll("\n", "\r\n")
						.getBytes("UTF-8"));
				fos.close();
			} catch (IOException ex) {
				PLogger.get().log(Level.SEVERE, null, ex);
			}
		}
	}

	private void jtxfCommandKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter reuses the button's action, so the same blank-input handling applies.
			jbtnSendCommand.doClick();
		}
	}

	private void jbtnCleanActionPerformed(ActionEvent evt) {
		jtxaConsole.setText("");
	}

	/**
	 * NEVER_UPDATE keeps the caret where it is, so new output no longer scrolls the view;
	 * ALWAYS_UPDATE makes it follow appended text again.
	 */
	private void jchbAutoScrollItemStateChanged(ItemEvent evt) {
		((DefaultCaret) jtxaConsole.getCaret())
				.setUpdatePolicy(jchbAutoScroll.isSelected() ? DefaultCaret.ALWAYS_UPDATE
						: DefaultCaret.NEVER_UPDATE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.solletec.Libra.LibraPC.gui.IPTab#disposeView()
	 */
	@Override
	public void disposeView() {
		// Cancels the polling worker; this panel calls startUpdating only in its constructor.
		controller.stopUpdating();
	}// end disposeView

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.solletec.Libra.LibraPC.gui.IPTab#hideLevelImposedComponents()
	 */
	@Override
	public void hideLevelImposedComponents() {

	}

	@Override
	public void localeChanged() {

	}

	/**
	 * The no-argument refresh from IPTab does nothing here; text arrives only through
	 * updateView(String).
	 */
	@Override
	public void updateView() {
	}
}
