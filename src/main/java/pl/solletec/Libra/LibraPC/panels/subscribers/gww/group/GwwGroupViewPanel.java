/*
 * Swing panel that edits one entry, chosen by index, of the group list held by a
 * GwwGroupsController, and shows which of its members appear in that controller's ICD list. The
 * constructor builds the components and passes itself to the controller as the view, then calls
 * updateViewRequest, expecting updateView to fill gwwGroupsData, groupData and every widget before
 * the constructor reads them. The 16 members are split across two tables of 8 rows, so table rows
 * map to member indexes 0-7 and 8-15, and each cell, field, checkbox and spinner edit is pushed
 * straight to the controller. A SwingWorker polls the controller every 5 seconds and refreshes 16
 * status labels until disposeView cancels it.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.gww.group;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.gww.GwwGroupsController;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.tooltip.AutoEllipsisToolTip;

/**
 * Klasa widoku panelu
 *
 * @see GwwGroupsController.IGwwGroupsView
 */
public class GwwGroupViewPanel extends javax.swing.JPanel implements GwwGroupsController.IGwwGroupsView {

	/**
	 * Built in a field initializer, so it exists before the initializer for extensions runs and
	 * before any constructor code.
	 */
	private final GwwGroupsController controller = new GwwGroupsController(this);
	private final UserLevelController ulc;
	/**
	 * One label per member slot; the constructor adds slots i and i+8 in pairs to an 8x2 grid, so
	 * slots 0-7 fill the left column and 8-15 the right one.
	 */
	private final JLabel[] memberStatus = new JLabel[16];
	/**
	 * Shared by both table models: MembersTableModel takes its column count from this array's
	 * length, and updateLocale overwrites the entries in place.
	 */
	private String[] headers = new String[] { "Lp.", "Wew.", "Zwłoka" };
        /**
         * Choices for the number column's combo editor; refreshed in updateView, while the uniform
         * checkbox handler reuses whatever was loaded last.
         */
        private ArrayList<String>  extensions=controller.getExtensions();
	/**
	 * The delay choices, 0 to 75 s in 5 s steps, use the same "N s" form that delayToString writes
	 * and stringToDelay parses.
	 */
	private ArrayList<String> delays =new ArrayList<String>(
            Arrays.asList("0 s", "5 s", "10 s", "15 s", "20 s", "25 s", "30 s", "35 s", "40 s", "45 s", "50 s", "55 s", "60 s", "65 s", "70 s", "75 s"));
	/**
	 * Index of the edited group, used both in gwwGroupsData.list and in the controller's ICD group
	 * list.
	 */
	private final int localCurrentGroupId;
	private GwwGroupsController.GwwGroupsData gwwGroupsData;
	/**
	 * Replaced after every member edit with the controller's current copy; the background worker
	 * reads its subscribers on each pass.
	 */
	private GwwGroupsController.GwwGroupsData.GwwGroupData groupData;
	/**
	 * Description taken when the panel opens, written back to the controller whenever a typed
	 * description clashes with another group.
	 */
	private final String originalDesc;
	private SwingWorker<ArrayList<String>, ArrayList<String>> worker;

