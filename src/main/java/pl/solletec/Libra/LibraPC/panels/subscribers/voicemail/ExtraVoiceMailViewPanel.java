/*
 * Shows an editable table of voice mailbox entries, with a detail card below for the selected
 * entry and a bar above for adding a new number. An edit in a cell editor or a checkbox changes a
 * VoiceMailData row in VoiceMailTableModel. The model's update event reaches a listener that
 * forwards the change to ExtraVoiceMailController, which sends whole lists back through
 * updateVoiceMailData. Selecting a row loads its checkboxes and password into the detail card. A
 * UserLevelController can make the table and detail controls read-only, and the controller field
 * is assigned only at the end of the constructor, so the edit listeners check it for null first.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.voicemail.ExtraVoiceMailController.VoiceMailData;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringWrapper;

/**
 * Poczta Plus
 */
@SuppressWarnings("Convert2Lambda")
public class ExtraVoiceMailViewPanel extends JPanel implements ExtraVoiceMailController.IExtraVoiceMailView {
  /**
   * Hooks that verify calls when the text fails the pattern: one when a configuration download is
   * running, the other after the error dialog has been shown.
   */
  public interface PasswordValidatorCallbacks {

    void onShowErrorMessage();

    void onConfigDowloadInProgress();
  }

  /**
   * Checks a password against a four-to-eight-digit pattern in two ways. As a DocumentListener,
   * every insert, remove or attribute change goes to the subclass's checkDocument, so the field is
   * checked live. As an InputVerifier, it runs when focus tries to leave the field. A false result
   * there keeps focus in the field and either shows errorMessage or defers to the callbacks.
   * Subclasses supply checkDocument and both callbacks.
   */
  public abstract static class PasswordValidator extends InputVerifier implements DocumentListener, PasswordValidatorCallbacks {

    /**
     * Matches only whole strings of four to eight ASCII digits: "1234" and "12345678" pass, while
     * "123", "123456789" and "12a4" fail.
     */
    private final static Pattern PAT = Pattern.compile("^([0-9]){4,8}$");
    /**
     * When true, verify accepts an empty field without checking the pattern; the panel below
     * passes false, so an empty password fails.
     */
    private final boolean forceInputVerifierValidOnEmptyString;
    private final String errorMessage;

    public PasswordValidator(boolean forceInputVerifierValidOnEmptyString, String errorMessage) {
      this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
      this.errorMessage = errorMessage;
    }

    /**
     * Uses matches(), not find(), so the whole string must fit the pattern; a null argument would
     * throw from PAT.matcher.
     */
    public static boolean checkString(String s) {
      Matcher m = PAT.matcher(s);
      return m.matches();
    }

    /**
     * Called on every document change with the event; implementations read the field's current
     * text themselves rather than the event's delta.
     */
    abstract protected void checkDocument(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
      checkDocument(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      checkDocument(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      checkDocument(e);
    }

    @Override
    public boolean verify(final JComponent input) {
      JTextComponent field = (JTextComponent) input;
      String text = field.getText();
      if (forceInputVerifierValidOnEmptyString && "".equals(text)) {
        return true;
      }
      boolean retVal = checkString(text);
      if (!retVal) {
        if (LibraPC.mainPanel.getController().isConfigDowloadInProgress()) {
          onConfigDowloadInProgress();
        } else {
          InternalDialog.showError(errorMessage);
          onShowErrorMessage();
        }
      }
      return retVal;
    }

  }
  /**
   * Stays null until the end of the constructor, so listener events fired while the table and
   * fields are being built forward nothing.
   */
  private ExtraVoiceMailController controller = null;
  /**
   * Decides per user level whether the checkboxes, password and table cells can be edited; built
   * in the constructor as an anonymous subclass.
   */
  private final UserLevelController ulc;

  /**
   * Editor for the Description column that reuses one text field for every row.
   */
  private class DescriptionTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JTextField jtf = new JTextField();

    public DescriptionTableCellEditor() {
      // The field's document is built with a pattern of up to 31 characters drawn from digits,
      // ASCII and Polish letters, whitespace and a fixed set of punctuation.
      jtf.setDocument((Document) new PDocument(
              "^[~!@#\\$%\\^&()_\\-\\+={}\\[\\];0-9A-Za-z" +
                      "żźćńółęąśŻŹĆĄŚĘŁÓŃ\\s]{0,31}$"));
    }

    @Override
    public Object getCellEditorValue() {
      return jtf.getText();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The value comes from the model's getValueAt, which returns the row's Description; its text
      // fills the field before editing begins.
      jtf.setText(value.toString());
      return jtf;
    }
  }

  /**
   * Right-click menu for the Active column, holding the enable-all and disable-all items.
   */
  private JPopupMenu jpmnTable = new JPopupMenu();
  private JMenuItem jmniEnable = new JMenuItem(I18UIManager.getString("all.enable", "Włącz wszystkim"));
  private JMenuItem jmniDisable = new JMenuItem(I18UIManager.getString("all.disable", "Wyłącz wszystkim"));
  /**
   * Keeps and restores this table's column widths, keyed by this class's canonical name and the
   * table name.
   */
  private TableColumnsWidthSaver saver;

  /**
   * Returns the model index of the selected row. If nothing is selected or conversion fails, the
   * exception is turned into -1.
   */
  public int getSelectedRow() {
    try {
      int row = jtblVoiceMail.getSelectedRow();
      return jtblVoiceMail.convertRowIndexToModel(row);
    } catch (Exception e) {
      return -1; // niech odpowiedzialnoscia panelu z ktorego zglaszam zadanie bedzie obsluzenie takiej wartosci
    }
  }

