/*
 * Swing panel that lists the announcements supplied by AnnouncementsController in a table. From
 * the table the user can edit a description, replace or delete an announcement, or export its
 * recording to a WAV file. The constructor sets up the table model, column editors and a model
 * listener, then asks the controller for data. The controller reports back through
 * IAnnouncementsView with busyView, readyView and updateView(data), and updateView(data) rebuilds
 * every row. Button cells and the description listener turn user actions into controller requests,
 * and replace and delete also request a fresh updateViewRequest. Column positions are fixed by the
 * Headers ordinals, so index-based and ordinal-based column lookups must agree.
 */
package pl.solletec.Libra.LibraPC.panels.settings.announcements;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalAnnouncementFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class AnnouncementsViewPanel extends JPanel implements AnnouncementsController.IAnnouncementsView {

    /**
     * Receives every request made by this view; it is created in the constructor only after ulc
     * and the table model exist.
     */
    private final AnnouncementsController controller;
    /**
     * Applies user-level restrictions; its level callbacks, defined in the constructor, strip edit
     * rights from the table model.
     */
    private final UserLevelController ulc;

    /**
     * Covers the table with the stacker's message layer, whose text updateLocale sets to the
     * localized refresh message.
     */
    @Override
    public void busyView() {
        stacker.showMessageLayer();
    }

    @Override
    public void readyView() {
        stacker.hideMessageLayer();
    }

    /**
     * Exposes ulc's restriction step to owners of the panel; nothing in this class calls it.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Editor for the description column: a single text field, reused for every cell, whose
     * document is a PDocument created with 31. It hands back the field's untrimmed text; the model
     * listener trims it later.
     */
    private class DescriptionTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;

        private JTextField jtf = new JTextField();

        public DescriptionTableCellEditor() {
            super();
            jtf.setDocument(new PDocument(31));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            jtf.setText(value.toString());
            return jtf;
        }
    }

    private final InternalAnnouncementFileChooser chooser = new InternalAnnouncementFileChooser();
    private final TableColumnsWidthSaver saver;
    private Stacker stacker;
    private JButton jbtnRefresh;
    private JLabel jlblLegend;
    private JPanel jpnlTop;
    private JScrollPane jscpTable;
    private JXTable jtblAnnouncements;

    /**
     * Column order of the table; each ordinal is the column index used by getValueAt, the model
     * listener and updateLocale. The names are mutable and belong to the enum constants
     * themselves, so a rename by updateLocale in one panel is seen by every panel.
     */
    private enum Headers {
        LP("Lp."),
        NAME("Nazwa"),
        DESC("Opis"),
        TIME("Czas trwania"),
        XCHG("Zamień"),
        DEL("Usuń"),
        EXP("Eksportuj");

        private String columnName;

        private Headers(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns the names in ordinal order; the constructor passes them to the model as its
         * header row.
         */
        public static String[] names() {
            return new String[]{LP.getColumnName(), NAME.getColumnName(), DESC.getColumnName(), TIME.getColumnName(), XCHG.getColumnName(), DEL.getColumnName(), EXP.getColumnName()};
        }
    }

    private class AnnouncementsTableModel extends SimpleTableModel {

        public AnnouncementsTableModel(String[] headers, Integer[] editableCols) {
            super(headers, editableCols);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The replace column always reports the current label instead of the stored cell
            // value, so its buttons follow the latest updateLocale without a rebuild.
            if (columnIndex == AnnouncementsViewPanel.Headers.XCHG.ordinal()) {
                return Headers.XCHG.getColumnName();
            } else {
                return super.getValueAt(rowIndex, columnIndex);
            }
        }
    }

    /**
     * Creates new form AnnouncementsViewPanel
     */
    public AnnouncementsViewPanel() {
        initComponents();

        // Indexes 2, 4, 5 and 6 are the description, replace, delete and export columns. The
        // export column accepts edits, so its button editor can start, only for an ONLINE app with
        // an empty or null PBX serial. Otherwise only the description, replace and delete columns
        // are editable.
        if ((LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) && StringToolbox.isEmptyOrNull(LibraPC.getController().getPbxSerial())) {
            jtblAnnouncements.setModel(new AnnouncementsTableModel(Headers.names(), new Integer[]{2, 4, 5, 6}));
        } else {
            jtblAnnouncements.setModel(new AnnouncementsTableModel(Headers.names(), new Integer[]{2, 4, 5}));
        }

        // Level 1 makes no column editable; level 2 does the same only when the announcements
        // panel is not marked editable for the user.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                SimpleTableModel tableModel = (SimpleTableModel) jtblAnnouncements.getModel();
                tableModel.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Announcements)) {
                    level1_User1();
                }
            }
        };

        // Passes this panel as the view the controller reports to.
        controller = new AnnouncementsController(this);

        jtblAnnouncements.getTableHeader().setFont(jtblAnnouncements.getTableHeader().getFont().deriveFont(Font.BOLD));

        jtblAnnouncements.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblAnnouncements.setHighlighters(new Highlighter[]{
                HighlighterFactory.createSimpleStriping()
        });
        // Column 0 holds the row number, so it is kept narrow: 30 pixels preferred, capped at 40.
        jtblAnnouncements.getColumnModel().getColumn(0).setPreferredWidth(30);
        jtblAnnouncements.getColumnModel().getColumn(0).setWidth(30);
        jtblAnnouncements.getColumnModel().getColumn(0).setMaxWidth(40);

        // Built after the column 0 widths are set; it is keyed by the class canonical name and the
        // table name.
        saver = new TableColumnsWidthSaver(jtblAnnouncements, getClass().getCanonicalName(), "jtblAnnouncements");

        jtblAnnouncements.getColumnModel().getColumn(2).setCellEditor(this.new DescriptionTableCellEditor());
        jtblAnnouncements.getColumnModel().getColumn(4).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
        jtblAnnouncements.getColumnModel().getColumn(4).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getEditingRow is the row whose button was pressed; with sorting off it equals
                // the model row. Cancelling the chooser leaves the announcement unchanged and
                // skips the reload.
                int row = jtblAnnouncements.getEditingRow();
                File file = selectFileDialog(0);
                if (file != null) {
                    jtblAnnouncements.clearSelection();
                    controller.setAnnouncementRequest(row, file);
                    controller.updateViewRequest();
                }
            }
        });
        jtblAnnouncements.getColumnModel().getColumn(5).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblAnnouncements.getColumnModel().getColumn(5).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Deletes at once, without a confirmation step, then reloads so the numbering and
                // the remaining rows match the controller's state.
                int row = jtblAnnouncements.getEditingRow();
                jtblAnnouncements.clearSelection();
                controller.delAnnouncementRequest(row);
                controller.updateViewRequest();
            }
        });

        jtblAnnouncements.getColumnModel().getColumn(6).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"));
        jtblAnnouncements.getColumnModel().getColumn(6).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Export downloads the recording through a path built from the zero-based row,
                // e.g. row 2 gives NAND:\announcements\anncmt2.wav. The bytes are written to the
                // chosen file, replacing its contents.
                int row = jtblAnnouncements.getEditingRow();
                System.out.println("export row=" + row);
                File file = selectFileDialog(1);
                if (file != null) {
                    try {
                        String path = "NAND:\\announcements\\anncmt" + row + ".wav";

                        // If the download throws a PBX exception, the output file is never opened;
                        // the error is logged and the path is still printed.
                        try {
                            byte[] bytes = LibraPC.getController().getPbxFileDownload(path);

                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(bytes);
                            fos.close();

                        } catch (PbxOperationException ex) {
                            Logger.getLogger(AnnouncementsViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (PbxNoConnectionException ex) {
                            Logger.getLogger(AnnouncementsViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        System.out.println("file=" + file.getCanonicalPath());
                    } catch (IOException ex) {
                        Logger.getLogger(AnnouncementsViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });

        // Reacts to committed cell edits. The row comes from the table selection, not from the
        // event, so the edited row must be the selected one. column >= 0 filters out ALL_COLUMNS
        // (-1) events, and only UPDATE events pass.
        jtblAnnouncements.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                int row = jtblAnnouncements.getSelectedRow();
                int column = e.getColumn();

                if ((row >= 0) && (column >= 0) && (e.getType() == TableModelEvent.UPDATE)) {
                    row = jtblAnnouncements.convertRowIndexToModel(row);
                    TableModel model = (TableModel) e.getSource();
                    // Trimmed before sending, so "  Intro " is sent as "Intro".
                    String dataStr = model.getValueAt(row, column).toString().trim();

                    // Only the description column leads to a controller request; updates in other
                    // columns are ignored.
                    if (column == Headers.DESC.ordinal()) {
                        System.out.println("changeDescription row=" + row + " dataStr=" + dataStr);
                        changeDescription(row, dataStr);
                    }
                }
            }
        });

        // Stacker wraps the scroll pane and takes the center slot of the layout; its hide action
        // does nothing.
        stacker = new Stacker(jscpTable) {
            @Override
            protected void onHideAction() {
            }
        };

        add(stacker, BorderLayout.CENTER);

        // Starts with the message layer hidden; busyView shows it again while the controller
        // works.
        stacker.hideMessageLayer();

        // Must follow the stacker's creation, because updateLocale sets the stacker's message
        // text.
        updateLocale();

        // Initial load; the rows arrive later through updateView(data).
        controller.updateViewRequest();
    }

    private void changeDescription(int row, String dataStr) {
        controller.changeDescriptionRequest(row, dataStr);
    }

    @Override
    public void updateView(AnnouncementsController.AnnouncementsData data) {
        // Rebuilds from scratch: every row is removed, then one row per list entry is added in
        // list order.
        SimpleTableModel model = (SimpleTableModel) jtblAnnouncements.getModel();
        model.removeAllRows();

        for (int i = 0; i < data.list.size(); i++) {
            AnnouncementsController.AnnouncementsData.AnnouncementData ad = data.list.get(i);
            // The first cell is the 1-based position, e.g. the third entry shows 3. Duration is
            // blank when size is -1 and otherwise shows the controller's length text. The last
            // three cells hold the current button labels.
            model.addRow(new String[]{String.valueOf(i + 1), ad.name, ad.desc, (ad.size == -1) ? "" : ad.length, Headers.XCHG.getColumnName(), Headers.DEL.getColumnName(), Headers.EXP.getColumnName()});
        }

        // Leaves row 0 selected whenever the table has rows; the description listener reads the
        // selected row.
        if (jtblAnnouncements.getRowCount() > 0) {
            jtblAnnouncements.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Public refresh entry point: invokeLater runs the request on the Swing event thread after
     * pending events, whatever thread calls it.
     */
    public void updateView() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                controller.updateViewRequest();
            }
        });
    }

    public void disposeView() {
    }

    /**
     * Re-applies all localized text to the headers, labels and stacker.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Strings come from I18UIManager, with the built-in Polish text as fallback. The refresh
     * button and the legend fall back to their current text instead.
     */
    private void updateLocale() {
        jbtnRefresh.setText(I18UIManager.getString("jbtnRefresh", jbtnRefresh.getText()));

        // Renaming the Headers constants updates the replace column's buttons at once through
        // getValueAt. The delete and export labels change only when updateView next rebuilds the
        // rows.
        Headers.LP.setColumnName(I18UIManager.getString("jtblAnnouncements.LP", "Lp."));
        Headers.NAME.setColumnName(I18UIManager.getString("jtblAnnouncements.NAME", "Nazwa"));
        Headers.DESC.setColumnName(I18UIManager.getString("jtblAnnouncements.DESC", "Opis"));
        Headers.TIME.setColumnName(I18UIManager.getString("jtblAnnouncements.TIME", "Czas trwania"));
        Headers.XCHG.setColumnName(I18UIManager.getString("jtblAnnouncements.XCHG", "Zamień"));
        Headers.DEL.setColumnName(I18UIManager.getString("jtblAnnouncements.DEL", "Usuń"));
        Headers.EXP.setColumnName(I18UIManager.getString("jtblAnnouncements.EXP", "Eksportuj"));

        // Each header is set by ordinal, then the header is resized and repainted so the new text
        // widths take effect.
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.LP.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.LP", "Lp."));
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.NAME.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.NAME", "Nazwa"));
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.DESC.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.DESC", "Opis"));
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.TIME.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.TIME", "Czas trwania"));
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.XCHG.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.XCHG", "Zamień"));
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.DEL.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.DEL", "Usuń"));
        jtblAnnouncements.getColumnModel().getColumn(AnnouncementsViewPanel.Headers.EXP.ordinal()).setHeaderValue(I18UIManager.getString("jtblAnnouncements.EXP", "Eksportuj"));
        jtblAnnouncements.getTableHeader().resizeAndRepaint();

        jlblLegend.setText(I18UIManager.getString("jlblLegend", jlblLegend.getText()));
        jtblAnnouncements.setLocale(Locale.getDefault());
        stacker.setMessage(I18UIManager.getString("refresh", "Odświeżanie danych"));

        // Re-applies the look and feel to this panel so the changed texts are laid out again.
        updateUI();
    }

    /**
     * Builds the fixed layout: table in the center, legend below, refresh button above, with a
     * 12-pixel border and a 12-pixel vertical gap.
     */
    private void initComponents() {

        jscpTable = new JScrollPane();
        jtblAnnouncements = new JXTable();
        jlblLegend = new JLabel();
        jpnlTop = new JPanel();
        jbtnRefresh = new JButton();

        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new BorderLayout(0, 12));

        jtblAnnouncements.setRowHeight(25);
        // Sorting and column reordering are off, so view and model indexes stay equal; the button
        // editors and the fixed column numbers rely on this.
        jtblAnnouncements.setSortable(false);
        jtblAnnouncements.getTableHeader().setReorderingAllowed(false);
        jscpTable.setViewportView(jtblAnnouncements);

        add(jscpTable, BorderLayout.CENTER);

        // Font style 0 is Font.PLAIN.
        jlblLegend.setFont(new Font("Courier New", 0, 12));
        jlblLegend.setText("Akceptowany format plików: WAV, kodek A-Law, próbkowanie 8 kHz, mono, 64 kbit/s");
        add(jlblLegend, BorderLayout.SOUTH);

        jpnlTop.setLayout(new FlowLayout(FlowLayout.LEFT));

        jbtnRefresh.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/refresh.png")));
        jbtnRefresh.setText("Odśwież");
        jbtnRefresh.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnRefreshActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnRefresh);

        add(jpnlTop, BorderLayout.NORTH);
    }

    private void jbtnRefreshActionPerformed(ActionEvent evt) {
        controller.updateViewRequest();
    }

    /**
     * Shows the shared chooser in a modal internal dialog over the main panel's content pane;
     * dialogType is 0 for replacing and 1 for exporting. On OK it returns the chosen file, adding
     * .wav unless the extension is already wav in any case: "intro" becomes "intro.wav", "a.WAV"
     * stays, "a.mp3" becomes "a.mp3.wav". Any other result returns null, which callers treat as
     * cancel.
     */
    private File selectFileDialog(int dialogType) {
        // One chooser serves both actions, so its type is reset and the chooser revalidated before
        // every showing.
        chooser.setDialogType(dialogType);
        chooser.revalidate();

        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), chooser, false, I18UIManager.getString("fileChooser.title", "Wybierz zapowiedź")) == InternalDialog.ModalResult.OK) {
            File file = chooser.getSelectedFile();

            if (!FilenameUtils.getExtension(file.getName()).equalsIgnoreCase("wav")) {
                file = new File(file.toString() + ".wav");
            }
            return file;
        }

        return null;
    }
}