	/**
	 * Aktualizacja widoku
	 *
	 * @param gwwGroupsData Dane
	 * @see GwwGroupsController.IGwwGroupsView#updateView(GwwGroupsController.GwwGroupsData)
	 */
	@Override
	public void updateView(GwwGroupsController.GwwGroupsData gwwGroupsData) {
		this.gwwGroupsData = gwwGroupsData;
		// The index must be valid in the new list, or get throws IndexOutOfBoundsException.
		groupData = this.gwwGroupsData.list.get(localCurrentGroupId);
                extensions=controller.getExtensions();
		jtxfNumber.setText(groupData.number);
		AutoEllipsisToolTip.update(jtxfNumber);
		jtxfDesc.setText(groupData.description);

                MembersTableModel mtm1 = (MembersTableModel) jtblMembers1.getModel();
                MembersTableModel mtm2 = (MembersTableModel) jtblMembers2.getModel();
                // Rows are cleared before the column structure changes and the 16 members are
                // added again below, so each update rebuilds both tables from groupData.
                mtm1.removeAllRows();
                mtm2.removeAllRows();
                // hideLastColumn fires a structure change, which makes the JTable rebuild its
                // columns and drop their cell editors, so the editors are set again only after
                // this call.
                mtm1.hideLastColumn(groupData.ucd);
                mtm2.hideLastColumn(groupData.ucd);
                // The pattern allows empty text, the literal "---" (turned into an empty number by
                // the table listener), or 1 to 16 characters, each a digit, # or *.
                setColumnComboBoxEditor(jtblMembers1, 1, extensions , true, new PDocument("^$|^---$|^([0-9]|#|\\*){1,16}$"));
                setColumnComboBoxEditor(jtblMembers2, 1, extensions , true, new PDocument("^$|^---$|^([0-9]|#|\\*){1,16}$"));

                // With uniform distribution the delay column is hidden, so column 2 does not exist
                // in the column model and gets no editor.
                if (!groupData.ucd) {
                    setColumnComboBoxEditor(jtblMembers1, 2, delays, false, null);
                    setColumnComboBoxEditor(jtblMembers2, 2, delays, false, null);
                }

		// Row i of the first table shows subscribers[i] and row i of the second shows
		// subscribers[i + 8]; the first column numbers them 1-8 and 9-16, for example i = 0 gives
		// "1" and "9".
		for (int i = 0; i < 8; i++) {
			GwwGroupsController.GwwGroupsData.GwwGroupData.GwwMemberData gm = groupData.subscribers[i];
			mtm1.addRow(new String[] { String.valueOf(mtm1.getRowCount() + 1), gm.number, delayToString(gm.delay) });
			gm = groupData.subscribers[i + 8];
			mtm2.addRow(new String[] { String.valueOf(mtm2.getRowCount() + 1 + 8), gm.number, delayToString(gm.delay) });
		}

		// setSelected fires the item listeners when the state changes, so these lines also send
		// the same values back to the controller and may rerun the uniform checkbox handler.
		jchbAutoReservation.setSelected(groupData.autoReserve);

		jchbUniform.setSelected(groupData.ucd);
		// The two radio buttons share a button group, so exactly one ends up selected: adding when
		// ringingType is true, moving otherwise.
		jrbtAdding.setSelected(groupData.ringingType);
		jrbtMoving.setSelected(!groupData.ringingType);

		// Splits the stored seconds into hour, minute and second, for example 125 gives 0, 2 and
		// 5, shown by the spinner as 02:05.
		int memoTimeSeconds = groupData.memoTime;
		int hour = memoTimeSeconds / 3600;
		memoTimeSeconds -= hour * 3600;
		int minute = memoTimeSeconds / 60;
		memoTimeSeconds -= minute * 60;
		int second = memoTimeSeconds;
		Calendar cal = Calendar.getInstance();
		// clear() drops the current date and time, so only the fields set below carry a value.
		cal.clear();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		// Setting the value fires the spinner's change listener, which applies the 59-minute cap
		// and writes the seconds back to the controller.
		jspnMemoTimeValue.setValue(cal.getTime());
	}