  /**
   * Selects a single view row; an index outside the table throws inside Swing, and that exception
   * is swallowed here so the call has no effect.
   */
  public void setSelectedRow(int row) {
    try {
      jtblVoiceMail.setRowSelectionInterval(row, row);
    } catch (Exception e) {
    }
  }
  /**
   * Index 0 and 1 of welcome and profile are the only values the Welcome and Profile combo editors
   * offer; the model maps them to and from booleans, so the order of each array is significant.
   */
  private String[] welcome = new String[]{I18UIManager.getString("welcome.standard", "Standardowe"), I18UIManager.getString("welcome.personal", "Osobiste")};
  private String[] profile = new String[]{I18UIManager.getString("profile.primary", "Podstawowy"), I18UIManager.getString("profile.adv", "Zaawansowany")};

  private JLabel jLabel5;
  private JPanel jPanel1;
  private JPanel jPanel3;
  private JPanel jPanel5;
  private JScrollPane jScrollPane1;
  private JButton jbtnAddEntry;
  private JCheckBox jchbInformAboutConnect;
  private JCheckBox jchbRecordingEnabled;
  private JCheckBox jchbRegisteringNewMessages;
  private JLabel jlblNumber;
  private JLabel jlblPassword;
  private JPanel jpnlCards;
  private JPanel jpnlEmpty;
  private JPanel jpnlSettings;
  private JPasswordField jpsfPassword;
  private JScrollPane jscpVoiceMail;
  private JXTable jtblVoiceMail;
  private JTextField jtxfNumber;

  //TODO: zmienic na bezposrednie operacje na VoiceMailData
  private static enum ColumnHeader {

    NUMBER("Numer poczty"), DESCRIPTION("Nazwa"), SUPERVISOR("Nadzorca CTI"), ACTIVE("Włączona"), PROFILE("Profil"), WELCOME("Powitanie"), DELETE("Usuń");

    /**
     * Mutable and shared by every panel instance, because enum constants are static; updateLocale
     * overwrites it with translated text.
     */
    private String columnName;

    private ColumnHeader(String name) {
      columnName = name;
    }

    private String getColumnHeader() {
      return columnName;
    }

    private void setColumnHeader(String name) {
      columnName = name;
    }

    /**
     * Indexes values() directly, so an index below 0 or at least 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ColumnHeader convert(int columnIndex) {
      return ColumnHeader.values()[columnIndex];
    }
  }

  /**
   * Draws the Active column as a checkbox centered in a panel. One checkbox and one panel are
   * reused for every cell, and the panel takes the table's selection or normal background.
   */
  private class VoiceMailCheckBoxTableCellRenderer implements TableCellRenderer {

    private final JCheckBox jCheckBox = new JCheckBox();
    private final JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

    public VoiceMailCheckBoxTableCellRenderer() {
      // The background has zero alpha, so the opaque checkbox shows the panel's color behind it.
      jCheckBox.setBackground(new Color(160, 160, 160, 0));
      jCheckBox.setOpaque(true);
      jPanel.setOpaque(true);
      jPanel.add(jCheckBox);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      // Casts the value to Boolean, so this renderer fits only the Active column, whose model
      // class is Boolean.
      jCheckBox.setSelected((Boolean) value);
      if (isSelected) {
        jPanel.setBackground(table.getSelectionBackground());
      } else {
        jPanel.setBackground(table.getBackground());
      }
      return jPanel;
    }
  }

  /**
   * Holds the rows as VoiceMailData objects and maps each column to a field of the row at the same
   * list index. Writes go straight to the row objects and fire an update event, which the listener
   * in initTable forwards to the controller.
   */
  private class VoiceMailTableModel extends AbstractTableModel {

    private final ArrayList<VoiceMailData> data = new ArrayList<>();
    /**
     * Switched off by the user-level check. Every column case in isCellEditable returns this flag,
     * so cells are either all editable or all read-only.
     */
    private boolean isEditable = true;

    public void setIsEditable(boolean isEditable) {
      this.isEditable = isEditable;
    }

    @Override
    public int getRowCount() {
      return data.size();
    }

