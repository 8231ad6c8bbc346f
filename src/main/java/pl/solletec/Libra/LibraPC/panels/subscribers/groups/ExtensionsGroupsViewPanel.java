/*
 * Shows and edits which subscribers belong to which groups. A fixed row-header table lists each
 * subscriber's ordinal, number and description, and a scrolling grid beside it holds an
 * always-ticked "all" column followed by one checkbox column per group. An
 * ExtensionsGroupsController created in the constructor is asked for data and told of each rename,
 * add, remove and tick change. updateExtensions sets the row order in extensionsData, and
 * updateGroupsView then rebuilds the group columns and maps each group's subscriber indexes to
 * rows through that list. The combo box mirrors the group columns shifted by one, so combo item i
 * is model column i+1.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class ExtensionsGroupsViewPanel extends JPanel implements IGroupsView, IPTab {

	private static final long serialVersionUID = 1L;
	/**
	 * Assigned once in the constructor; updateView does nothing while it is still null.
	 */
	private ExtensionsGroupsController _controller = null;
	/**
	 * Applies the user-level lockouts; its isPanelEditable check also decides whether the header
	 * and table mouse listeners are attached, whether the row-values menu appears, and whether the
	 * add and remove buttons get re-enabled.
	 */
	private final UserLevelController ulc;
	/**
	 * Localised prefix for default group names; jbtnAddActionPerformed builds names as prefix,
	 * space, number and looks for this prefix case-insensitively in existing headers.
	 */
	private final String GROUP_NAME;
	
	public ExtensionsGroupsViewPanel() {
		super();
		GROUP_NAME = I18UIManager.getString("GROUP_NAME", "Grupa ab.");
		initComponents();
		// A toolkit-wide listener sees presses anywhere in the application, not only in this
		// panel, so a click outside the floating rename field hides it; committing the name is
		// left to the key and focus listeners.
		mouseListener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent e) {
				if(e instanceof MouseEvent) {
					MouseEvent me = (MouseEvent) e;
					if(me.getID() == MouseEvent.MOUSE_PRESSED) {
						Container parent = me.getComponent().getParent();
						// Presses on the field itself or on a component whose parent is a
						// JPopupMenu leave the field visible.
						if (!(parent instanceof JPopupMenu) && jtxfColumnName != me.getComponent() && jtxfColumnName.isVisible()) {
							jtxfColumnName.setVisible(false);
						}
					}
				}
			}

		};
		// The toolkit keeps this listener until disposeView removes it, so each constructed panel
		// must be disposed.
		Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
		jtxfColumnName.setVisible(false);
		// The field lives on the top-level layered pane (applet or main frame) so it can float
		// over the table header regardless of this panel's bounds.
		if(LibraPC.applet != null) {
			layeredPane = LibraPC.applet.getLayeredPane();
		} else {
			layeredPane = LibraPC.mainFrame.getLayeredPane();
		}
		// POPUP_LAYER keeps the field above the ordinary window content it overlaps.
		layeredPane.add(jtxfColumnName, JLayeredPane.POPUP_LAYER);
		layeredPane.validate();
		ulc = new UserLevelController() {
			protected void level1_User1() {
				jbtnAdd.setEnabled(false);
				jbtnRemove.setEnabled(false);
				jcmbGroups.setEnabled(false);
				// Editing is switched off in the model itself, so group checkbox cells refuse
				// edits, not just the buttons and combo box.
				pl.solletec.Libra.LibraPC.panels.subscribers.groups.ExtensionsGroupsViewPanel.GroupsTableModel tableModel = 
						(pl.solletec.Libra.LibraPC.panels.subscribers.groups.ExtensionsGroupsViewPanel.GroupsTableModel) jtblGroups.getModel();
				tableModel.setIsEditable(false);
			}
			protected void level2_User2() {
				// A level-2 user keeps edit rights only when the ExtGroups panel is editable for
				// them; otherwise they get the same lockout as level 1.
				if (!isPanelEditable(RestrictedPanel.ExtGroups)) {
					level1_User1();
				}
			}
		};
		// updateView installs a fresh PDocument with the same argument, so a change here has to be
		// made there too.
		jtxfColumnName.setDocument(new PDocument(31));
		_controller = new ExtensionsGroupsController(this);
		// Requests the initial data only after the controller exists and the widgets are built,
		// because the results land in these tables.
		_controller.refreshGroupsRequest();
		jpmnRowValues.add(jmniAll);
		jpmnRowValues.add(jmniNone);
		jpmnRowValues.add(jmniRevers);
		// Column 0 is the read-only "all" column, so the action only acts on a selected group
		// column; each setValueAt fires a cell UPDATE that tableModelListener forwards to the
		// controller, one call per row.
		jmniAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int col = jtblGroups.getSelectedColumn();
				if(col > 0) {
					for(int i=0;i<jtblGroups.getRowCount();i++) {
						jtblGroups.setValueAt(Boolean.TRUE, i, col);
					}
				}
			}
		});
		jmniNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int col = jtblGroups.getSelectedColumn();
				if(col > 0) {
					for(int i=0;i<jtblGroups.getRowCount();i++) {
						jtblGroups.setValueAt(Boolean.FALSE, i, col);
					}
				}
			}
		});
		jmniRevers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int col = jtblGroups.getSelectedColumn();
				if(col > 0) {
					for(int i=0;i<jtblGroups.getRowCount();i++) {
						// Flips every row in the column, e.g. ticks T, F, T become F, T, F, giving
						// three controller updates.
						if(jtblGroups.getValueAt(i, col).equals(Boolean.TRUE)) {
							jtblGroups.setValueAt(Boolean.FALSE, i, col);
						} else {
							jtblGroups.setValueAt(Boolean.TRUE, i, col);
						}
					}
				}
			}
		});
		jtxfColumnName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter commits the header rename only if no other group holds the name; the
					// controller receives COLUMN_EDITOR_INDEX, the model column index, as the
					// group number.
					if(!_controller.existsGroupNameRequest(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX)) {
						// The title goes both to the JXTable column, which the header shows, and
						// to the model headers, which getColumnName returns.
						jtblGroups.getColumnExt(jtblGroups.convertColumnIndexToView(COLUMN_EDITOR_INDEX)).setTitle(jtxfColumnName.getText());
						((GroupsTableModel) jtblGroups.getModel()).changeColumnName(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
						int selindex = jcmbGroups.getSelectedIndex();
						// Combo positions are model columns minus one, so the rename replaces the
						// matching entry and then restores the earlier combo selection.
						jcmbGroups.removeItemAt(COLUMN_EDITOR_INDEX-1);
						jcmbGroups.insertItemAt(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX-1);
						jcmbGroups.setSelectedIndex(selindex);
						jtxfColumnName.setVisible(false);
						_controller.changeGroupRequest(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
					} else {
						// The focus listener is detached while the error dialog is up, so the
						// focus change the dialog causes does not run the focus-loss commit path
						// and report the same name twice.
						jtxfColumnName.removeFocusListener(focusAdapterPopup);
						InternalDialog.showError(I18UIManager.getString("error.message", "Wybrana nazwa już jest zajęta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
						jtxfColumnName.addFocusListener(focusAdapterPopup);
					}
				}
			}
		});
		// Leaving the field for good commits the name the same way Enter does.
		jtxfColumnName.addFocusListener(focusAdapterPopup);
		updateLocale();
	}

	/**
	 * Poszerza rozwijana liste comboboksa grup tak, aby miescila najdluzsza pozycje.
	 * @param evt
	 */
	private void changeComboPopupWidth(PopupMenuEvent evt) {
		// Widens the scroll pane in the combo's popup to the widest item text plus 28 pixels, e.g.
		// a 140-pixel item gives 168. The change applies only when the current preferred width is
		// smaller, so the popup never shrinks.
		JComboBox box = (JComboBox) evt.getSource();
		// The popup is looked up as the combo UI's first accessible child; if that is not a
		// JPopupMenu, nothing changes.
		final Object comp = box.getUI().getAccessibleChild(box, 0);
		if(!(comp instanceof JPopupMenu)) return;

		// Item text is measured with this panel's font rather than the list's.
		FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
		int width=0;

		// znajdz najdluzszy wyraz
		for(int i= 0; i<((ComboPopup) comp).getList().getModel().getSize(); i++)
			if(fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width)
				width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
		
		Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
		// Relies on the popup's first child being the scroll pane that wraps the list.
		JComponent scrollPane = (JComponent)((Container)comp).getComponent(0);
		Dimension scrollSize = scrollPane.getPreferredSize();
		if(scrollSize.width < width+28) {
			popupSize.width = width+28;
			scrollSize.width = popupSize.width;
			scrollPane.setPreferredSize(scrollSize);
			scrollPane.setMaximumSize(scrollSize);
		}
	}
	private final AWTEventListener mouseListener;
	private final JLayeredPane layeredPane;
	/**
	 * Undoes the constructor's registrations: hides the field, removes the toolkit-wide listener
	 * and takes the field off the layered pane.
	 */
	public void disposeView() {
		if(jtxfColumnName.isVisible())
			jtxfColumnName.setVisible(false);
		Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
		layeredPane.remove(jtxfColumnName);
	}

	/**
	 * Rebuilds the UI from scratch: new tables, models and buttons replace the old ones, labels
	 * are re-localised, level restrictions re-applied and the data requested again, because the
	 * new models start empty. The rename field and menu items are created once and reused.
	 */
	public void updateView() {
		if(_controller != null) {
			removeAll();
			initComponents();
			updateLocale();
			ulc.hideLevelImposedComponents();
			jtxfColumnName.setDocument(new PDocument(31));
			_controller.refreshGroupsRequest();
		}
	}
	
	/**
	 * Shared rename editor for group headers; it is never recreated, only shown, moved and hidden.
	 */
	private JTextField jtxfColumnName = new JTextField(32);
	private JPopupMenu jpmnRowValues = new JPopupMenu();
	/**
	 * Model column of the group being renamed, set by groupsTableHeaderMousePressed and read when
	 * the name is committed.
	 */
	private int COLUMN_EDITOR_INDEX = 0;
	/**
	 * Last row selected in both tables, used to restore the selection after rebuilds. At -1,
	 * JTable.setRowSelectionInterval throws, and the callers catch that and fall back to row 0.
	 */
	private int ROW_SELECTED = -1;
	/**
	 * Default Polish labels; updateLocale replaces them with localised text.
	 */
	private final JMenuItem jmniAll = new JMenuItem("Wszyscy");
	private final JMenuItem jmniNone = new JMenuItem("Nikt");
	private final JMenuItem jmniRevers = new JMenuItem("Odwróć");

	/**
	 * Keeps the two side-by-side tables on the same row. The table whose listener fired is the
	 * source, the other is set to its row, both scroll to it, and ROW_SELECTED records it. Setting
	 * the other table fires that table's listener, but the indexes then match, so the mirroring
	 * stops there. If the source has no selection, the -1 index throws and the fixed table's
	 * selection is cleared.
	 */
	private void checkSelection(boolean isFixedTable) {
		int fixedSelectedIndex = jtblFixedGroups.getSelectedRow();
		int selectedIndex = jtblGroups.getSelectedRow();
		if(fixedSelectedIndex != selectedIndex) {
			try {
				if(isFixedTable) {
					jtblGroups.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
					jtblGroups.scrollRowToVisible(fixedSelectedIndex);
					jtblFixedGroups.scrollRowToVisible(fixedSelectedIndex);
					ROW_SELECTED = fixedSelectedIndex;
				} else {
					jtblFixedGroups.setRowSelectionInterval(selectedIndex, selectedIndex);
					jtblGroups.scrollRowToVisible(selectedIndex);
					jtblFixedGroups.scrollRowToVisible(selectedIndex);
					ROW_SELECTED = selectedIndex;
				}
			} catch(Exception e) {
				jtblFixedGroups.clearSelection();
			}
		}
	}
	
	public void localeChanged() {
		updateLocale();
	}

	/**
	 * Relabels buttons, menu items and every header from I18UIManager. FixedColumn names live in
	 * shared enum constants, so they change for every instance of this panel at once.
	 */
	private void updateLocale() {
		jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usuń"));
		jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));

		jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
		jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
		jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwróć"));

		FixedColumn.DESC.setColumnName(I18UIManager.getString("FixedColumn.DESC", "Opis"));
		FixedColumn.LP.setColumnName(I18UIManager.getString("FixedColumn.LP", "Lp."));
		FixedColumn.NO.setColumnName(I18UIManager.getString("FixedColumn.NO", "Numer abonenta"));
		
		// Header columns are looked up by ordinal, which matches their position because column
		// reordering is disabled.
		jtblFixedGroups.getTableHeader().getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setHeaderValue(FixedColumn.DESC.getColumnName());
		jtblFixedGroups.getTableHeader().getColumnModel().getColumn(FixedColumn.LP.ordinal()).setHeaderValue(FixedColumn.LP.getColumnName());
		jtblFixedGroups.getTableHeader().getColumnModel().getColumn(FixedColumn.NO.ordinal()).setHeaderValue(FixedColumn.NO.getColumnName());
		jtblFixedGroups.getTableHeader().resizeAndRepaint();
		jtblGroups.setLocale(Locale.getDefault());
		// View column 0 of the grid is the "all" column.
		jtblGroups.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(I18UIManager.getString("Column.ALL", "Wszyscy"));
		jtblFixedGroups.getTableHeader().resizeAndRepaint();
		jbtnRemove.setToolTipText(I18UIManager.getString("jbtnRemove.tooltip", "Usuń wybraną grupę"));
		jbtnAdd.setToolTipText(I18UIManager.getString("jbtnAdd.tooltip", "Dodaj nową grupę"));

		updateUI();
	}
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}

	/**
	 * One checkbox and panel are reused for every cell. The panel carries the selection or normal
	 * background, and the transparent checkbox lets it show through. The cell value must be a
	 * non-null Boolean, since it is unboxed.
	 */
	private class GroupsCheckBoxTableCellRenderer implements TableCellRenderer {
		
		private final JCheckBox jCheckBox = new JCheckBox();
		private final JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		public GroupsCheckBoxTableCellRenderer() {
			jPanel.setOpaque(true);
			jCheckBox.setOpaque(true);
			jCheckBox.setBackground(new Color(0, 0, 0, 0));
			jPanel.add(jCheckBox);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			jCheckBox.setSelected((Boolean) value);
			if(isSelected) {
				jPanel.setBackground(table.getSelectionBackground());
			} else {
				jPanel.setBackground(table.getBackground());
			}
			return jPanel;
		}
	}

	/**
	 * Layout of the fixed table: each constant's ordinal is its model column index. Names are
	 * mutable and shared by all panels.
	 */
	private enum FixedColumn {
		LP("Lp"),
		NO("Numer abonenta"),
		DESC("Opis");

		private String columnName;
		private FixedColumn(String columnName) {
			this.columnName = columnName;
		}
		private String getColumnName() {
			return columnName;
		}
		private void setColumnName(String name) {
			columnName = name;
		}
		/**
		 * An index outside 0..2 throws ArrayIndexOutOfBoundsException.
		 */
		private static FixedColumn convert(int columnIndex) {
			return FixedColumn.values()[columnIndex];
		}
	}
	
	/**
	 * Each row is an Object array of ordinal, number and description, in FixedColumn order.
	 */
	private class GroupsFixedTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final ArrayList<Object[]> data = new ArrayList<Object[]>();
		
		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return FixedColumn.values().length;
		}

		/**
		 * An out-of-range row or a short array yields null instead of throwing.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			try {
				return data.get(rowIndex)[columnIndex];
			} catch(Exception e) {
				return null;
			}
		}
		
		@Override
		public String getColumnName(int columnIndex) {
			return FixedColumn.convert(columnIndex).getColumnName();
		}
		
		@Override
		public Class getColumnClass(int columnIndex) {
			if(columnIndex == FixedColumn.LP.ordinal()) {
				return Integer.class;
			}
			return String.class;
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}
		
		@Override
		public void setValueAt(Object value, int row, int col) {
			Object[] o = data.get(row);
			o[col] = value;
			data.set(row, o);
			fireTableCellUpdated(row, col);
		}
		
		/**
		 * Prepends a 1-based ordinal as a string: with two rows present, adding {"101", "Office"}
		 * stores {"3", "101", "Office"}. Ordinals are not renumbered when rows are removed.
		 */
		public boolean addRow(Object[] o) {
			ArrayList<Object> al = new ArrayList<Object>();
			al.add(String.valueOf(getRowCount()+1));
			al.addAll(Arrays.asList(o));
			boolean ans = data.add(al.toArray());
			this.fireTableDataChanged();
			return ans;
		}
		
		public boolean removeRow(int row) {
			try {
				data.remove(row);
				this.fireTableRowsDeleted(row, row);
				return true;
			} catch(Exception e) {
				return false;
			}
		}
		
		/**
		 * Empties the model from the front, firing one delete event per row.
		 */
		public void removeAllRows() {
			try {
				while(data.size() > 0) {
					removeRow(0);
				}
			} catch(Exception e) {}
		}
	}
	
	/**
	 * Column 0 is the virtual "all" column and reads TRUE whatever the row holds; columns 1..n are
	 * groups. Each row is a Boolean array indexed by model column, so after a rebuild rows are as
	 * wide as headers.
	 */
	private class GroupsTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final ArrayList<String> headers = new ArrayList<String>(Arrays.asList(new String[]{I18UIManager.getString("ALL","Wszyscy")}));
		private final ArrayList<Boolean[]> data = new ArrayList<Boolean[]>();
		/**
		 * Cleared by the level-1 lockout; it only affects group columns, since column 0 is never
		 * editable.
		 */
		private boolean isEditable = true;
		
		public void setIsEditable(boolean isEditable) {
			this.isEditable = isEditable;
		}
		
		public int getRowCount() {
			try {
				return data.size();
			} catch(Exception e) {
				return 0;
			}
		}

		public int getColumnCount() {
			try {
				return headers.size();
			} catch(Exception e) {
				return 0;
			}
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			try {
				// The stored value at index 0 is never read.
				if(columnIndex == 0) return Boolean.TRUE;
				return data.get(rowIndex)[columnIndex];
			} catch(Exception e) {
				return null;
			}
		}
		
		@Override
		public String getColumnName(int columnIndex) {
			return headers.get(columnIndex);
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			return Boolean.class;
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			if(col > 0) {
				return isEditable;
			} 
			return false;
		}
		
		@Override
		public void setValueAt(Object value, int row, int col) {
			Boolean[] o = data.get(row);
			// The row array is changed in place and the cell event is fired, which
			// tableModelListener forwards to the controller.
			o[col] = ((Boolean) value);
			data.set(row, o);
			fireTableCellUpdated(row, col);
		}
		
		/**
		 * Appends a header and a FALSE cell to every existing row; e.g. headers [All, G1] with row
		 * {T, T} become [All, G1, G2] with {T, T, F}. It refuses once 32 columns exist, the "all"
		 * column included. Passing false skips the structure event so a batch of additions can
		 * rebuild the view only once.
		 */
		public boolean addColumn(String head, boolean bFireTableStructureChanged) {
			if (getColumnCount() < 32) {
				headers.add(head);
				ArrayList<Boolean> new_data = new ArrayList<Boolean>();
				for(int i=0; i<data.size(); i++){
					new_data.addAll(Arrays.asList(data.get(i)));
					new_data.add(Boolean.FALSE);
					// Removing and re-inserting at i keeps each row in its place while swapping in
					// the longer array.
					data.remove(i);
					Boolean b[] = new Boolean[new_data.size()];
					b = new_data.toArray(b);
					data.add(i, b);
					new_data.clear();
				}
				if(bFireTableStructureChanged) {
					fireTableStructureChanged();
				}
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Takes a combo index, so model column index+1 is removed and the "all" column cannot be;
		 * e.g. index 0 turns rows {T, A, B} into {T, B}. Any exception returns false.
		 */
		public boolean removeColumn(int index) {
			try {
				headers.remove(index+1);
				ArrayList<Boolean> new_data = new ArrayList<Boolean>();
				for(int i=0; i<data.size(); i++){
					new_data.addAll(Arrays.asList(data.get(i)));
					new_data.remove(index+1);
					Boolean b[] = new Boolean[new_data.size()];
					b = new_data.toArray(b);
					data.remove(i);
					data.add(i, b);
					new_data.clear();
				}
				fireTableStructureChanged();
				return true;
			} catch(Exception e) {
				return false;
			}
		}
		
		/**
		 * Unlike removeColumn, this takes the model column index itself; an out-of-range index is
		 * ignored and no event is fired, so the caller updates the visible title separately.
		 */
		public void changeColumnName(int index, String name) {
			try {
				headers.set(index, name);
			} catch(Exception e) {}
		}
		
		public boolean addRow(Boolean[] o) {
			ArrayList<Boolean> al = new ArrayList<Boolean>();
			al.addAll(Arrays.asList(o));
			// The caller's array itself becomes the row, so later writes to it show in the table.
			boolean ans = data.add(o);
			this.fireTableDataChanged();
			return ans;
		}
		
		public boolean removeRow(int row) {
			try {
				data.remove(row);
				this.fireTableRowsDeleted(row, row);
				return true;
			} catch(Exception e) {
				return false;
			}
		}
		
		/**
		 * Drops every row and resets the headers to the single "all" column, but fires no
		 * structure event itself.
		 */
		public void removeAllData() {
			try {
				while(data.size() > 0) {
					removeRow(0);
				}
				headers.clear();
				headers.add(I18UIManager.getString("ALL", "Wszyscy"));
			} catch(Exception e) {}
		}
	}
	
	/**
	 * Row-selection listeners on the two tables; each calls checkSelection with its own side as
	 * the source.
	 */
	private final ListSelectionListener fixedListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			checkSelection(true);
		}
	};
	private final ListSelectionListener groupsListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			checkSelection(false);
		}
	};
	
	/**
	 * Forwards each single-cell edit in a group column to the controller. The row becomes a
	 * subscriber idx through extensionsData and the model column is passed as the group number;
	 * e.g. ticking row 2 in column 3 sends extensionsData.get(2).value.idx, 3, TRUE. Whole-table
	 * and structure events carry column -1 and are ignored.
	 */
	private final TableModelListener tableModelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			if(e.getType() == TableModelEvent.UPDATE) {
				int exid = e.getLastRow();
				int groupid = e.getColumn();
				if(exid >= 0 && groupid >= 1) {
					_controller.changeExtensionGroupState(convertRowSubscriberIdxToSubscriberIdx(exid), groupid, (Boolean) jtblGroups.getModel().getValueAt(exid, groupid));
				}
			}
		}
	};

	/**
	 * Handled on a later event-queue turn, so the field is shown after the toolkit-wide listener
	 * has already hidden it for this same press.
	 */
	private final MouseAdapter mouseAdapterHeader = new MouseAdapter() {
		public void mousePressed(final java.awt.event.MouseEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					groupsTableHeaderMousePressed(e);
				}});
		}
	};
	
	/**
	 * A right click first selects the clicked column, so the row-values menu actions know which
	 * group to act on.
	 */
	private final MouseAdapter mouseAdapterTable = new MouseAdapter() {
		public void mousePressed(final MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON3) {
				int col = jtblGroups.columnAtPoint(e.getPoint());
				jtblGroups.setColumnSelectionInterval(col, col);
				if(ulc.isPanelEditable(RestrictedPanel.ExtGroups))
					jpmnRowValues.show((Component) jtblGroups, e.getX(), e.getY());
			}
		}
	};
	
	/**
	 * Temporary focus losses are ignored. A duplicate name shows an error and leaves the field
	 * open with the text unchanged.
	 */
	private FocusAdapter focusAdapterPopup = new FocusAdapter() {
		@Override
		public void focusLost(FocusEvent e) {
			if(!e.isTemporary()) {
				if(!_controller.existsGroupNameRequest(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX)) {
					jtblGroups.getColumnExt(jtblGroups.convertColumnIndexToView(COLUMN_EDITOR_INDEX)).setTitle(jtxfColumnName.getText());
					((GroupsTableModel) jtblGroups.getModel()).changeColumnName(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
					int selindex = jcmbGroups.getSelectedIndex();
					jcmbGroups.removeItemAt(COLUMN_EDITOR_INDEX-1);
					jcmbGroups.insertItemAt(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX-1);
					jcmbGroups.setSelectedIndex(selindex);
					jtxfColumnName.setVisible(false);
					_controller.changeGroupRequest(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
				} else {
					InternalDialog.showError(I18UIManager.getString("error.message", "Wybrana nazwa już jest zajęta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
				}
			}
		}
	};
	/**
	 * A left click on a group header selects that group in the combo, records its model column and
	 * opens the field over the header's left edge. If the field would come within 10 pixels of the
	 * pane's right edge, it is shifted left to end 15 pixels inside: a pane 800 wide, a field 300
	 * wide and a header at x=600 give x=485, so the right edge is at 785.
	 */
	private void groupsTableHeaderMousePressed(java.awt.event.MouseEvent e) {
		int col = jtblGroups.columnAtPoint(e.getPoint());
		if(col>0) {
			if(e.getButton() == MouseEvent.BUTTON1) {
				// the model column is the group's index, also while the user hides columns
				jcmbGroups.setSelectedIndex(jtblGroups.convertColumnIndexToModel(col)-1);
				COLUMN_EDITOR_INDEX = jtblGroups.convertColumnIndexToModel(col);
				jtxfColumnName.setText(jtblGroups.getColumnName(col));
				Rectangle r = jtblGroups.getTableHeader().getHeaderRect(col);
				// Converts the header's left edge from header coordinates to layered-pane
				// coordinates; y=-1 places the field one pixel above the header top.
				Point p = SwingUtilities.convertPoint((Component) jtblGroups.getTableHeader(), (int) r.getLocation().getX(), -1, layeredPane);
				int w1 = layeredPane.getWidth();
				int w2 = jtxfColumnName.getPreferredSize().width;
				if(p.x + w2 + 10 > w1) {
					p.x = p.x + (w1-(p.x+w2)-15);
				}
				jtxfColumnName.setBounds(p.x, p.y, jtxfColumnName.getPreferredSize().width, jtxfColumnName.getPreferredSize().height);
				jtxfColumnName.setVisible(true);
				jtxfColumnName.requestFocus(true);
			}
		}
	}
	/**
	 * Linear search over the row order; returns -1 when no row carries that subscriber idx.
	 */
	private int convertSubscriberIdxToRowSubscriberIdx(int subscriberIdx) {
		for (int i = 0; i < extensionsData.size(); i ++) {
			Pair<String, ExtensionData> get = extensionsData.get(i);
			if (get.value.idx == subscriberIdx) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Direct lookup; the row must be within extensionsData.
	 */
	private int convertRowSubscriberIdxToSubscriberIdx(int rowSubscriberIdx) {
		return extensionsData.get(rowSubscriberIdx).value.idx;
	}
	
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JSeparator jSeparator1;
	private JButton jbtnAdd;
	private JButton jbtnRemove;
	private JComboBox jcmbGroups;
	private JPanel jpnlTables;
	private JPanel jpnlTop;
	private JScrollPane jscpTables;
	private JXTable jtblFixedGroups;
	private JXTable jtblGroups;
	
	/**
	 * Row order shared by both tables: row i shows extensionsData.get(i). It stays null until
	 * updateExtensions runs.
	 */
	private ArrayList<Pair<String, ExtensionData>> extensionsData = null;

	/**
	 * Runs on every group rebuild. Each listener is removed before it is added, so repeated calls
	 * never register it twice on the same table or model.
	 */
	private void initTable() {
		Font f = jtblGroups.getFont();
		jtblGroups.setFont(new Font(f.getName(), f.getStyle(), 12));
		jtblGroups.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
		jtblFixedGroups.setFont(new Font(f.getName(), f.getStyle(), 12));
		jtblFixedGroups.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
		jtblGroups.setRowHeight(25);
		jtblFixedGroups.setRowHeight(25);
		jtblGroups.setSortable(false);
		jtblGroups.setSortsOnUpdates(false);
		jtblFixedGroups.setSortable(false);
		jtblFixedGroups.setSortsOnUpdates(false);
		jtblGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblFixedGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only the "all" column gets the checkbox renderer here; group columns get it after they
		// are added.
		jtblGroups.getColumn(0).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.LP.ordinal()).setMinWidth(20);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.LP.ordinal()).setPreferredWidth(30);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.LP.ordinal()).setMaxWidth(80);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.NO.ordinal()).setMinWidth(60);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.NO.ordinal()).setPreferredWidth(120);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.NO.ordinal()).setMaxWidth(220);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setMinWidth(60);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setPreferredWidth(180);
		jtblFixedGroups.getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setMaxWidth(220);
		jtblFixedGroups.getColumn(FixedColumn.DESC.ordinal()).setResizable(false);
		jtblFixedGroups.getSelectionModel().removeListSelectionListener(fixedListener);
		jtblFixedGroups.getSelectionModel().addListSelectionListener(fixedListener);
		jtblGroups.getSelectionModel().removeListSelectionListener(groupsListener);
		jtblGroups.getSelectionModel().addListSelectionListener(groupsListener);
		jtblGroups.getModel().removeTableModelListener(tableModelListener);
		jtblGroups.getModel().addTableModelListener(tableModelListener);
		// The fixed table sits in the scroll pane's row-header viewport, so it stays put while
		// group columns scroll horizontally, and its header fills the upper-left corner.
		JViewport vp = new JViewport();
		vp.setView(jtblFixedGroups);
		vp.setPreferredSize(jtblFixedGroups.getPreferredSize());
		jscpTables.setRowHeaderView(vp);
		jscpTables.setCorner(JScrollPane.UPPER_LEFT_CORNER, jtblFixedGroups.getTableHeader());
		jtblGroups.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
		jtblFixedGroups.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
		jtblGroups.setHorizontalScrollEnabled(true);
		jtblGroups.getTableHeader().removeMouseListener(mouseAdapterHeader);
		jtblGroups.removeMouseListener(mouseAdapterTable);
		// Without edit rights, header clicks and right clicks do nothing, so renaming and the
		// row-values menu are unavailable.
		if(ulc.isPanelEditable(RestrictedPanel.ExtGroups)) {
			jtblGroups.getTableHeader().addMouseListener(mouseAdapterHeader);
			jtblGroups.addMouseListener(mouseAdapterTable);
		}
	}

	/**
	 * Creates fresh tables, models and buttons and lays them out: add on the left, combo,
	 * separator and remove on the right, and the tables below. It is called from the constructor
	 * and from updateView.
	 */
	private void initComponents() {
		jtblGroups = new JXTable();
		jtblFixedGroups = new JXTable();
		jpnlTop = new JPanel();
		jPanel2 = new JPanel();
		jcmbGroups = new JComboBox<String>();
		jSeparator1 = new JSeparator();
		jbtnRemove = new JButton();
		jPanel3 = new JPanel();
		jbtnAdd = new JButton();
		jpnlTables = new JPanel();
		// The group table is the scroll pane's main view; initTable later attaches the fixed table
		// as the row header.
		jscpTables = new JScrollPane((Component) jtblGroups);

		jtblGroups.setBorder(BorderFactory.createEtchedBorder());
		jtblGroups.setModel(new GroupsTableModel());
		jtblGroups.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
		jtblGroups.setColumnControlVisible(true);
		jtblGroups.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
		jtblGroups.setRowHeight(25);
		jtblGroups.setSortable(false);
		jtblGroups.setSortsOnUpdates(false);
		jtblGroups.getTableHeader().setReorderingAllowed(false);

		jtblFixedGroups.setBorder(BorderFactory.createEtchedBorder());
		jtblFixedGroups.setModel(new GroupsFixedTableModel());
		jtblFixedGroups.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
		jtblFixedGroups.setRowHeight(25);
		jtblFixedGroups.getTableHeader().setReorderingAllowed(false);

		setMinimumSize(new Dimension(385, 100));
		setLayout(new BorderLayout());

		jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		jpnlTop.setLayout(new BorderLayout());

		jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		jcmbGroups.setDoubleBuffered(true);
		jcmbGroups.setMaximumSize(new Dimension(150, 20));
		jcmbGroups.setMinimumSize(new Dimension(150, 20));
		jcmbGroups.setPreferredSize(new Dimension(150, 20));
		jcmbGroups.addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuCanceled(PopupMenuEvent evt) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
				jcmbGroupsPopupMenuWillBecomeVisible(evt);
			}
		});
		jPanel2.add(jcmbGroups);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setPreferredSize(new Dimension(5, 0));
		jPanel2.add(jSeparator1);

		jbtnRemove.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
		jbtnRemove.setText("Usuń");
		jbtnRemove.setToolTipText("Usuń wybraną grupę");
		jbtnRemove.setDoubleBuffered(true);
		jbtnRemove.setFocusable(false);
		jbtnRemove.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtnRemove.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtnRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jbtnRemoveActionPerformed(evt);
			}
		});
		jPanel2.add(jbtnRemove);

		jpnlTop.add(jPanel2, BorderLayout.EAST);

		jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
		jbtnAdd.setText("Dodaj");
		jbtnAdd.setToolTipText("Dodaj nową grupę");
		jbtnAdd.setDoubleBuffered(true);
		jbtnAdd.setFocusable(false);
		jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtnAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jbtnAddActionPerformed(evt);
			}
		});
		jPanel3.add(jbtnAdd);

		jpnlTop.add(jPanel3, BorderLayout.WEST);

		add(jpnlTop, BorderLayout.NORTH);

		jpnlTables.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
		jpnlTables.setLayout(new BorderLayout());

		jpnlTables.add(jscpTables, BorderLayout.CENTER);

		add(jpnlTables, BorderLayout.CENTER);
	}

	/**
	 * Picks the next free default name. It scans headers that start with the prefix and a space,
	 * reads the last whitespace token as a number, and uses one more than the largest; with "Grupa
	 * ab. 1" and "Grupa ab. 4" present, the new group is "Grupa ab. 5". Headers whose last token
	 * is not a number are skipped.
	 */
	private void jbtnAddActionPerformed(ActionEvent evt) {
		int count = 1;
		if(_controller.canAddNewGroupRequest()) {
			for(int i=0; i<jtblGroups.getModel().getColumnCount();i++) {
				String colName = jtblGroups.getModel().getColumnName(i).toLowerCase();
				if(colName.startsWith(GROUP_NAME.toLowerCase()+" ")) {
					try {
						StringTokenizer st = new StringTokenizer(colName);
						// Skips every token but the last, so a prefix that contains spaces does
						// not matter.
						for(int j=st.countTokens(); j>1; j--) {
							st.nextToken();
						}
						int c = Integer.parseInt(st.nextToken());
						if(c>=count) {
							count = c+1;
						}
					} catch(NumberFormatException e1) {
						
					}
				}
			}
			if (((GroupsTableModel) jtblGroups.getModel()).addColumn(GROUP_NAME + " " + String.valueOf(count), true)) {
				jcmbGroups.addItem(jtblGroups.getColumnName(jtblGroups.getColumnCount()-1));
			}
			// The structure change makes the table rebuild its columns, which drops custom
			// renderers, so each is set again.
			for (int i=0; i<jtblGroups.getColumnCount(); i++)
				jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
			_controller.addGroupRequest(jtblGroups.getColumnName(jtblGroups.getColumnCount()-1));
			// The structure change cleared the row selection; it is restored from ROW_SELECTED, or
			// row 0 if that fails.
			try {
				jtblFixedGroups.setRowSelectionInterval(ROW_SELECTED, ROW_SELECTED);
			} catch (Exception e) {
				if(jtblFixedGroups.getRowCount() > 0) {
					jtblFixedGroups.setRowSelectionInterval(0, 0);
				}
			}
			// Later on the event queue, scrolls to the new last column and simulates a left header
			// press at its position, so the rename field opens for the new group at once.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					jtblGroups.scrollColumnToVisible(jtblGroups.getColumnCount()-1);
					Point p = jtblGroups.getCellRect(0, jtblGroups.getColumnCount()-1, true).getLocation();
					try {
						groupsTableHeaderMousePressed(new MouseEvent((Component) jtblGroups.getTableHeader(), MouseEvent.MOUSE_PRESSED,
								System.currentTimeMillis()+10, InputEvent.BUTTON1_MASK, p.x, p.y, 1, false));
					} catch (Exception e) {
						
					}
				}
			});
			
			// Remove stays disabled with no groups, and add is re-enabled only while the
			// controller still allows another group.
			if(jcmbGroups.getItemCount() > 0) {
				if(ulc.isPanelEditable(RestrictedPanel.ExtGroups))
					jbtnRemove.setEnabled(true);
			} else {
				jbtnRemove.setEnabled(false);
			}
			if(ulc.isPanelEditable(RestrictedPanel.ExtGroups))
				jbtnAdd.setEnabled(_controller.canAddNewGroupRequest());
		}
	}

	/**
	 * Combo index i stands for group i+1 and model column i+1. Removal is refused, with a listing
	 * shown, when the group is used in infolines or in traffic classes; infolines are checked
	 * first, so only one reason is reported.
	 */
	private void jbtnRemoveActionPerformed(ActionEvent evt) {
		int index = jcmbGroups.getSelectedIndex();
		if(index >= 0) {
			if(_controller.isGroupUsedInInfolinesRequest(index+1)) {
				String list = _controller.infolinesUsedListRequest2(index+1);
				StringBuilder sb = new StringBuilder();
				sb.append(I18UIManager.getString("jbtnRemove.used.message", "Grupa jest używana w infoliniach:")).append("\n");
				sb.append(list).append("\n");
				InternalDialog.showError(sb.toString(), LibraPC.getController().updatePbxTypeString("LibraWeb"));
			} else if(_controller.isGroupUsedTrafficClassesRequest(index+1)) {
				String[] list = _controller.trafficClassesUsedListRequest(index+1);
				StringBuilder sb = new StringBuilder();
				sb.append(I18UIManager.getString("jbtnRemove.usedtraffic.message", "Grupa jest używana w klasach ruchu:")).append("\n");
				for(String s : list) {
					sb.append("- ").append(s).append("\n");
				}
				InternalDialog.showError(sb.toString(), LibraPC.getController().updatePbxTypeString("LibraWeb"));
			} else {
				// The controller is told first, then the column and combo entry go, and renderers
				// are set again after the structure change.
				_controller.removeGroupRequest(index+1);
				((GroupsTableModel) jtblGroups.getModel()).removeColumn(index);
				jcmbGroups.removeItemAt(index);
				for (int i=0; i<jtblGroups.getColumnCount(); i++)
					jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
			}
		}
		// Button states are recomputed even when nothing was selected or removal was refused.
		if(jcmbGroups.getItemCount() > 0) {
			if(ulc.isPanelEditable(RestrictedPanel.ExtGroups))
				jbtnRemove.setEnabled(true);
		} else {
			jbtnRemove.setEnabled(false);
		}
		if(ulc.isPanelEditable(RestrictedPanel.ExtGroups))
			jbtnAdd.setEnabled(_controller.canAddNewGroupRequest());
	}

	private void jcmbGroupsPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
		changeComboPopupWidth(evt);
	}

	/**
	 * Rebuilds columns and ticks from data, where element i is model column i and element 0,
	 * aligned with the "all" column, is skipped. Rows come from the fixed table's current row
	 * count, so updateExtensions must have filled it. E.g. three elements and two rows, with group
	 * 1 listing the subscriber on row 1, give rows {T, F, F} and {T, T, F}.
	 */
	public void updateGroupsView(ArrayList<GroupData> data) {
		((GroupsTableModel) jtblGroups.getModel()).removeAllData();
		jcmbGroups.removeAllItems();
		int rowCount = jtblFixedGroups.getRowCount();
		Boolean[][] checklist = new Boolean[rowCount][data.size()];
		
		// Runs after the model is emptied but before columns are added, so its listeners are
		// attached to the model being filled.
		initTable();
		
		for (int i=1; i<data.size(); i++) {
			boolean bFireTableChanged = false;
			// Only the last addColumn fires a structure event, so the table rebuilds its columns
			// once.
			if(i == data.size()-1) {
				bFireTableChanged = true;
			}
			((GroupsTableModel) jtblGroups.getModel()).addColumn(data.get(i).name, bFireTableChanged);
			jcmbGroups.addItem(data.get(i).name);
		}
		for(int row=0; row<rowCount; row++) {
			checklist[row][0] = true;
			for (int col=1; col<data.size(); col++) {
				checklist[row][col] = false;
			}
		}
		for (int col=1;col<data.size();col++) {
			int subscriberCount = data.get(col).subscribersIdxs.length;
			for (int s=0;s<subscriberCount;s++) {
				int row = data.get(col).subscribersIdxs[s];
				// Subscriber indexes from the group data become table rows through extensionsData.
				row = convertSubscriberIdxToRowSubscriberIdx(row);
				checklist[row][col] = true;
			}
		}
		// Each addRow fires a whole-table event, which tableModelListener ignores because its
		// column is -1.
		for(int row=0; row<rowCount; row++) {
			((GroupsTableModel) jtblGroups.getModel()).addRow(checklist[row]);
		}
		for (int i=0; i<jtblGroups.getColumnCount(); i++)
			jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
		
		try {
			jtblFixedGroups.setRowSelectionInterval(ROW_SELECTED, ROW_SELECTED);
		} catch (Exception e) {
			if(jtblFixedGroups.getRowCount() > 0) {
				jtblFixedGroups.setRowSelectionInterval(0, 0);
			}
		}
		jtblGroups.packAll();
		// Remove is enabled only when at least one real group exists beyond element 0.
		if(data.size() > 1) {
			if(ulc.isPanelEditable(RestrictedPanel.ExtGroups))
				jbtnRemove.setEnabled(true);
		} else {
			jbtnRemove.setEnabled(false);
		}
		if(_controller != null && ulc.isPanelEditable(RestrictedPanel.ExtGroups))
			jbtnAdd.setEnabled(_controller.canAddNewGroupRequest());
	}

	/**
	 * Sets the row order and adds a row per subscriber to both tables. Group rows start as {TRUE},
	 * holding only the "all" column, because removeAllData has reset the headers; updateGroupsView
	 * then rebuilds the group columns. The fixed model prepends the ordinal to number and
	 * description.
	 */
	public void updateExtensions(ArrayList<Pair<String, ExtensionData>> data) {
		extensionsData = data;
		((GroupsTableModel) jtblGroups.getModel()).removeAllData();
		for(int i=0; i<data.size(); i++){
			((GroupsTableModel) jtblGroups.getModel()).addRow(new Boolean[]{true});
			((GroupsFixedTableModel) jtblFixedGroups.getModel()).addRow(new Object[]{data.get(i).value.number, data.get(i).value.desc});
		}
		// Selecting the first grid row makes groupsListener mirror it into the fixed table.
		if(jtblGroups.getRowCount() > 0) {
			jtblGroups.setRowSelectionInterval(0, 0);
		}
	}
}