	/**
	 * Starts a worker that loops until cancelled: every 5 seconds it builds 16 status strings off
	 * the event thread and publishes them for the labels.
	 */
	private void startUpdatingIcdStatus() {
		worker = new SwingWorker<ArrayList<String>, ArrayList<String>>() {
			@Override
			protected ArrayList<String> doInBackground()
					throws Exception {
				// The loop has no exit of its own; it ends when cancel(true) interrupts the sleep
				// or when any call inside throws.
				while (true) {
					// running in working thread
					ArrayList<String> icdGroup = new ArrayList<String>();
					final ArrayList<ArrayList<String>> icdGroups = controller.getIcdGroups();
					// When the controller has no ICD entry at this index the list stays empty, so
					// every configured member is shown with "(-)".
					if (localCurrentGroupId < icdGroups.size())
						icdGroup = controller.getIcdGroups().get(localCurrentGroupId);
					ArrayList<String> sortedNunmbers = new ArrayList<String>();

					for (int i = 0; i < groupData.subscribers.length; i++) {
						String number =  groupData.subscribers[i].number;
						sortedNunmbers.add(number);
					}
					// Numbers sort as strings, so "100" comes before "20", and empty slots sort
					// first and are skipped below.
					Collections.sort(sortedNunmbers);

					ArrayList<String> memberStatusStr = new ArrayList<String>();
					for (int i = 0; i < sortedNunmbers.size(); i++) {
						String number = sortedNunmbers.get(i);
						if (!number.isEmpty()) {
							// "(+)" marks a member whose number is in this group's ICD list; "(-)"
							// marks one that is not.
							if (icdGroup.contains(number)) {
								memberStatusStr.add("(+) " + number);
							} else {
								memberStatusStr.add("(-) " + number);
							}
						}
					}
					
					// Pads to exactly 16 entries so process can fill every label; for example 3
					// configured members leave 13 "(-) ----" placeholders.
					while (memberStatusStr.size() < 16) {
						memberStatusStr.add("(-) ----");
					}

					publish(memberStatusStr);
					// The sleep is where cancel(true) interrupts the worker, ending doInBackground
					// with InterruptedException.
					Thread.sleep(5000);
				}
			}

			@Override
			protected void process(List<ArrayList<String>> chunks) {
				// Runs on the event thread; every chunk holds a full set of 16 strings, so any
				// single chunk is enough to fill all labels.
				ArrayList<String> memberStatusStr = chunks.get(0);
				for (int i = 0; i < 16; i++) {
					memberStatus[i].setText(memberStatusStr.get(i));
					AutoEllipsisToolTip.update(memberStatus[i]);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Puts a new combo box editor on one column, replacing any editor set by an earlier call; the
	 * column must exist in the table's current column model.
	 */
	private  void setColumnComboBoxEditor( final JTable table, int column, ArrayList<String> values, boolean editable, Document doc) {
		JComboBox comboBox = new JComboBox();
		if (doc != null)
			((JTextField) (comboBox.getEditor().getEditorComponent())).setDocument(doc);
		comboBox.setEditable(editable);
		
		AutoCompleteDecorator.decorate(comboBox);
		// Items are loaded in the order of values, after the decorator is attached.
		comboBox.removeAllItems();
		for (String row : values)
                    comboBox.addItem(row);
                
		table.getColumnModel().getColumn(column).setCellEditor(new ComboBoxCellEditor(comboBox));
		comboBox.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Stops editing as soon as the popup closes, so a picked item is written to the
				// model at once and reaches the table model listener.
				if (table.getCellEditor() != null)
					table.getCellEditor().stopCellEditing();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	/**
	 * Wyrejestrowanie widoku
	 */
	public void disposeView() {
		// cancel(true) interrupts the worker's sleep; without this call the polling loop keeps
		// running after the panel is discarded.
		if (worker != null && !worker.isDone())
			worker.cancel(true);
	}

	/**
	 * Aktualizacja
	 */
	public void updateView() {
		// Asks the controller for fresh data, which comes back through updateView(GwwGroupsData).
		controller.updateViewRequest();
	}

	/**
	 * Zmieniono Locale
	 */
	public void localeChanged() {
		// Labels and headers are translated first, then the data is reloaded into the tables.
		updateLocale();
		updateView();
	}

	private void updateLocale() {
		((TitledBorder) jpnlAnsweringGroup.getBorder()).setTitle(I18UIManager.getString("jpnlAnsweringGroup.title", "Abonenci odbierający"));
		((TitledBorder) jpnlStatus.getBorder()).setTitle(I18UIManager.getString("jpnlStatus.title", "Status zalogowania do GWW"));
		((TitledBorder) jpnlStrategy.getBorder()).setTitle(I18UIManager.getString("jpnlStrategy.title", "Strategia"));
		
		jlblNumber.setText(I18UIManager.getString("jlblNumber.text", "Numer"));
		jlblDesc.setText(I18UIManager.getString("jlblDesc.text", "Opis"));
		jchbUniform.setText(I18UIManager.getString("jchbUniform.text", "Równomierna dystrybucja ruchu UCD"));
		jchbAutoReservation.setText(I18UIManager.getString("jchbAutoReservation.text", "Auto rezerwa"));

		jrbtAdding.setText(I18UIManager.getString("jrbtAdding.text", "Dołączanie dzwoniących"));
		jrbtMoving.setText(I18UIManager.getString("jrbtMoving.text", "Przechodzenie dzwoniących"));

		// Uses the label's current text as the fallback when no translation is found.
		jlblMemoTime.setText(I18UIManager.getString("jlblMemoTime.text", jlblMemoTime.getText()));

		// The entries change inside the shared array, so both models pick up the new header texts.
		headers[0] = I18UIManager.getString("headers.item1", "Lp.");
		headers[1] = I18UIManager.getString("headers.item2", "Wew.");
		headers[2] = I18UIManager.getString("headers.item3", "Zwłoka");

		((MembersTableModel) jtblMembers1.getModel()).setHeaders(headers);
		((MembersTableModel) jtblMembers2.getModel()).setHeaders(headers);
		// Without these calls the table headers keep their old texts and sizes until something
		// else repaints them.
		jtblMembers1.getTableHeader().resizeAndRepaint();
		jtblMembers2.getTableHeader().resizeAndRepaint();

		// Re-applies the look and feel to the panel after the texts change.
		updateUI();
	}

	public void hideLevelImposedComponents() {
		// The controller calls back into the level methods of the anonymous subclass built in the
		// constructor.
		ulc.hideLevelImposedComponents();
	}

	/**
	 * Table model for 8 members that can drop its last column (the delay) by reporting one column
	 * fewer.
	 */
	private class MembersTableModel extends SimpleTableModel {

		private boolean hideLastColumn = false;

		/**
		 * Ukrycie ostatniej kolumny w tabeli
		 * @param b true jeśli ukryć kolumnę
		 */
		public void hideLastColumn(boolean b) {
			hideLastColumn = b;
			fireTableStructureChanged();
			// The structure change rebuilds the table's columns, which loses their widths, so the
			// widths are set again here.
			setColumnWidths();
		}

		public MembersTableModel(String[] headers, Integer[] editableCols) {
			super(headers, editableCols);
		}

		@Override
		public int getColumnCount() {
			// For example, with the 3 headers the count is 3 normally and 2 when hidden.
			return !hideLastColumn ? GwwGroupViewPanel.this.headers.length : GwwGroupViewPanel.this.headers.length - 1;
		}
                @Override
                public Class getColumnClass(int columnIndex) {
                    // Column 0 is the row number; all other columns are strings.
                    if(columnIndex==0)
                        return Integer.class;
                    else
                        return String.class;
                }
	}

	/**
	 * Konstruktor klasy
	 * @param currentGroupId identyfikator bieżącej grupy
	 */
	public GwwGroupViewPanel(final Integer currentGroupId) {
		// Must run first, because every later step uses the components it creates.
		initComponents();

		JSpinnerValidator.addTimeHH_mmValidator(jspnMemoTimeValue);
		// Level hooks run by hideLevelImposedComponents: level 1 makes the panel read-only, level
		// 2 does the same unless the GwwGroups panel is editable for that user, and the temporary
		// configuration hides the status panel.
		ulc = new UserLevelController() {
			@Override
			protected void level1_User1() {
				jtxfNumber.setEnabled(false);
				jtxfDesc.setEnabled(false);
				SimpleTableModel stm = (SimpleTableModel) jtblMembers1.getModel();
				stm.setNoEditableCols();
				stm = (SimpleTableModel) jtblMembers2.getModel();
				stm.setNoEditableCols();
				jchbAutoReservation.setEnabled(false);
				jchbUniform.setEnabled(false);
				jrbtAdding.setEnabled(false);
				jrbtMoving.setEnabled(false);
				jspnMemoTimeValue.setEnabled(false);
			}

			@Override
			protected void level2_User2() {
				if (!isPanelEditable(UserLevelController.RestrictedPanel.GwwGroups))
					level1_User1();
			}

			@Override
			protected void virtualLevelTempConfig() {
				jpnlStatus.setVisible(false);
			}
		};

		// Every label starts as a placeholder until the worker publishes its first result.
		for (int i = 0; i < memberStatus.length; i++)
			memberStatus[i] = new JLabel("(-) ----");
		for (int i = 0; i < memberStatus.length / 2; i++) {
			jpnlStatus.add(memberStatus[i]);
			jpnlStatus.add(memberStatus[i + 8]);
		}
		// Assigned before updateLocale and updateViewRequest, because updateView reads it to pick
		// the group.
		localCurrentGroupId = currentGroupId;

		updateLocale();
		controller.updateViewRequest();

		// Reads the data that updateView stored during the request above; if the controller does
		// not call back before returning, gwwGroupsData is still null here.
		originalDesc = gwwGroupsData.list.get(currentGroupId).description;

		jtblMembers1.getTableHeader().setFont(jtblMembers1.getTableHeader().getFont().deriveFont(Font.BOLD));
		jtblMembers1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblMembers1.setHighlighters(HighlighterFactory.createSimpleStriping());
		jtblMembers1.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int row = e.getFirstRow();
				int column = e.getColumn();
				// Only cell updates pass; insert, delete and structure-change events (row -1) are
				// ignored.
				if (row >= 0 && column >= 0 && e.getType() == TableModelEvent.UPDATE) {
					TableModel model = (TableModel) e.getSource();

					String number = (String) model.getValueAt(row, 1);
					// "---" is turned into an empty number and the handler returns, so "---"
					// itself is never sent to the controller.
					if ("---".equals(number)) {
						model.setValueAt("", row, 1);
						return;
					}

					final GwwGroupsController.GwwGroupsData.GwwGroupData.GwwMemberData gwwMember = new GwwGroupsController.GwwGroupsData.GwwGroupData.GwwMemberData(
							number,
							stringToDelay((String) model.getValueAt(row, 2)));
					// Row r of the first table is member index r, from 0 to 7.
					controller.setSubscriber(localCurrentGroupId, row, gwwMember);
					// Takes the controller's updated group so the worker and later events see the
					// new number.
					groupData = controller.getGwwGroupsData().list.get(localCurrentGroupId);
				}
			}
		});
		jtblMembers1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Selecting a row in one table clears the other, so at most one member row is
				// selected across both tables.
				if (jtblMembers1.getSelectedRow() != -1)
					jtblMembers2.clearSelection();
			}
		});
		jtblMembers1.getColumnModel().getColumn(1).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());

		jtblMembers2.getTableHeader().setFont(jtblMembers2.getTableHeader().getFont().deriveFont(Font.BOLD));
		jtblMembers2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblMembers2.setHighlighters(HighlighterFactory.createSimpleStriping());
		jtblMembers2.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int row = e.getFirstRow();
				int column = e.getColumn();
				if (row >= 0 && column >= 0 && e.getType() == TableModelEvent.UPDATE) {
					TableModel model = (TableModel) e.getSource();

					String number = (String) model.getValueAt(row, 1);
					if ("---".equals(number)) {
						model.setValueAt("", row, 1);
						return;
					}

					final GwwGroupsController.GwwGroupsData.GwwGroupData.GwwMemberData gwwMember = new GwwGroupsController.GwwGroupsData.GwwGroupData.GwwMemberData(
							number,
							stringToDelay((String) model.getValueAt(row, 2)));
					// Row r of the second table is member index r + 8, for example row 0 is member
					// 8.
					controller.setSubscriber(localCurrentGroupId, row + 8, gwwMember);
					groupData = controller.getGwwGroupsData().list.get(localCurrentGroupId);
				}
			}
		});
		jtblMembers2.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (jtblMembers2.getSelectedRow() != -1)
					jtblMembers1.clearSelection();
			}
		});
		jtblMembers2.getColumnModel().getColumn(1).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());

		// Sets widths for the columns as built so far; hideLastColumn resets them after each
		// structure change.
		setColumnWidths();

		jtxfNumber.getDocument().addDocumentListener(
				new SimpleDocumentAdapter() {
					@Override
					public void executeAction(DocumentEvent e) {
						AutoEllipsisToolTip.update(jtxfNumber);
						// Every change to the field's text goes to the controller at once; the
						// document's pattern limits what can be typed.
						controller.setNumber(localCurrentGroupId, jtxfNumber.getText());
					}
				});
		jtxfDesc.getDocument().addDocumentListener(
				new SimpleDocumentAdapter() {
					@Override
					public void executeAction(DocumentEvent e) {
						// A description is accepted only if no other group uses it; an accepted
						// one is stored and also becomes part of the selected tab's title.
						if (verify()) {
							controller.setDescription(localCurrentGroupId, jtxfDesc.getText());
                                                        LibraPC.mainPanel.ptbpMain.renameSelectedTab(I18UIManager.getString("gwwedit", "Edycja GWW:") + " " + jtxfDesc.getText());
						} else {
                                                        final String message = I18UIManager.getString("jtxfDesc.error.message", "Wybrana nazwa już jest zajęta.");
                                                        InternalDialog.showError(message, LibraPC.getController().updatePbxTypeString("LibraWeb"));
							// Only the controller's value is reset; the text field keeps what was
							// typed.
							controller.setDescription(localCurrentGroupId, originalDesc);
						}
					}

					/**
					 * Sprawdza czy nie ma == opisu
					 *
					 * @return boolean
					 */
					private boolean verify() {
						// Compares against the data from the last updateView, with exact,
						// case-sensitive equality, so an empty description clashes with any other
						// group whose description is also empty.
						ArrayList<GwwGroupsController.GwwGroupsData.GwwGroupData> gwwGroups = gwwGroupsData.list;
						for (int groupId = 0; groupId < gwwGroups.size(); groupId++) {
							if (groupId != localCurrentGroupId) {
								if (gwwGroups.get(groupId).description.equals(jtxfDesc.getText())) {
									return false;
								}
							}
						}
						return true;
					}
				});

		// Started last, after updateView has set groupData, which the worker reads on every pass.
		startUpdatingIcdStatus();
	}

	/**
	 * Ustawienie szerokości kolumn
	 */
	private void setColumnWidths() {
		// The number column gets 35 px, capped at 45, so the remaining width goes to the number
		// and delay columns.
		jtblMembers1.getColumnModel().getColumn(0).setPreferredWidth(35);
		jtblMembers1.getColumnModel().getColumn(0).setWidth(35);
		jtblMembers1.getColumnModel().getColumn(0).setMaxWidth(45);
		jtblMembers2.getColumnModel().getColumn(0).setPreferredWidth(35);
		jtblMembers2.getColumnModel().getColumn(0).setWidth(35);
		jtblMembers2.getColumnModel().getColumn(0).setMaxWidth(45);
	}

	private String delayToString(Integer delay) {
		// For example, 15 becomes "15 s".
		return delay.toString() + " s";
	}

	private Integer stringToDelay(String s) {
		// For example, "15 s" has its space at index 2, so the text before it, "15", gives 15; a
		// string without a space makes indexOf return -1 and substring throw.
		return Integer.valueOf(s.substring(0, s.indexOf(' ')));
	}

    /**
     * Inicjalizacja komponentów formularza.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jpnlStrategy = new javax.swing.JPanel();
        jchbUniform = new javax.swing.JCheckBox();
        jchbAutoReservation = new javax.swing.JCheckBox();
        jrbtAdding = new javax.swing.JRadioButton();
        jrbtMoving = new javax.swing.JRadioButton();
        jpnlAnsweringGroup = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtblMembers1 = new org.jdesktop.swingx.JXTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtblMembers2 = new org.jdesktop.swingx.JXTable();
        jpnlStatus = new javax.swing.JPanel();
        jpnlNumberName = new javax.swing.JPanel();
        jlblNumber = new javax.swing.JLabel();
        jtxfNumber = new javax.swing.JTextField();
        jsprSeparator = new javax.swing.JSeparator();
        jlblDesc = new javax.swing.JLabel();
        jtxfDesc = new javax.swing.JTextField();
        jspnMemoTimeValue = new javax.swing.JSpinner();
        jlblMemoTime = new javax.swing.JLabel();

        // A 2x2 grid: the two checkboxes fill the left column and the two radio buttons the right
        // one.
        jpnlStrategy.setBorder(javax.swing.BorderFactory.createTitledBorder("Strategia"));
        jpnlStrategy.setLayout(new java.awt.GridBagLayout());

        jchbUniform.setText("Równomierna dystrybucja ruchu UCD");
        jchbUniform.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jchbUniformItemStateChanged(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jpnlStrategy.add(jchbUniform, gridBagConstraints);

        jchbAutoReservation.setText("Auto rezerwa");
        jchbAutoReservation.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jchbAutoReservationItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jpnlStrategy.add(jchbAutoReservation, gridBagConstraints);

        // Only the adding button has a listener; since the buttons are grouped, selecting moving
        // deselects adding, which sends false to the controller.
        buttonGroup1.add(jrbtAdding);
        jrbtAdding.setText("Dołączanie dzwoniących");
        jrbtAdding.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbtAddingItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jpnlStrategy.add(jrbtAdding, gridBagConstraints);

        buttonGroup1.add(jrbtMoving);
        jrbtMoving.setText("Przechodzenie dzwoniących");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jpnlStrategy.add(jrbtMoving, gridBagConstraints);

        jpnlAnsweringGroup.setBorder(javax.swing.BorderFactory.createTitledBorder("Abonenci odbierajacy"));

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setHorizontalScrollBar(null);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(100, 100));

        // Columns 1 and 2 (number and delay) are editable, while the row number column is not.
        jtblMembers1.setModel(new MembersTableModel(headers, new Integer[]{1,2}));
        jtblMembers1.setMaximumSize(new java.awt.Dimension(300, 300));
        jtblMembers1.setMinimumSize(new java.awt.Dimension(150, 150));
        jtblMembers1.setPreferredScrollableViewportSize(new java.awt.Dimension(200, 200));
        jtblMembers1.setPreferredSize(new java.awt.Dimension(200, 200));
        jtblMembers1.setRowHeight(25);
        jtblMembers1.setSortable(false);
        jtblMembers1.getTableHeader().setReorderingAllowed(false);
        // Eight visible rows match the 8 members each table holds, and the scroll bars are turned
        // off.
        jtblMembers1.setVisibleRowCount(8);
        jScrollPane1.setViewportView(jtblMembers1);

        jpnlAnsweringGroup.add(jScrollPane1);

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane2.setHorizontalScrollBar(null);
        jScrollPane2.setMinimumSize(new java.awt.Dimension(100, 100));

        jtblMembers2.setModel(new MembersTableModel(headers, new Integer[]{1,2}));
        jtblMembers2.setMaximumSize(new java.awt.Dimension(300, 300));
        jtblMembers2.setMinimumSize(new java.awt.Dimension(150, 150));
        jtblMembers2.setPreferredScrollableViewportSize(new java.awt.Dimension(200, 200));
        jtblMembers2.setPreferredSize(new java.awt.Dimension(200, 200));
        jtblMembers2.setRowHeight(25);
        jtblMembers2.setSortable(false);
        jtblMembers2.getTableHeader().setReorderingAllowed(false);
        jtblMembers2.setVisibleRowCount(8);
        jScrollPane2.setViewportView(jtblMembers2);

        jpnlAnsweringGroup.add(jScrollPane2);

        jpnlStatus.setBorder(javax.swing.BorderFactory.createTitledBorder("Status zalogowania do GWW"));
        // Eight rows by two columns holds the 16 status labels added in the constructor.
        jpnlStatus.setLayout(new java.awt.GridLayout(8, 2, 5, 12));

        jpnlNumberName.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jlblNumber.setText("Numer");
        jpnlNumberName.add(jlblNumber);

        jtxfNumber.setColumns(8);
        // The group number allows 1 to 16 characters, each a digit, # or *.
        jtxfNumber.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        jtxfNumber.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jpnlNumberName.add(jtxfNumber);

        jsprSeparator.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jpnlNumberName.add(jsprSeparator);

        jlblDesc.setText("Opis");
        jpnlNumberName.add(jlblDesc);

        jtxfDesc.setColumns(24);
        // The description allows up to 31 characters, none of them a percent sign.
        jtxfDesc.setDocument(new PDocument("^([^\\%]){0,31}$"));
        jtxfDesc.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jpnlNumberName.add(jtxfDesc);

        // The spinner steps by seconds and shows only minutes and seconds; the current date set
        // here is replaced by updateView.
        jspnMemoTimeValue.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.SECOND));
        jspnMemoTimeValue.setEditor(new javax.swing.JSpinner.DateEditor(jspnMemoTimeValue, "mm:ss"));
        jspnMemoTimeValue.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jspnMemoTimeValueStateChanged(evt);
            }
        });

        jlblMemoTime.setText("Czas na notatkę (mm:ss):");

        // The number/description row, the member tables and the strategy panel are stacked on the
        // left, with the status panel (212 px wide) beside them and the memo time row below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jlblMemoTime)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jspnMemoTimeValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jpnlNumberName, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jpnlStrategy, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jpnlAnsweringGroup, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jpnlStatus, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlNumberName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jpnlStatus, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jpnlAnsweringGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jpnlStrategy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jspnMemoTimeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblMemoTime))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

	/**
	 * Runs both on user clicks and when updateView sets the checkbox, and keeps the delay column
	 * and its editors in step with the choice.
	 */
	private void jchbUniformItemStateChanged(java.awt.event.ItemEvent evt) {
		final boolean selected = jchbUniform.isSelected();

		MembersTableModel mtm1 = (MembersTableModel) jtblMembers1.getModel();
		MembersTableModel mtm2 = (MembersTableModel) jtblMembers2.getModel();
		mtm1.hideLastColumn(selected);
		mtm2.hideLastColumn(selected);
        // Both columns lose their editors when hideLastColumn rebuilds them, so the editors are
        // set again here, and the delay editor only when that column is shown.
        setColumnComboBoxEditor(jtblMembers1, 1, extensions, true, new PDocument("^$|^---$|^([0-9]|#|\\*){1,16}$"));
        setColumnComboBoxEditor(jtblMembers2, 1, extensions, true, new PDocument("^$|^---$|^([0-9]|#|\\*){1,16}$"));
		if (!selected) {
			setColumnComboBoxEditor(jtblMembers1, 2, delays, false, null);
			setColumnComboBoxEditor(jtblMembers2, 2, delays, false, null);
		}

		// The new choice is sent to the controller only after the tables have been updated.
		controller.setUcd(localCurrentGroupId, selected);
	}

	private void jchbAutoReservationItemStateChanged(java.awt.event.ItemEvent evt) {
		// Sends the checkbox's new state for this group.
		controller.setAutoReserve(localCurrentGroupId, ((JToggleButton) evt.getSource()).isSelected());
	}

	private void jrbtAddingItemStateChanged(java.awt.event.ItemEvent evt) {
		// True means adding callers and false means moving callers, as shown by the two radio
		// buttons.
		controller.setRingingType(localCurrentGroupId, ((JToggleButton) evt.getSource()).isSelected());
	}

	private void jspnMemoTimeValueStateChanged(javax.swing.event.ChangeEvent evt) {
		Date value = (Date) jspnMemoTimeValue.getValue();
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		// Caps the time at 59:00, for example 59:30 becomes 59:00, which is stored as 3540
		// seconds.
		if (cal.get(Calendar.MINUTE) == 59 && cal.get(Calendar.SECOND) > 0)
			cal.set(Calendar.SECOND, 0);
		// This fires the listener again with the adjusted value; that second pass changes nothing,
		// so the calls stop there.
		jspnMemoTimeValue.setValue(cal.getTime());
		// Only minutes and seconds count, for example 02:05 gives 2 * 60 + 5 = 125 seconds.
		int memoTimeSeconds = cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
		controller.setMemoTime(localCurrentGroupId, memoTimeSeconds);
	}

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JCheckBox jchbAutoReservation;
    private javax.swing.JCheckBox jchbUniform;
    private javax.swing.JLabel jlblDesc;
    private javax.swing.JLabel jlblMemoTime;
    private javax.swing.JLabel jlblNumber;
    private javax.swing.JPanel jpnlAnsweringGroup;
    private javax.swing.JPanel jpnlNumberName;
    private javax.swing.JPanel jpnlStatus;
    private javax.swing.JPanel jpnlStrategy;
    private javax.swing.JRadioButton jrbtAdding;
    private javax.swing.JRadioButton jrbtMoving;
    private javax.swing.JSpinner jspnMemoTimeValue;
    private javax.swing.JSeparator jsprSeparator;
    /**
     * The first table holds members 1-8 and the second holds members 9-16.
     */
    private org.jdesktop.swingx.JXTable jtblMembers1;
    private org.jdesktop.swingx.JXTable jtblMembers2;
    private javax.swing.JTextField jtxfDesc;
    private javax.swing.JTextField jtxfNumber;

}