    @Override
    public int getColumnCount() {
      return ColumnHeader.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
      return ColumnHeader.convert(columnIndex).getColumnHeader();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
      // Only Active reports Boolean, which makes the table use a checkbox editor there; the other
      // columns, including Delete, report String.
      switch (ColumnHeader.convert(columnIndex)) {
        case ACTIVE:
          return Boolean.class;
        default:
          return String.class;
      }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      switch (ColumnHeader.convert(col)) {
        case ACTIVE:
        case SUPERVISOR:
        case DESCRIPTION:
        case NUMBER:
        case PROFILE:
        case WELCOME:
        case DELETE:
          return isEditable;
      }
      return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // Any exception, such as a row index past the end of the list, results in null rather than
      // propagating to the table.
      try {
        switch (ColumnHeader.convert(columnIndex)) {
          case ACTIVE:
            return data.get(rowIndex).Active;
          case SUPERVISOR:
            return data.get(rowIndex).Supervisor;
          case DESCRIPTION:
            return data.get(rowIndex).Description;
          case NUMBER:
            return data.get(rowIndex).Number;
          // StandardProfile true shows profile[1] and false shows profile[0]; setValueAt applies
          // the same mapping in reverse, so a round trip keeps the flag.
          case PROFILE:
            if (data.get(rowIndex).StandardProfile) {
              return profile[1];
            } else {
              return profile[0];
            }
          case WELCOME:
            if (data.get(rowIndex).StandardWelcomeMessage) {
              return welcome[1];
            } else {
              return welcome[0];
            }
          // The Delete column has no data field; every row returns the same localized label.
          case DELETE:
            return I18UIManager.getString("delete_str", "Usuń");
          default:
            return null;
        }
      } catch (Exception e) {
        return null;
      }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      // A value arrives as the editor's result: Boolean for Active and strings for the other
      // columns. Delete has no case and changes nothing, yet still fires an update event.
      switch (ColumnHeader.convert(col)) {
        case ACTIVE:
          data.get(row).Active = (Boolean) value;
          break;
        case SUPERVISOR:
          data.get(row).Supervisor = value.toString();
          break;
        case DESCRIPTION:
          data.get(row).Description = value.toString();
          break;
        case NUMBER:
          data.get(row).Number = value.toString();
          break;
        case PROFILE:
          // Any value other than the profile[0] label sets StandardProfile to true. For example,
          // choosing profile[1] stores true, and choosing profile[0] stores false.
          data.get(row).StandardProfile = !value.toString().equals(profile[0]);
          break;
        case WELCOME:
          data.get(row).StandardWelcomeMessage = !value.toString().equals(welcome[0]);
          break;
      }
      // Fires a single-cell UPDATE event, and the listener in initTable reacts to exactly this
      // kind of event by calling the controller.
      fireTableCellUpdated(row, col);
    }

    public boolean addRow(VoiceMailData o) {
      boolean ans = data.add(o);
      // Fires a full data change rather than a row insertion. Its event carries column -1, so the
      // update listener in initTable ignores it.
      fireTableDataChanged();
      return ans;
    }

    /**
     * Returns false instead of throwing when the index is out of range. The DELETE event it fires
     * is also ignored by the update listener.
     */
    public boolean removeRow(int row) {
      try {
        data.remove(row);
        fireTableRowsDeleted(row, row);
        return true;
      } catch (Exception e) {
        return false;
      }
    }

    public void removeAllRows() {
      // Removes index 0 until the list is empty, firing one delete event per row.
      while (data.size() > 0) {
        removeRow(0);
      }
    }

    /**
     * Sets Active on every row in one pass and fires a single full-change event, which the update
     * listener ignores, so no controller request follows.
     */
    public void enableAll() {
      data.forEach((d) -> {
        d.Active = true;
      });
      fireTableDataChanged();
    }

    public void disableAll() {
      data.forEach((d) -> {
        d.Active = false;
      });
      fireTableDataChanged();
    }

    /**
     * Returns null for an index outside the list. Callers that dereference the result directly
     * need a valid model row.
     */
    public VoiceMailData getVoiceMailDataAt(int row) {
      try {
        return data.get(row);
      } catch (Exception e) {
        return null;
      }
    }
  }

  /**
   * Ustawiamy combo box dla tabeli.
   */
  private void setColumnComboBoxEditor(JTable table, int column, String[] values, boolean editable, Document doc) {
    JComboBox comboBox = new JComboBox();
    if (doc != null) {
      ((JTextField) comboBox.getEditor().getEditorComponent()).setDocument(doc);
    }
    AutoCompleteDecorator.decorate(comboBox);
    comboBox.removeAllItems();
    for (String row : values) {
      comboBox.addItem(row);
    }
    table.getColumnModel().getColumn(column).setCellEditor(new ComboBoxCellEditor(comboBox));
    comboBox.addPopupMenuListener(new PopupMenuListener() {

      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (table.getCellEditor() != null) {
          table.getCellEditor().stopCellEditing();
        }
      }

      @Override
      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
  }

  /**
   * Creates new form ExtraVoiceMailViewPanel
   */
  public ExtraVoiceMailViewPanel() {
    // Components must exist before the password validator, user-level checks and table setup touch
    // them, hence this call comes first.
    initComponents();
    initPasswordPassField();
    // Level 1 makes the three checkboxes, password field and every table cell read-only. Level 2
    // does the same only when the voice mail panel is not marked editable for the user.
    this.ulc = new UserLevelController() {

      @Override
      protected void level1_User1() {
        jchbInformAboutConnect.setEnabled(false);
        jchbRecordingEnabled.setEnabled(false);
        jchbRegisteringNewMessages.setEnabled(false);
        jpsfPassword.setEnabled(false);
        VoiceMailTableModel tableModel = (VoiceMailTableModel) jtblVoiceMail.getModel();
        tableModel.setIsEditable(false);
      }

      @Override
      protected void level2_User2() {
        if (!isPanelEditable(RestrictedPanel.VoiceMail)) {
          level1_User1();
        }
      }
    };
    initTable();
    // Recomputes the add button on each change to the number field, but only when the panel is
    // editable, so a read-only user never gets the button enabled.
    SimpleDocumentAdapter sda = (new SimpleDocumentAdapter() {
      @Override
      public void executeAction(DocumentEvent e) {
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoiceMail)) {
          jbtnAddEntry.setEnabled(checkAddingControls());
        }
      }
    });
    jtxfNumber.getDocument().addDocumentListener(sda);
    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoiceMail)) {
      jbtnAddEntry.setEnabled(checkAddingControls());
    }
    // Created after the table and field listeners are in place. The listeners skip their
    // controller calls while this field is still null.
    controller = new ExtraVoiceMailController(this);

