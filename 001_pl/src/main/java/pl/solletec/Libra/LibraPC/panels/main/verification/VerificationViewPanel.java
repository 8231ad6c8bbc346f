/*
 * Shows verification messages in a read-only, scrollable text pane, with each message's text
 * preceded by a small icon for its type. The constructor builds the components and then loads the
 * four icons from the classpath. updateValidationMessages rebuilds the whole text from the given
 * collection each time it is called. It then puts the scroll position back where it was, so
 * repeated updates do not move the reader's place. initView only stores the controller.
 */
package pl.solletec.Libra.LibraPC.panels.main.verification;

import java.awt.BorderLayout;
import java.awt.Point;
import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

public class VerificationViewPanel extends JPanel implements MainPanelController.IVerificationView {

	private static final long serialVersionUID = 1L;

	private MainPanelController controller = null;
	
	private Icon iconInfo = null;
	private Icon iconQuestion = null;
	private Icon iconWarning = null;
	private Icon iconError = null;

	private JScrollPane jscpMessages;
	private JTextPane jtxpMessages;

	/**
	 * Creates new form.
	 */
	public VerificationViewPanel() {
		initComponents();
		
		// An IOException stops loading at the failing icon, leaving that icon and any later ones
		// null; the error is only logged.
		try {
			this.iconInfo = new ImageIcon(ImageIO.read(
					this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/information_small.png")));
			this.iconQuestion = new ImageIcon(ImageIO.read(
					this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/question_small.png")));
			this.iconWarning = new ImageIcon(ImageIO.read(
					this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/warning_small.png")));
			this.iconError = new ImageIcon(ImageIO.read(
					this.getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/error_small.png")));
		} catch (IOException ex) {
			PLogger.get().log(Level.SEVERE, null, ex);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		this.jscpMessages = new JScrollPane();
		this.jtxpMessages = new JTextPane();

		// The 5-pixel gaps separate the regions; only the scroll pane at CENTER is added, so it
		// takes the whole panel.
		this.setLayout(new BorderLayout(5, 5));

		this.jtxpMessages.setEditable(false);
		this.jscpMessages.setViewportView(this.jtxpMessages);
		this.add(this.jscpMessages, BorderLayout.CENTER);
	}

	@Override
	public void initView(MainPanelController controller) {
		this.controller = controller;
	}

	@Override
	public void updateValidationMessages(Collection<PbxModel.Message> messages) {
		// The position is read before the text is cleared, because the rebuild can move the view;
		// it is put back at the end.
		Point pos = this.jscpMessages.getViewport().getViewPosition();
		this.jtxpMessages.setText("");
		// A null collection leaves the pane empty and schedules no scroll restore.
		if(messages != null) {
			for(PbxModel.Message message: messages) {
				try {
					switch(message.getMsgType()) {
					case MSG_INFO: this.jtxpMessages.insertIcon(this.iconInfo); break;
					case MSG_QUESTION: this.jtxpMessages.insertIcon(this.iconQuestion); break;
					case MSG_WARNING: this.jtxpMessages.insertIcon(this.iconWarning); break;
					case MSG_ERROR: this.jtxpMessages.insertIcon(this.iconError); break;
					// A message of any other type gets no icon but still gets its text line.
					default: break;
					}
					// Appending at the document's current length keeps messages in collection
					// order, one per line; the leading space separates the text from the icon.
					this.jtxpMessages.getStyledDocument().
							insertString(this.jtxpMessages.getStyledDocument().getLength(),
									" " + message.getMsgBody() + "\n", null);
				} catch (BadLocationException ex) {
					PLogger.get().log(Level.SEVERE, null, ex);
				}
			}
			// restore the scroll position after the text has been replaced
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					VerificationViewPanel.this.jscpMessages.getViewport().setViewPosition(pos);
				}
			});
		}
	}
}
