package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog.ModalResult;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.subscribers.voicemail.VoiceMailIndividualController.VoiceMailData;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class VoiceMailIndividualViewPanel extends JPanel implements VoiceMailIndividualController.IVoiceMailIndividualView {

    private VoiceMailIndividualController controller = null;
    private final UserLevelController ulc;
    private DocumentListener documentListener = new SimpleDocumentAdapter() {

        @Override
        public void executeAction(DocumentEvent e) {

            if (controller != null) {
                int row = jtblVoiceMail.getSelectedRow();               
                if (row >= 0) {
                    final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                    controller.changePasswordRequest(idxByNumber, String.valueOf(jpsfPassword.getPassword()));
                    ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(row).setPassword(String.valueOf(jpsfPassword.getPassword()));
                }

            }

        }
    };
    private JPopupMenu jpmnTable = new JPopupMenu();
    private JMenuItem jmniEnable = new JMenuItem(I18UIManager.getString("all.enable", "Włącz wszystkim"));
    private JMenuItem jmniDisable = new JMenuItem(I18UIManager.getString("all.disable", "Wyłącz wszystkim"));
    private TableColumnsWidthSaver saver;

    public int getSelectedRow() {
        try {
            int row = jtblVoiceMail.getSelectedRow();
            return jtblVoiceMail.convertRowIndexToModel(row);
        } catch (Exception e) {
            return -1;
        }
    }

    public void setSelectedRow(int row) {
        try {
            jtblVoiceMail.setRowSelectionInterval(row, row);
        } catch (Exception e) {
        }
    }
        
    private String[] welcome = {I18UIManager.getString("welcome.standard", "Standardowe"), I18UIManager.getString("welcome.personal", "Osobiste")};
    private String[] profile = {I18UIManager.getString("profile.primary", "Podstawowy"), I18UIManager.getString("profile.adv", "Zaawansowany")};
        
    private enum ColumnHeader {        

        LOCATION("Lokalizacja"),
        NUMBER("Numer"),
        DESCRIPTION("Opis"),
        ACTIVE("Włączona"),
        MOVE("Przeniesienia"),
        PROFILE("Profil"),
        WELCOME("Powitanie");
        private String columnName;

        private ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        private void setColumnHeader(String name) {
            columnName = name;
        }

        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }
    }

    private class VoiceMailCheckBoxTableCellRenderer implements TableCellRenderer {

        private JCheckBox jCheckBox = new JCheckBox();
        private JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

        public VoiceMailCheckBoxTableCellRenderer() {
            jCheckBox.setBackground(new Color(160, 160, 160, 0));
            jCheckBox.setOpaque(true);
            jPanel.setOpaque(true);
            jPanel.add(jCheckBox);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            jCheckBox.setSelected(((Boolean) value).booleanValue());

            if (isSelected) {
                jPanel.setBackground(table.getSelectionBackground());
            } else {
                jPanel.setBackground(table.getBackground());
            }

            return jPanel;
        }
    }

    private class VoiceMailMoveRingTableCellRenderer implements TableCellRenderer {

        private JLabel absolutly;
        private JLabel busy;
        private JLabel answer;
        private JLabel unavailable;
        private JPanel panel;

        public VoiceMailMoveRingTableCellRenderer() {
            absolutly = new JLabel("+", JLabel.CENTER);
            busy = new JLabel("+", JLabel.CENTER);
            answer = new JLabel("+", JLabel.CENTER);
            unavailable = new JLabel("+", JLabel.CENTER);
            panel = new JPanel(new GridLayout(1, 3));
            panel.add(absolutly);
            panel.add(busy);
            panel.add(answer);
            panel.add(unavailable);
            panel.setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            absolutly.setText(value.toString().substring(0, 1));
            busy.setText(value.toString().substring(1, 2));
            answer.setText(value.toString().substring(2, 3));
            unavailable.setText(value.toString().substring(3, 4));

            if (isSelected) {
                panel.setBackground(table.getSelectionBackground());
            } else {
                panel.setBackground(table.getBackground());
            }

            return panel;
        }
    }

    private class VoiceMailTableModel extends AbstractTableModel {

        private ArrayList<VoiceMailData> data = new ArrayList<VoiceMailData>();
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        public Class getColumnClass(int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case ACTIVE:
                    return Boolean.class;
                default:
                    return String.class;
            }
        }

        public boolean isCellEditable(int row, int col) {
            switch (ColumnHeader.convert(col)) {
                case ACTIVE:
                case PROFILE:
                case WELCOME:
                    return isEditable;
                default:
                    return false;
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            try {

                switch (ColumnHeader.convert(columnIndex)) {
                    case ACTIVE:
                        return data.get(rowIndex).getActive();
                    case PROFILE:
                        if (data.get(rowIndex).getStandardProfile()) {
                            return profile[1];
                        } else {
                            return profile[0];
                        }
                    case WELCOME:
                        if (data.get(rowIndex).getStandardWelcomeMessage()) {
                            return welcome[1];
                        } else {
                            return welcome[0];
                        }
                    case LOCATION:
                        return data.get(rowIndex).getLocation();
                    case NUMBER:
                        return data.get(rowIndex).getNumber();
                    case DESCRIPTION:
                        return data.get(rowIndex).getName();
                    case MOVE:
                        return data.get(rowIndex).getMoveRings();
                    default:
                        return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        public void setValueAt(Object value, int row, int col) {
            switch (ColumnHeader.convert(col)) {
                case ACTIVE:
                    data.get(row).setActive(((Boolean) value).booleanValue());
                    break;
                case PROFILE:
                    if (value.toString().equals(profile[0])) {
                        data.get(row).setStandardProfile(false);
                    }else{
                        data.get(row).setStandardProfile(true);
                    }
                    break;
                case WELCOME:
                    if (value.toString().equals(welcome[0])) {
                        data.get(row).setStandardWelcomeMessage(false);
                    }else{
                        data.get(row).setStandardWelcomeMessage(true);
                    }
                    break;
                case LOCATION:
                    data.get(row).setLocation(value.toString());
                    break;
                case NUMBER:
                    data.get(row).setNumber(value.toString());
                    break;
                case DESCRIPTION:
                    data.get(row).setName(value.toString());
                    break;
                case MOVE:
                    data.get(row).setMoveRings(value.toString());
                    break;
                default:
                    break;
            }
            fireTableCellUpdated(row, col);
        }

        public boolean addRow(VoiceMailData o) {
            boolean ans = data.add(o);
            fireTableDataChanged();
            return ans;
        }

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
            while (data.size() > 0) {
                removeRow(0);
            }
        }

        public void enableAll() {
            for (VoiceMailData d : data) {
                d.setActive(true);
            }
            fireTableDataChanged();
        }

        public void disableAll() {
            for (VoiceMailData d : data) {
                d.setActive(false);
            }
            fireTableDataChanged();
        }

        public VoiceMailData getVoiceMailDataAt(int row) {

            try {
                return data.get(row);
            } catch (Exception e) {
                return null;
            }

        }
    }

    public interface PasswordValidatorCallbacks {

        public void onShowErrorMessage();

        public void onConfigDowloadInProgress();
    }

    public static abstract class PasswordValidator extends InputVerifier implements DocumentListener,
            PasswordValidatorCallbacks {

        private static final Pattern PAT = Pattern.compile("^([0-9]){4,8}$");
        private final boolean forceInputVerifierValidOnEmptyString;
        private final String errorMessage;

        public PasswordValidator(boolean forceInputVerifierValidOnEmptyString,
                String errorMessage) {
            this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
            this.errorMessage = errorMessage;
        }

        public static boolean checkString(String s) {
            Matcher m = PAT.matcher(s);
            return m.matches();
        }

        protected abstract void checkDocument(DocumentEvent e);

        public void insertUpdate(DocumentEvent e) {
            checkDocument(e);
        }

        public void removeUpdate(DocumentEvent e) {
            checkDocument(e);
        }

        public void changedUpdate(DocumentEvent e) {
            checkDocument(e);
        }

        @Override
        public boolean verify(JComponent input) {
            JTextComponent field = (JTextComponent) input;
            String text = field.getText();

            if ((forceInputVerifierValidOnEmptyString) && "".equals(text)) {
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
     * Creates new form VoiceMailIndividualViewPanel
     */
    public VoiceMailIndividualViewPanel() {

        initComponents();

        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jbtnCopy.setEnabled(false);
                jchbAfterHandUp.setEnabled(false);
                jchbAfterTime.setEnabled(false);
                jchbInformAboutConnect.setEnabled(false);
                jchbNoPasswordLocally.setEnabled(false);
                jchbRecordingEnabled.setEnabled(false);
                jchbRegisteringNewMessages.setEnabled(false);
                jspnFromHour.setEnabled(false);
                jspnTime.setEnabled(false);
                jspnToHour.setEnabled(false);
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
        controller = new VoiceMailIndividualController(this);

        initPasswordPassField();        

        JSpinnerValidator.addTimeHH_mmValidator(jspnFromHour);
        JSpinnerValidator.addTimeHH_mmValidator(jspnToHour);
        JSpinnerValidator.addTimeHH_mmValidator(jspnTime);

        jpmnTable.add(jmniEnable);
        jpmnTable.add(jmniDisable);

        jmniEnable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        int idx = jtblVoiceMail.getSelectedRow();
                        for (int i = 0; i < jtblVoiceMail.getRowCount(); i++) {
                            jtblVoiceMail.setRowSelectionInterval(i, i);
                            jtblVoiceMail.setValueAt(true, i, ColumnHeader.ACTIVE.ordinal());
                        }
                        if (idx >= 0) {
                            jtblVoiceMail.setRowSelectionInterval(idx, idx);
                        }
                    }
                });
            }
        });

        jmniDisable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        int idx = jtblVoiceMail.getSelectedRow();
                        for (int i = 0; i < jtblVoiceMail.getRowCount(); i++) {
                            jtblVoiceMail.setRowSelectionInterval(i, i);
                            jtblVoiceMail.setValueAt(false, i, ColumnHeader.ACTIVE.ordinal());
                        }
                        if (idx >= 0) {
                            jtblVoiceMail.setRowSelectionInterval(idx, idx);
                        }
                    }
                });
            }
        });

        jtblVoiceMail.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    int col = jtblVoiceMail.columnAtPoint(e.getPoint());
                    if (col == ColumnHeader.ACTIVE.ordinal()) {
                        jpmnTable.show(jtblVoiceMail, e.getX(), e.getY());
                    }
                }
            }
        });

        try {
            jtblVoiceMail.setRowSelectionInterval(0, 0);
        } catch (Exception e) {
        }
        
        ulc.hideLevelImposedComponents();
    }

    private void initPasswordPassField() { 
        
        final Color stdBgColor = jpsfPassword.getBackground();

        jpsfPassword.setDocument(new PDocument("^([0-9]){1,8}$"));

        PasswordValidator passwordValidator = new PasswordValidator(false, I18UIManager.getString("TOO_SHORT_PASS", "Hasło wmymaga conajmniej 4 cyfr!")) {

            public void checkDocument(DocumentEvent e) {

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

            private void changePassword(String passStr) {
                if (controller != null) {
                    int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
                    if (row >= 0) {
                        controller.changePasswordRequest(row, passStr);
                        ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(row).setPassword(String.valueOf(jpsfPassword.getPassword()));
                    }
                }
            }

            public void onShowErrorMessage() {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        int row = jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow());
                        if (row >= 0) {                            
                            updateBottomPanel(row);
                            jtblVoiceMail.requestFocus();
                        }

                    }
                });
            }

            public void onConfigDowloadInProgress() {
                onShowErrorMessage();
            }
        };

        jpsfPassword.getDocument().addDocumentListener(passwordValidator);
        jpsfPassword.setInputVerifier(passwordValidator);

    }

    private void updateBottomPanel(int modelRow) {
        if (modelRow >= 0) {
            CardLayout card = (CardLayout) jpnlCards.getLayout();
            card.show(jpnlCards, "cardSettings");

            VoiceMailData data = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(modelRow);
            if (data != null) {
                jchbRegisteringNewMessages.setSelected(data.getRegisteringNewMessages());
                jchbRecordingEnabled.setSelected(data.getRecordingEnabled());
                jchbNoPasswordLocally.setSelected(data.getNoPasswordLocally());
                jchbAfterHandUp.setSelected(data.getCallBackAfterHandUp());
                jchbAfterTime.setSelected(data.getCallBackAfterTime());
                jchbInformAboutConnect.setSelected(data.getInformAboutConnect());
                jpsfPassword.setText(data.getPassword());
                StringTokenizer st;

                Calendar cal = Calendar.getInstance();
                int hour;
                int minute;

                try {
                    st = new StringTokenizer(data.getCallBackFromHour(), ":");
                    hour = Integer.parseInt(st.nextToken());
                    minute = Integer.parseInt(st.nextToken());
                } catch (Exception ex) {
                    hour = 0;
                    minute = 0;
                }
                cal.clear();
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.get(Calendar.SECOND);
                jspnFromHour.setValue(cal.getTime());

                try {
                    st = new StringTokenizer(data.getCallBackTime(), ":");
                    hour = Integer.parseInt(st.nextToken());
                    minute = Integer.parseInt(st.nextToken());
                } catch (Exception ex) {
                    hour = 0;
                    minute = 0;
                }
                cal.clear();
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.get(Calendar.SECOND);
                jspnTime.setValue(cal.getTime());

                try {
                    st = new StringTokenizer(data.getCallBackToHour(), ":");
                    hour = Integer.parseInt(st.nextToken());
                    minute = Integer.parseInt(st.nextToken());
                } catch (Exception ex) {
                    hour = 0;
                    minute = 0;
                }
                cal.clear();
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.get(Calendar.SECOND);
                jspnToHour.setValue(cal.getTime());
            }
        } else {
            CardLayout card = (CardLayout) jpnlCards.getLayout();
            card.show(jpnlCards, "cardEmpty");
        }

    }

    private void initTable() {

        jtblVoiceMail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Font f = jtblVoiceMail.getTableHeader().getFont();
        jtblVoiceMail.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblVoiceMail.setFont(new Font(f.getName(), f.getStyle(), 12));

        jtblVoiceMail.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblVoiceMail.setRowHeight(25);

        saver = new TableColumnsWidthSaver(jtblVoiceMail, getClass().getCanonicalName(), "jtblVoiceMail");

        jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.NUMBER.ordinal()).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.MOVE.ordinal()).setCellRenderer(new VoiceMailMoveRingTableCellRenderer());
        jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.ACTIVE.ordinal()).setCellRenderer(new VoiceMailCheckBoxTableCellRenderer());
        jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.PROFILE.ordinal()).setCellEditor(new DefaultCellEditor(new JComboBox(profile)));
        jtblVoiceMail.getColumnModel().getColumn(ColumnHeader.WELCOME.ordinal()).setCellEditor(new DefaultCellEditor(new JComboBox(welcome)));

        jtblVoiceMail.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int row = jtblVoiceMail.getSelectedRow();
                    if (row >= 0) {
                        row = jtblVoiceMail.convertRowIndexToModel(row);
                        updateBottomPanel(row);
                    }

                }
            }
        });

        jtblVoiceMail.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {

                if (e.getType() == TableModelEvent.UPDATE) {
                    final int col = e.getColumn();
                    int rowModel = e.getFirstRow();

                    if (rowModel >= 0 && col >= 0) {

                        if (controller != null) {

                            final String number = jtblVoiceMail.getModel().getValueAt(rowModel, 1).toString();

                            final int idxByNumber = controller.getIdxByNumber(number);

                            switch (ColumnHeader.convert(col)) {
                                case ACTIVE:
                                    Boolean b = (Boolean) jtblVoiceMail.getModel().getValueAt(rowModel, col);
                                    VoiceMailData vmd = ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(rowModel);
                                    controller.changeActiveRequest(idxByNumber, b);
                                    vmd.setActive(b);

                                    controller.changeRegisteringNewMessagesRequest(idxByNumber, b);
                                    vmd.setRegisteringNewMessages(b);                                    

                                    controller.changeAfterHandUpRequest(idxByNumber, b);
                                    vmd.setCallBackAfterHandUp(b);
                                    
                                    controller.changeRecordingEnabledRequest(idxByNumber, b);
                                    vmd.setRecordingEnabled(b);

                                    updateBottomPanel(rowModel);

                                    break;
                                case PROFILE:
                                    String s1 = jtblVoiceMail.getModel().getValueAt(rowModel, col).toString();

                                    if (s1.equals(profile[0])) {                                        
                                        controller.changeStandardProfileRequest(idxByNumber, false);
                                    }else{
                                        controller.changeStandardProfileRequest(idxByNumber, true);
                                    }
                                    break;

                                case WELCOME:
                                    String s2 = jtblVoiceMail.getModel().getValueAt(rowModel, col).toString();

                                    if (s2.equals(welcome[0])) {                                        
                                        controller.changeStandardWelcomeMessageRequest(idxByNumber, false);
                                    }else{
                                        controller.changeStandardWelcomeMessageRequest(idxByNumber, true);
                                    }
                                    break;
                            }
                        }
                    }

                }

            }
        });

        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblVoiceMail.getModel());

        // kolumna Lokalizacja
        sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator() {

            public int compare(Object o1, Object o2) {

                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1, v2, div;
                StringTokenizer st1, st2;

                try {
                    st1 = new StringTokenizer(s1, ".");
                    st2 = new StringTokenizer(s2, ".");

                    v1 = 0;
                    v2 = 0;
                    div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                    }
                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                    }

                } catch (Exception e) {
                    return s1.compareTo(s2);
                }

                return v1 - v2;
            }
        });

        jtblVoiceMail.setRowSorter(sorter);
    }

    public void refresh() {

        if (controller != null) {

            int idx = jtblVoiceMail.getSelectedRow();
            controller.refreshVoiceMailRequest();

            try {
                jtblVoiceMail.setRowSelectionInterval(idx, idx);
            } catch (Exception e) {
            }
        } else {
            PLogger.get().severe("controller is null");
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked") // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel5 = new JPanel();
        jbtnCopy = new JButton();
        jscpVoiceMail = new JScrollPane();
        jtblVoiceMail = new JXTable();
        jpnlCards = new JPanel();
        jpnlEmpty = new JPanel();
        jpnlSettings = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jchbRegisteringNewMessages = new JCheckBox();
        jchbAfterHandUp = new JCheckBox();
        jchbRecordingEnabled = new JCheckBox();
        jchbAfterTime = new JCheckBox();
        jchbNoPasswordLocally = new JCheckBox();
        jPanel2 = new JPanel();
        jlblFrom = new JLabel();
        jspnFromHour = new JSpinner();
        jlblTo = new JLabel();
        jspnToHour = new JSpinner();
        jchbInformAboutConnect = new JCheckBox();
        jPanel4 = new JPanel();
        jlblTime = new JLabel();
        jspnTime = new JSpinner();
        jPanel3 = new JPanel();
        jlblPassword = new JLabel();
        jpsfPassword = new JPasswordField();
        jLabel5 = new JLabel();

        setLayout(new BorderLayout(0, 12));

        jPanel5.setLayout(new FlowLayout(FlowLayout.TRAILING));

        jbtnCopy.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"))); // NOI18N
        jbtnCopy.setText("Kopiowanie");
        jbtnCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnCopyActionPerformed(evt);
            }
        });
        jPanel5.add(jbtnCopy);

        add(jPanel5, BorderLayout.NORTH);

        jtblVoiceMail.setModel(new VoiceMailTableModel());
        jtblVoiceMail.setColumnControlVisible(true);
        jtblVoiceMail.setDoubleBuffered(true);
        jtblVoiceMail.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
        jtblVoiceMail.setRowHeight(25);
        jtblVoiceMail.getTableHeader().setReorderingAllowed(false);
        jscpVoiceMail.setViewportView(jtblVoiceMail);

        add(jscpVoiceMail, BorderLayout.CENTER);

        jpnlCards.setLayout(new CardLayout());
        jpnlCards.add(jpnlEmpty, "cardEmpty");

        jpnlSettings.setBorder(BorderFactory.createTitledBorder("Ustawienia szczegółowe"));
        jpnlSettings.setLayout(new BorderLayout());

        jPanel1.setLayout(new GridLayout(5, 1, 30, 0));

        jchbRegisteringNewMessages.setText("Zgłaszanie poczty głosowej");
        jchbRegisteringNewMessages.setHorizontalAlignment(SwingConstants.RIGHT);
        jchbRegisteringNewMessages.setHorizontalTextPosition(SwingConstants.LEFT);
        jchbRegisteringNewMessages.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbRegisteringNewMessagesItemStateChanged(evt);
            }
        });
        jPanel1.add(jchbRegisteringNewMessages);

        jchbAfterHandUp.setText("Oddzwoń po odłożeniu słuchawki");
        jchbAfterHandUp.setHorizontalAlignment(SwingConstants.RIGHT);
        jchbAfterHandUp.setHorizontalTextPosition(SwingConstants.LEFT);
        jchbAfterHandUp.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbAfterHandUpItemStateChanged(evt);
            }
        });
        jPanel1.add(jchbAfterHandUp);

        jchbRecordingEnabled.setText("Nagrywanie wiadomości");
        jchbRecordingEnabled.setHorizontalAlignment(SwingConstants.RIGHT);
        jchbRecordingEnabled.setHorizontalTextPosition(SwingConstants.LEFT);
        jchbRecordingEnabled.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbRecordingEnabledItemStateChanged(evt);
            }
        });
        jPanel1.add(jchbRecordingEnabled);

        jchbAfterTime.setText("W zadanym czasie");
        jchbAfterTime.setHorizontalAlignment(SwingConstants.RIGHT);
        jchbAfterTime.setHorizontalTextPosition(SwingConstants.LEFT);
        jchbAfterTime.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbAfterTimeItemStateChanged(evt);
            }
        });
        jPanel1.add(jchbAfterTime);

        jchbNoPasswordLocally.setText("Brak hasła dla dostępu lokalnego");
        jchbNoPasswordLocally.setHorizontalAlignment(SwingConstants.RIGHT);
        jchbNoPasswordLocally.setHorizontalTextPosition(SwingConstants.LEFT);
        jchbNoPasswordLocally.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbNoPasswordLocallyItemStateChanged(evt);
            }
        });
        jPanel1.add(jchbNoPasswordLocally);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jlblFrom.setText("Od godziny");
        jPanel2.add(jlblFrom);

        jspnFromHour.setModel(new SpinnerDateModel(new Date(1276639200000L), null, null, Calendar.HOUR_OF_DAY));
        jspnFromHour.setEditor(new JSpinner.DateEditor(jspnFromHour, "HH:mm"));
        jspnFromHour.setPreferredSize(new Dimension(60, 20));
        jspnFromHour.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jspnFromHourStateChanged(evt);
            }
        });
        jPanel2.add(jspnFromHour);

        jlblTo.setText("do");
        jPanel2.add(jlblTo);

        jspnToHour.setModel(new SpinnerDateModel(new Date(1276639200000L), null, null, Calendar.HOUR_OF_DAY));
        jspnToHour.setEditor(new JSpinner.DateEditor(jspnToHour, "HH:mm"));
        jspnToHour.setPreferredSize(new Dimension(60, 20));
        jspnToHour.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jspnToHourStateChanged(evt);
            }
        });
        jPanel2.add(jspnToHour);

        jPanel1.add(jPanel2);

        jchbInformAboutConnect.setText("Powiadomienie o połączeniu");
        jchbInformAboutConnect.setHorizontalAlignment(SwingConstants.RIGHT);
        jchbInformAboutConnect.setHorizontalTextPosition(SwingConstants.LEFT);
        jchbInformAboutConnect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbInformAboutConnectItemStateChanged(evt);
            }
        });
        jPanel1.add(jchbInformAboutConnect);

        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jlblTime.setText("Okres");
        jPanel4.add(jlblTime);

        jspnTime.setModel(new SpinnerDateModel(new Date(1276552860000L), null, null, Calendar.MINUTE));
        jspnTime.setEditor(new JSpinner.DateEditor(jspnTime, "HH:mm"));
        jspnTime.setPreferredSize(new Dimension(60, 20));
        jspnTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jspnTimeStateChanged(evt);
            }
        });
        jPanel4.add(jspnTime);

        jPanel1.add(jPanel4);

        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jlblPassword.setText("Hasło");
        jPanel3.add(jlblPassword);

        jpsfPassword.setColumns(8);
        jpsfPassword.setDocument(new PDocument("^([0-9]){1,8}$"));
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

    private void jchbRegisteringNewMessagesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRegisteringNewMessagesItemStateChanged

        if (controller != null) {
            int row = jtblVoiceMail.getSelectedRow();
            if (row >= 0) {
                final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                controller.changeRegisteringNewMessagesRequest(idxByNumber, jchbRegisteringNewMessages.isSelected());
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setRegisteringNewMessages(jchbRegisteringNewMessages.isSelected());
            }

        }
    }//GEN-LAST:event_jchbRegisteringNewMessagesItemStateChanged

    private void jchbRecordingEnabledItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbRecordingEnabledItemStateChanged

        if (controller != null) {
            int row = jtblVoiceMail.getSelectedRow();
            if (row >= 0) {
                final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                controller.changeRecordingEnabledRequest(idxByNumber, jchbRecordingEnabled.isSelected());
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setRecordingEnabled(jchbRecordingEnabled.isSelected());
            }

        }
    }//GEN-LAST:event_jchbRecordingEnabledItemStateChanged

    private void jchbNoPasswordLocallyItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbNoPasswordLocallyItemStateChanged

        if (controller != null) {
            int row = jtblVoiceMail.getSelectedRow();
            if (row >= 0) {
                final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                controller.changeNoPasswordLocallyRequest(idxByNumber, jchbNoPasswordLocally.isSelected());
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setNoPasswordLocally(jchbNoPasswordLocally.isSelected());
            }

        }
    }//GEN-LAST:event_jchbNoPasswordLocallyItemStateChanged

    private void jchbInformAboutConnectItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbInformAboutConnectItemStateChanged
        if (controller != null) {
            int row = jtblVoiceMail.getSelectedRow();
            if (row >= 0) {
                final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                controller.changeInformAboutConnectRequest(idxByNumber, jchbInformAboutConnect.isSelected());
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setInformAboutConnect(jchbInformAboutConnect.isSelected());
            }

        }
    }//GEN-LAST:event_jchbInformAboutConnectItemStateChanged

    private void jchbAfterHandUpItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbAfterHandUpItemStateChanged
        if (controller != null) {
            int row = jtblVoiceMail.getSelectedRow();
            if (row >= 0) {
                final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                controller.changeAfterHandUpRequest(idxByNumber, jchbAfterHandUp.isSelected());
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setCallBackAfterHandUp(jchbAfterHandUp.isSelected());
            }

        }
    }//GEN-LAST:event_jchbAfterHandUpItemStateChanged

    private void jchbAfterTimeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jchbAfterTimeItemStateChanged
        if (controller != null) {
            int row = jtblVoiceMail.getSelectedRow();
            if (row >= 0) {
                final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
                controller.changeAfterTimeRequest(idxByNumber, jchbAfterTime.isSelected());
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setCallBackAfterTime(jchbAfterTime.isSelected());
            }

        }
    }//GEN-LAST:event_jchbAfterTimeItemStateChanged

    private void jspnFromHourStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnFromHourStateChanged
    if (controller != null) {
        int row = jtblVoiceMail.getSelectedRow();
        if (row >= 0) {
            final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) jspnFromHour.getValue());
            controller.changeFromHourRequest(idxByNumber, String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setCallBackFromHour(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
        }

    }

    }//GEN-LAST:event_jspnFromHourStateChanged

    private void jspnToHourStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnToHourStateChanged
    if (controller != null) {
        int row = jtblVoiceMail.getSelectedRow();
        if (row >= 0) {
            final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) jspnToHour.getValue());
            controller.changeToHourRequest(idxByNumber, String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setCallBackToHour(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
        }

    }

    }//GEN-LAST:event_jspnToHourStateChanged

    private void jspnTimeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jspnTimeStateChanged

    if (controller != null) {
        int row = jtblVoiceMail.getSelectedRow();
        if (row >= 0) {
            final int idxByNumber = controller.getIdxByNumber(jtblVoiceMail.getModel().getValueAt(jtblVoiceMail.convertRowIndexToModel(row), ColumnHeader.NUMBER.ordinal()).toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) jspnTime.getValue());
            // a zero-length period is not allowed, revert to the previous value
            if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0) {
                jspnTime.setValue(jspnTime.getNextValue());
            } else {
                controller.changeTimeRequest(idxByNumber, String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
                ((VoiceMailTableModel) jtblVoiceMail.getModel()).getVoiceMailDataAt(jtblVoiceMail.convertRowIndexToModel(row)).setCallBackTime(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            }

        }

    }
    }//GEN-LAST:event_jspnTimeStateChanged

    private void jbtnCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnCopyActionPerformed

        VoiceMailCopyContentPanel vmccp = new VoiceMailCopyContentPanel(controller.getData());

        final int selectedRow = jtblVoiceMail.getSelectedRow();

        if (selectedRow >= 0) {
            vmccp.setSelectedExtFrom(jtblVoiceMail.convertRowIndexToModel(jtblVoiceMail.getSelectedRow()));
        }

        ModalResult result = InternalDialog.showModal(this.getRootPane().getContentPane(), vmccp, true, I18UIManager.getString("VoiceMailCopyContentPanel", "Kopiowanie ustawień poczty głosowej"));
        if (result == ModalResult.OK) {
            controller.copyVoiceMailSettings(vmccp.getExtFrom(), vmccp.getExtTo(), vmccp.getVoiceMailCopyProperties());
            controller.refreshVoiceMailRequest();
            if (selectedRow >= 0) {
                jtblVoiceMail.setRowSelectionInterval(selectedRow, selectedRow);
            }
        }
    }//GEN-LAST:event_jbtnCopyActionPerformed

    private void jpsfPasswordFocusGained(FocusEvent evt) {//GEN-FIRST:event_jpsfPasswordFocusGained
        jpsfPassword.setEchoChar('\u0000');
    }//GEN-LAST:event_jpsfPasswordFocusGained

    private void jpsfPasswordFocusLost(FocusEvent evt) {//GEN-FIRST:event_jpsfPasswordFocusLost
        jpsfPassword.setEchoChar('\u25CF');
    }//GEN-LAST:event_jpsfPasswordFocusLost

    public void updateVoiceMailData(VoiceMailData[] data) {
        ((VoiceMailTableModel) jtblVoiceMail.getModel()).removeAllRows();

        jbtnCopy.setEnabled(data.length > 0
                && ulc.isPanelEditable(RestrictedPanel.VoiceMail));

        CardLayout card = (CardLayout) jpnlCards.getLayout();
        card.show(jpnlCards, "cardEmpty");

        for (int i = 0; i < data.length; i++) {
            ((VoiceMailTableModel) jtblVoiceMail.getModel()).addRow(data[i]);
        }
    }

    public boolean isTabValid() {
        return jpsfPassword.getBackground() != Color.RED;
    }

    public void updateLocale() {

        //przyciski
        jbtnCopy.setText(I18UIManager.getString("jbtnCopy", jbtnCopy.getText()));

        // checkboxes
        jchbRegisteringNewMessages.setText(I18UIManager.getString("jchbRegisteringNewMessages.text", "Zgłaszanie poczty głosowej"));
        jchbAfterHandUp.setText(I18UIManager.getString("jchbAfterHandUp.text", "Oddzwoń po odłożeniu słuchawki"));
        jchbRecordingEnabled.setText(I18UIManager.getString("jchbRecordingEnabled.text", "Nagrywanie wiadomości"));
        jchbAfterTime.setText(I18UIManager.getString("jchbAfterTime.text", "W zadanym czasie"));
        jchbNoPasswordLocally.setText(I18UIManager.getString("jchbNoPasswordLocally.text", "Brak hasła dla dostępu lokalnego"));
        jchbInformAboutConnect.setText(I18UIManager.getString("jchbInformAboutConnect.text", "Powiadomienie o połączeniu"));

        // labels
        jlblFrom.setText(I18UIManager.getString("jlblFrom.text", "Od godziny"));
        jlblTo.setText(I18UIManager.getString("jlblTo.text", "do"));
        jlblTime.setText(I18UIManager.getString("jlblTime.text", "Okres"));
        jlblPassword.setText(I18UIManager.getString("jlblPassword.text", "Hasło"));

        // border
        ((TitledBorder) jpnlSettings.getBorder()).setTitle(I18UIManager.getString("jpnlSettings.title", "Ustawienia szczegółowe"));

        // table header
        ColumnHeader.ACTIVE.setColumnHeader(I18UIManager.getString("ColumnHeader.ACTIVE", "Włączona"));
        ColumnHeader.DESCRIPTION.setColumnHeader(I18UIManager.getString("ColumnHeader.DESCRIPTION", "Opis"));
        ColumnHeader.LOCATION.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION", "Lokalizacja"));
        ColumnHeader.MOVE.setColumnHeader(I18UIManager.getString("ColumnHeader.MOVE", "Przeniesienia"));
        ColumnHeader.NUMBER.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER", "Numer"));
        ColumnHeader.PROFILE.setColumnHeader(I18UIManager.getString("ColumnHeader.PROFILE", "Profil"));
        ColumnHeader.WELCOME.setColumnHeader(I18UIManager.getString("ColumnHeader.WELCOME", "Powitanie"));

        for (TableColumn column : jtblVoiceMail.getColumns(true)) {
            column.setHeaderValue(ColumnHeader.values()[column.getModelIndex()].getColumnHeader());
        }

        jtblVoiceMail.getTableHeader().resizeAndRepaint();
        jtblVoiceMail.setLocale(Locale.getDefault());

        updateUI();
    }

    public JTable getTable() {
        return (JTable) jtblVoiceMail;
    }

    public void stopEditingSpinner() {
        if (jtblVoiceMail.getSelectedRow() > 0) {
            jspnFromHour.grabFocus();
            jspnTime.grabFocus();
            jspnToHour.grabFocus();
        }

    }
    // Variables declaration//GEN-BEGIN:variables
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JButton jbtnCopy;
    private JCheckBox jchbAfterHandUp;
    private JCheckBox jchbAfterTime;
    private JCheckBox jchbInformAboutConnect;
    private JCheckBox jchbNoPasswordLocally;
    private JCheckBox jchbRecordingEnabled;
    private JCheckBox jchbRegisteringNewMessages;
    private JLabel jlblFrom;
    private JLabel jlblPassword;
    private JLabel jlblTime;
    private JLabel jlblTo;
    private JPanel jpnlCards;
    private JPanel jpnlEmpty;
    private JPanel jpnlSettings;
    private JPasswordField jpsfPassword;
    private JScrollPane jscpVoiceMail;
    private JSpinner jspnFromHour;
    private JSpinner jspnTime;
    private JSpinner jspnToHour;
    private JXTable jtblVoiceMail;
    // End of variables declaration//GEN-END:variables
}