    jpmnTable.add(jmniEnable);
    jpmnTable.add(jmniDisable);
    // For each row, selects it, then writes TRUE into the Active cell through the table. Each
    // write fires the update listener, which sends the Active, registering and recording requests
    // for that row and reloads the detail card. The previous selection is restored afterward. The
    // work is queued with invokeLater so it runs after the menu event finishes.
    jmniEnable.addActionListener((ActionEvent e) -> {
      SwingUtilities.invokeLater(() -> {
        int idx = jtblVoiceMail.getSelectedRow();
        for (int i = 0; i < jtblVoiceMail.getRowCount(); i++) {
          jtblVoiceMail.setRowSelectionInterval(i, i);
          jtblVoiceMail.setValueAt(Boolean.TRUE, i, ColumnHeader.ACTIVE.ordinal());
        }
        if (idx >= 0) {
          jtblVoiceMail.setRowSelectionInterval(idx, idx);
        }
      });
    });
    jmniDisable.addActionListener((ActionEvent e) -> {
      SwingUtilities.invokeLater(() -> {
        int idx = jtblVoiceMail.getSelectedRow();
        for (int i = 0; i < jtblVoiceMail.getRowCount(); i++) {
          jtblVoiceMail.setRowSelectionInterval(i, i);
          jtblVoiceMail.setValueAt(Boolean.FALSE, i, ColumnHeader.ACTIVE.ordinal());
        }
        if (idx >= 0) {
          jtblVoiceMail.setRowSelectionInterval(idx, idx);
        }
      });
    });
    jtblVoiceMail.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // Opens the menu only for a right mouse button press inside the Active column.
        if (e.getButton() == MouseEvent.BUTTON3) {
          int col = jtblVoiceMail.columnAtPoint(e.getPoint());
          if (col == ColumnHeader.ACTIVE.ordinal()) {
            jpmnTable.show(jtblVoiceMail, e.getX(), e.getY());
          }
        }
      }
    });

    // Selects the first row when there is one; with an empty table the call throws and is ignored.
    try {
      jtblVoiceMail.setRowSelectionInterval(0, 0);
    } catch (Exception e) {
    }

    // Ukrywanie komponentow, ktore zdeifniowal admin
    ulc.hideLevelImposedComponents();

  }

  /**
   * Replaces the password field's document before attaching the validator, so the listener ends up
   * on the document that receives typing. The stored background color is restored whenever the
   * text becomes valid again.
   */
  private void initPasswordPassField() {
    final Color stdBgColor = jpsfPassword.getBackground();
    jpsfPassword.setDocument(new PDocument("^([0-9]){1,8}$"));
    final PasswordValidator passwordValidator = new PasswordValidator(false,
            I18UIManager.getString("TOO_SHORT_PASS", "Hasło wmymaga conajmniej 4 cyfr!")) {
              @Override
              public void checkDocument(DocumentEvent e) {
                // Valid text restores the background and is sent at once as the selected row's
                // password, so each valid keystroke sends one request. For example, typing 1, 2,
                // 3, 4, 5 turns the field red after the first three digits, then sends "1234" and
                // "12345".
                String text = jpsfPassword.getText();
                if (text != null) {
                  boolean isValid = checkString(text);
                  if (isValid) {
                    jpsfPassword.setBackground(stdBgColor);
                  } else {
                    jpsfPassword.setBackground(Color.red);
                  }
                  if (isValid) {
                    changePassword(text);
                  }
                }
              }

              // Sends the new password for the selected model row to the controller, then copies
              // it into the row's VoiceMailData so the detail card shows it when the row is
              // reselected.
              private void changePassword(final String passStr) {
                if (controller != null) {
                  final int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
                  if (row >= 0) {
                    controller.changePasswordRequest(row, passStr);
                    ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(row).Password = String.valueOf(jpsfPassword.getPassword());
                  }
                }
              }

              // Deferred with invokeLater so it runs after the verifier has returned. It reloads
              // the detail card, resetting the password field to the row's stored password, then
              // moves focus to the table.
              @Override
              public void onShowErrorMessage() {
                SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {
                    int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
                    if (row >= 0) {
                      updateBottomPanel(row);
                      jtblVoiceMail.requestFocus();
                    }
                  }
                });
              }

              @Override
              public void onConfigDowloadInProgress() {
                onShowErrorMessage();
              }
            };
    // The same object both listens to the document and verifies on focus loss.
    jpsfPassword.getDocument().addDocumentListener(passwordValidator);
    jpsfPassword.setInputVerifier(passwordValidator);
  }

  /**
   * Allows at most 8 entries. With 7 rows and a non-blank number the result is true. With 8 rows
   * the number field is disabled and the result is false whatever it contains. Blank or space-only
   * text always gives false.
   */
  private boolean checkAddingControls() {
    int rowsCnt = jtblVoiceMail.getModel().getRowCount();
    if (rowsCnt < 8) {
      jtxfNumber.setEnabled(true);
    } else {
      jtxfNumber.setEnabled(false);
    }
    return (!jtxfNumber.getText().trim().isEmpty() && (rowsCnt < 8) ? true : false);
  }

  /**
   * A non-negative model row shows the settings card and loads that row's flags and password.
   * Setting them fires the checkbox item listeners and the password document listener, so the
   * loaded values are sent back to the controller for the selected row. A negative row shows the
   * empty card.
   */
  private void updateBottomPanel(int modelRow) {
    if (modelRow >= 0) {
      CardLayout card = (CardLayout) jpnlCards.getLayout();
      card.show(jpnlCards, "cardSettings");
      VoiceMailData data = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(modelRow);
      if (data != null) {
        jchbRegisteringNewMessages.setSelected(data.RegisteringNewMessages);
        jchbRecordingEnabled.setSelected(data.RecordingEnabled);
        jchbInformAboutConnect.setSelected(data.InformAboutConnect);
        jpsfPassword.setText(data.Password);
      }
    } else {
      CardLayout card = (CardLayout) jpnlCards.getLayout();
      card.show(jpnlCards, "cardEmpty");
    }
  }

  /**
   * Sets fonts, striping, row height and the per-column renderers and editors, then adds the
   * selection and model listeners. Columns are found by ColumnHeader ordinal, so the enum order
   * must match the model's column order.
   */
  private void initTable() {
    jtblVoiceMail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Font f = jtblVoiceMail.getTableHeader().getFont();
    jtblVoiceMail.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
    jtblVoiceMail.setFont(new Font(f.getName(), f.getStyle(), 12));
    jtblVoiceMail.setHighlighters(HighlighterFactory.createSimpleStriping());
    jtblVoiceMail.setRowHeight(25);

    saver = new TableColumnsWidthSaver(jtblVoiceMail, this.getClass().getCanonicalName(), "jtblVoiceMail");

    jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.NUMBER.ordinal()).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());

    this.jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.ACTIVE.ordinal()).setCellRenderer(new ExtraVoiceMailViewPanel.VoiceMailCheckBoxTableCellRenderer());

    this.jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.DESCRIPTION.ordinal()).setCellEditor(new ExtraVoiceMailViewPanel.DescriptionTableCellEditor());
    this.jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.PROFILE.ordinal()).setCellEditor(
            new DefaultCellEditor(new JComboBox(profile)));

    this.jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.WELCOME.ordinal()).setCellEditor(
            new DefaultCellEditor(new JComboBox(welcome)));

    this.jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellRenderer(
            new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
    // Deletes the row whose button was clicked, found through the current selection.
    this.jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setCellEditor(
            new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
              @Override
              public void actionPerformed(ActionEvent e) {
                int row = jtblVoiceMail.getSelectedRow(); // zawsze jest to usuwane, wiec moze byc tylko jeden selected
                if (row >= 0 && row < jtblVoiceMail.getRowCount()) {
                  int modelRow = jtblVoiceMail.convertRowIndexToModel(row);

                  // An empty string from isUsed means no references remain. The row is then
                  // removed from the model, the selection cleared, and the controller told with
                  // the same model index. Otherwise the references are listed in a warning.
                  String isUsedIn = controller.isUsed(modelRow);
                  if (isUsedIn.isEmpty()) {
                    ((VoiceMailTableModel) jtblVoiceMail.getModel()).removeRow(modelRow);
                    jtblVoiceMail.clearSelection();
                    controller.removeEntryRequest(modelRow);
                  } else {
                    // Searches for a newline at index 500 or later. For example, text of 700
                    // characters with its next newline at 512 is cut to its first 512 characters
                    // and gets a "- (...)" line appended, while text shorter than 500 characters
                    // stays whole.
                    int indexOf = isUsedIn.indexOf((int) '\n', 500);
                    if (indexOf > 0) {
                      isUsedIn = isUsedIn.substring(0, indexOf);
                      isUsedIn = isUsedIn + "\n- (...)\n";
                    }
                    InternalDialog.showWarning(
                            I18UIManager.getString("EXTRA_VM", "Poczta Plus")
                            + " " + I18UIManager.getString("ISUSEDIN", "jest używana w:") + "\n" + isUsedIn);
                  }
                }
              }
            });

    // Ignores intermediate selection events while a drag is in progress. A cleared selection gives
    // -1 and leaves the detail card unchanged.
    jtblVoiceMail.getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) {
        int row = jtblVoiceMail.getSelectedRow();
        if (row >= 0) {
          row = jtblVoiceMail.convertRowIndexToModel(row);
          updateBottomPanel(row);
        }
      }
    });

    // Reacts only to single-cell UPDATE events from setValueAt. Full-change events carry column -1
    // and deletions are of type DELETE, so both are skipped. Model and controller are updated per
    // column.
    jtblVoiceMail.getModel().addTableModelListener(e -> {
      if (e.getType() == TableModelEvent.UPDATE) {
        int col = e.getColumn();
        int rowModel = e.getFirstRow();
        if (rowModel >= 0 && col >= 0) {
          if (controller != null) {
            jtblVoiceMail.getModel().getValueAt(rowModel, 1).toString();

            switch (ColumnHeader.convert(col)) {
              // Toggling Active also sets registering new messages and recording to the same
              // value. Each change is sent as its own request and written into the row, and the
              // detail card is reloaded to show the new checkbox states.
              case ACTIVE:
                Boolean b = (Boolean) jtblVoiceMail.getModel().getValueAt(rowModel, col);
                VoiceMailData vmd = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(rowModel);
                controller.changeActiveRequest(rowModel, b);
                vmd.Active = b;
                controller.changeRegisteringNewMessagesRequest(rowModel, b);
                vmd.RegisteringNewMessages = b;
                controller.changeRecordingEnabledRequest(rowModel, b);
                vmd.RecordingEnabled = b;
                updateBottomPanel(rowModel);
                break;
              case SUPERVISOR:
                String s = (String) jtblVoiceMail.getModel().getValueAt(rowModel, col);
                vmd = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(rowModel);
                controller.changeSupervisorRequest(rowModel, s);
                vmd.Supervisor = s;
                break;
              case DESCRIPTION:
                s = (String) jtblVoiceMail.getModel().getValueAt(rowModel, col);
                vmd = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(rowModel);
                // The controller gets the text inside a StringWrapper and may replace it. The row
                // then stores whatever the wrapper holds after the call. An EMPTY or IN_USE result
                // also shows an error dialog.
                StringWrapper sw = new StringWrapper(s);
                switch (controller.changeDescriptionRequest(rowModel, sw)) {
                  case EMPTY:
                    JOptionPane.showMessageDialog(jtblVoiceMail.getRootPane().getContentPane(),
                            I18UIManager.getString("EMPTY_DESC", "Nazwa nie może być pusta."),
                            LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
                    break;
                  case IN_USE:
                    JOptionPane.showMessageDialog(jtblVoiceMail.getRootPane().getContentPane(),
                            I18UIManager.getString("IN_USE_DESC", "Nazwa jest już w użyciu."),
                            LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
                    break;
                }
                vmd.Description = sw.getString();
                break;
              case NUMBER:
                s = (String) jtblVoiceMail.getModel().getValueAt(rowModel, col);
                vmd = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(rowModel);
                sw = new StringWrapper(s);
                switch (controller.changeNumberRequest(rowModel, sw)) {
                  case EMPTY:
                    JOptionPane.showMessageDialog(jtblVoiceMail.getRootPane().getContentPane(),
                            I18UIManager.getString("EMPTY_NUMBER", "Numer nie może być pusty."),
                            LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
                    break;
                  case IN_USE:
                    JOptionPane.showMessageDialog(jtblVoiceMail.getRootPane().getContentPane(),
                            I18UIManager.getString("IN_USE_NUMBER", "Numer jest już w użyciu."),
                            LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
                    break;
                }
                vmd.Number = sw.getString();
                break;
              // setValueAt has already stored the boolean on the row, so this case only sends it:
              // the profile[0] label means false and anything else means true.
              case PROFILE:
                String s1 = jtblVoiceMail.getModel().getValueAt(rowModel, col).toString();
                if (s1.equals(profile[0])) {
                  controller.changeStandardProfileRequest(rowModel, false);
                } else {
                  controller.changeStandardProfileRequest(rowModel, true);
                }
                break;

              case WELCOME:
                String s2 = jtblVoiceMail.getModel().getValueAt(rowModel, col).toString();
                if (s2.equals(welcome[0])) {
                  controller.changeStandardWelcomeMessageRequest(rowModel, false);
                } else {
                  controller.changeStandardWelcomeMessageRequest(rowModel, true);
                }
                break;
            }
          }
        }
      }
    });
  }

  /**
   * Asks the controller to reload and then reselects the view row that was selected before. If
   * that selection no longer exists, the exception is ignored.
   */
  public void refresh() {
    if (controller != null) {
      int idx = jtblVoiceMail.getSelectedRow();
      controller.refreshVoiceMailRequest();
      try {
        jtblVoiceMail.setRowSelectionInterval(idx, idx);
      } catch (Exception e) { // moze byc gdy ludzie pracuja razem nad jednym obiektem
        // nic nie robie, najwyzej nie zobacza zaznaczenia
      }
    } else {
      PLogger.get().severe("controller is null");
    }
  }

  /**
   * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
   * content of this method is always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Builds the add bar at the top, the table in the center and a two-card detail area at the
    // bottom.
    jPanel5 = new JPanel();
    jbtnAddEntry = new JButton();
    jlblNumber = new JLabel();
    jtxfNumber = new JTextField();
    jscpVoiceMail = new JScrollPane();
    jtblVoiceMail = new JXTable();
    jpnlCards = new JPanel();
    jpnlEmpty = new JPanel();
    jpnlSettings = new JPanel();
    jScrollPane1 = new JScrollPane();
    jPanel1 = new JPanel();
    jchbRegisteringNewMessages = new JCheckBox();
    jchbRecordingEnabled = new JCheckBox();
    jchbInformAboutConnect = new JCheckBox();
    jPanel3 = new JPanel();
    jlblPassword = new JLabel();
    jpsfPassword = new JPasswordField();
    jLabel5 = new JLabel();

    setLayout(new BorderLayout(0, 12));

    jbtnAddEntry.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
    jbtnAddEntry.setText("Dodaj");
    jbtnAddEntry.setEnabled(false);
    jbtnAddEntry.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jbtnAddEntryActionPerformed(evt);
      }
    });

    jlblNumber.setText("Numer:");

    jtxfNumber.setColumns(8);
    // The number field's document is built with a pattern of one to sixteen digits, '#' or '*'.
    jtxfNumber.setDocument( new PDocument("^([0-9]|#|\\*){1,16}$") );
    jtxfNumber.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        jtxfNumberKeyPressed(evt);
      }
    });

    // The -2, -1, -2 size triples are GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE and PREFERRED_SIZE,
    // which keep the number field at its preferred width.
    GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
      jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel5Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jlblNumber)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jtxfNumber, -2, -1, -2)
        .addGap(18, 18, 18)
        .addComponent(jbtnAddEntry)
        .addContainerGap(299, Short.MAX_VALUE))
    );
    jPanel5Layout.setVerticalGroup(
      jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel5Layout.createSequentialGroup()
        .addGap(5, 5, 5)
        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jbtnAddEntry)
          .addComponent(jlblNumber)
          .addComponent(jtxfNumber, -2, -1, -2)))
    );

    add(jPanel5, BorderLayout.NORTH);

    // The table model must be an instance of VoiceMailTableModel, because the rest of the panel
    // casts getModel() to it.
    jtblVoiceMail.setModel(new VoiceMailTableModel());
    jtblVoiceMail.setColumnControlVisible(true);
    jtblVoiceMail.setDoubleBuffered(true);
    jtblVoiceMail.setHighlighters(HighlighterFactory.createSimpleStriping());
    jtblVoiceMail.setRowHeight(25);
    jtblVoiceMail.getTableHeader().setReorderingAllowed(false);
    jscpVoiceMail.setViewportView(jtblVoiceMail);

    add(jscpVoiceMail, BorderLayout.CENTER);

    jpnlCards.setLayout(new CardLayout());
    // The names cardEmpty and cardSettings are the keys that updateBottomPanel and
    // updateVoiceMailData pass to CardLayout.show.
    jpnlCards.add(jpnlEmpty, "cardEmpty");

    jpnlSettings.setBorder(BorderFactory.createTitledBorder("Ustawienia szczegółowe"));
    jpnlSettings.setLayout(new BorderLayout());

    jPanel1.setLayout(new GridLayout(5, 1, 30, 0));

    jchbRegisteringNewMessages.setText("Zgłaszanie poczty głosowej");
    jchbRegisteringNewMessages.setHorizontalAlignment(SwingConstants.RIGHT);
    jchbRegisteringNewMessages.setHorizontalTextPosition(SwingConstants.LEFT);
    jchbRegisteringNewMessages.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jchbRegisteringNewMessagesItemStateChanged(evt);
      }
    });
    jPanel1.add(jchbRegisteringNewMessages);

    jchbRecordingEnabled.setText("Nagrywanie wiadomości");
    jchbRecordingEnabled.setHorizontalAlignment(SwingConstants.RIGHT);
    jchbRecordingEnabled.setHorizontalTextPosition(SwingConstants.LEFT);
    jchbRecordingEnabled.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jchbRecordingEnabledItemStateChanged(evt);
      }
    });
    jPanel1.add(jchbRecordingEnabled);

    jchbInformAboutConnect.setText("Powiadomienie o połączeniu");
    jchbInformAboutConnect.setHorizontalAlignment(SwingConstants.RIGHT);
    jchbInformAboutConnect.setHorizontalTextPosition(SwingConstants.LEFT);
    jchbInformAboutConnect.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jchbInformAboutConnectItemStateChanged(evt);
      }
    });
    jPanel1.add(jchbInformAboutConnect);

    jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

    jlblPassword.setText("Hasło");
    jPanel3.add(jlblPassword);

    jpsfPassword.setColumns(8);
    // Later replaced by initPasswordPassField, which attaches the validator to its own new
    // document.
    jpsfPassword.setDocument( new PDocument("^([0-9]){1,8}$") );

    jpsfPassword.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        jpsfPasswordFocusGained(evt);
      }
      public void focusLost(FocusEvent evt) {
        jpsfPasswordFocusLost(evt);
      }
    });
    jPanel3.add(jpsfPassword);

    jPanel1.add(jPanel3);
    jPanel1.add(jLabel5);

    jScrollPane1.setViewportView(jPanel1);

    jpnlSettings.add(jScrollPane1, BorderLayout.CENTER);

    jpnlCards.add(jpnlSettings, "cardSettings");

    add(jpnlCards, BorderLayout.SOUTH);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Sends the checkbox state for the selected model row and mirrors it into that row's data. This
   * also runs when updateBottomPanel loads a row, so it then sends the loaded value.
   */
  private void jchbRegisteringNewMessagesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRegisteringNewMessagesItemStateChanged
    if (controller != null) {
      int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
      if (row >= 0) {
        controller.changeRegisteringNewMessagesRequest(row, jchbRegisteringNewMessages.isSelected());
        ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(row).RegisteringNewMessages = jchbRegisteringNewMessages.isSelected();
      }
    }
  }//GEN-LAST:event_jchbRegisteringNewMessagesItemStateChanged

  private void jchbRecordingEnabledItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRecordingEnabledItemStateChanged
    if (controller != null) {
      int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
      if (row >= 0) {
        controller.changeRecordingEnabledRequest(row, jchbRecordingEnabled.isSelected());
        ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(row).RecordingEnabled = jchbRecordingEnabled.isSelected();
      }
    }
  }//GEN-LAST:event_jchbRecordingEnabledItemStateChanged

  private void jchbInformAboutConnectItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbInformAboutConnectItemStateChanged
    if (controller != null) {
      int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
      if (row >= 0) {
        controller.changeInformAboutConnectRequest(row, jchbInformAboutConnect.isSelected());
        ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(row).InformAboutConnect = jchbInformAboutConnect.isSelected();
      }
    }
  }//GEN-LAST:event_jchbInformAboutConnectItemStateChanged

  /**
   * An echo character of zero shows the digits as typed while the field has focus.
   */
  private void jpsfPasswordFocusGained(FocusEvent evt) {//GEN-FIRST:event_jpsfPasswordFocusGained
    jpsfPassword.setEchoChar((char) 0);
  }//GEN-LAST:event_jpsfPasswordFocusGained

  /**
   * Masks the password again with a visible echo character once focus leaves the field.
   */
  private void jpsfPasswordFocusLost(FocusEvent evt) {//GEN-FIRST:event_jpsfPasswordFocusLost
    jpsfPassword.setEchoChar((char) 9679);
  }//GEN-LAST:event_jpsfPasswordFocusLost

  /**
   * Sends the trimmed number to the controller. On OK it clears the field, which re-runs the
   * add-button check, and selects the last view row. The two other results show an error dialog
   * and keep the text.
   */
  private void jbtnAddEntryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddEntryActionPerformed
    switch (controller.addEntryRequest(jtxfNumber.getText().trim())) {
      case OK:
        jtxfNumber.setText("");
        if (jtblVoiceMail.getRowCount() > 0) {
          jtblVoiceMail.setRowSelectionInterval(jtblVoiceMail.getRowCount() - 1, jtblVoiceMail.getRowCount() - 1);
        }
        break;
      case NUMBER_IN_USE:
        InternalDialog.showError(I18UIManager.getString("NUMBER_IN_USE", "Numer jest już w użyciu."));
        break;
      case SUBSCRIBER_NOT_AVAILABLE:
        InternalDialog.showError(I18UIManager.getString("SUBSCRIBER_NOT_AVAILABLE", "Brak zdefiniowanych abonentów!"));
        break;
    }
  }//GEN-LAST:event_jbtnAddEntryActionPerformed

  private void jtxfNumberKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfNumberKeyPressed
    // Enter acts as a click only while the add button is enabled, so it obeys the same row limit
    // and user-level checks.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER && jbtnAddEntry.isEnabled()) {
      jbtnAddEntry.doClick();
    }
  }//GEN-LAST:event_jtxfNumberKeyPressed

  @Override
  public void updateVoiceMailData(VoiceMailData[] data, String[] extensions) {
    setColumnComboBoxEditor(jtblVoiceMail, ColumnHeader.SUPERVISOR.ordinal(), extensions, true, new PDocument("^$|^([0-9]|#|\\*){1,16}$"));
    ((VoiceMailTableModel) jtblVoiceMail.getModel()).removeAllRows();

    CardLayout card = (CardLayout) jpnlCards.getLayout();
    card.show(jpnlCards, "cardEmpty");

    for (VoiceMailData data1 : data) {
      ((VoiceMailTableModel) jtblVoiceMail.getModel()).addRow(data1);
    }
    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoiceMail)) {
      jbtnAddEntry.setEnabled(checkAddingControls());
    }
  }

  /**
   * Reads the red background that checkDocument sets for invalid text, so the tab is valid
   * whenever the last password check passed.
   */
  public boolean isTabValid() {
    return (jpsfPassword.getBackground() != Color.RED);
  }

  public void updateLocale() {
    jchbRegisteringNewMessages.setText(I18UIManager.getString("jchbRegisteringNewMessages.text", "Zgłaszanie poczty głosowej"));
    jchbRecordingEnabled.setText(I18UIManager.getString("jchbRecordingEnabled.text", "Nagrywanie wiadomości"));
    jchbInformAboutConnect.setText(I18UIManager.getString("jchbInformAboutConnect.text", "Powiadomienie o połączeniu"));
    jlblPassword.setText(I18UIManager.getString("jlblPassword.text", "Hasło"));
    jlblNumber.setText(I18UIManager.getString("jlblNumber.text", jlblNumber.getText()));
    jbtnAddEntry.setText(I18UIManager.getString("jbtnAddEntry.text", jbtnAddEntry.getText()));
    ((TitledBorder) jpnlSettings.getBorder()).setTitle(I18UIManager.getString("jpnlSettings.title", "Ustawienia szczegółowe"));
    // Header values are taken from the model when the columns are created, so the new names are
    // also written into each existing column's header value below.
    ColumnHeader.NUMBER.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER", "Numer poczty"));
    ColumnHeader.DESCRIPTION.setColumnHeader(I18UIManager.getString("ColumnHeader.DESCRIPTION", "Nazwa"));
    ColumnHeader.SUPERVISOR.setColumnHeader(I18UIManager.getString("ColumnHeader.SUPERVISOR", "Nadzorca CTI"));
    ColumnHeader.ACTIVE.setColumnHeader(I18UIManager.getString("ColumnHeader.ACTIVE", "Włączona"));
    ColumnHeader.PROFILE.setColumnHeader(I18UIManager.getString("ColumnHeader.PROFILE", "Profil"));
    ColumnHeader.WELCOME.setColumnHeader(I18UIManager.getString("ColumnHeader.WELCOME", "Powitanie"));
    ColumnHeader.DELETE.setColumnHeader(I18UIManager.getString("ColumnHeader.DELETE", "Usuń"));
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.ACTIVE.ordinal()).setHeaderValue(ColumnHeader.ACTIVE.getColumnHeader());
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESCRIPTION.ordinal()).setHeaderValue(ColumnHeader.DESCRIPTION.getColumnHeader());
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.SUPERVISOR.ordinal()).setHeaderValue(ColumnHeader.SUPERVISOR.getColumnHeader());
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.NUMBER.ordinal()).setHeaderValue(ColumnHeader.NUMBER.getColumnHeader());
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.PROFILE.ordinal()).setHeaderValue(ColumnHeader.PROFILE.getColumnHeader());
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.WELCOME.ordinal()).setHeaderValue(ColumnHeader.WELCOME.getColumnHeader());
    jtblVoiceMail.getTableHeader().getColumnModel().getColumn(ColumnHeader.DELETE.ordinal()).setHeaderValue(ColumnHeader.DELETE.getColumnHeader());
    jtblVoiceMail.getTableHeader().resizeAndRepaint();
    jtblVoiceMail.setLocale(Locale.getDefault());
    updateUI();

  }

  /**
   * Exposes the table itself; view and model indexes stay separate, so callers should convert rows
   * as getSelectedRow does.
   */
  public JTable getTable() {
    return jtblVoiceMail;
  }
}
