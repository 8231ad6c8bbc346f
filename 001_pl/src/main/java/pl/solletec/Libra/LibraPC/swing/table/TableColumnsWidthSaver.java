/*
 * Saves the column widths of one JTable to a file for that table under the user's home folder, and
 * restores them later. The constructor first reads the file. If the file exists, the stored widths
 * are applied; if not, the current widths are written out at once. A column model listener then
 * rewrites the file on each margin change, unless saving has been switched off with
 * setSaveEnabled. colsWidth is shared by the load and save paths and is stored with Java object
 * serialization.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.event.TableColumnModelExtListener;

/**
 * Mechanizm zapisu i odtwarzania szerokości kolumn tabeli.
 */
public class TableColumnsWidthSaver {

    private static final String SETTINGS_DIRECTORY = System.getProperty("user.home") + "/.librapc";
    private final JTable table;
    /**
     * Widths in column-model order; null until a file is read or the widths are captured.
     */
    private ArrayList<Integer> colsWidth = null;
    private String dirPath = null;
    private String fileName = null;
    private boolean isSaveEnabled = true;

    public TableColumnsWidthSaver(JTable jtable, String dirPath, String tableName) {
        this.table = jtable;
        // Dots become folder separators, so a dirPath of "a.b" with table name "t" gives
        // ~/.librapc/a/b/t.tcw.
        this.dirPath = SETTINGS_DIRECTORY + "/" + dirPath.replace('.', '/');
        this.fileName = tableName + ".tcw";

        initColsWidth();

        jtable.getColumnModel().addColumnModelListener(new TableColumnModelExtListener() {

            @Override
            public void columnPropertyChange(PropertyChangeEvent pce) {
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                // Width changes arrive here, and each one rewrites the whole file with the current
                // widths of every column.
                saveColsWidth();
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });
    }

    private void initColsWidth() {
        loadSettings();
        if (colsWidth != null) {
            loadColsWidth();
        } else {
            saveColsWidth();
        }
    }

    private void saveColsWidth() {
        if (isSaveEnabled) {
            TableColumnModel columnModel = table.getColumnModel();
            // A new list replaces the old one, so columns that have been removed leave no stale
            // entries.
            colsWidth = new ArrayList<Integer>();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                colsWidth.add(columnModel.getColumn(i).getWidth());
            }
            saveSettings();
        }
    }

    private void loadSettings() {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(dirPath + "/" + fileName));
            // A missing file leaves colsWidth null, which makes initColsWidth write the current
            // widths. Other read errors are only logged.
            colsWidth = (ArrayList<Integer>) ois.readObject();
        } catch (FileNotFoundException e) {
            // BRAK PLIKU KONFIGURACYJNEGO
        } catch (IOException ex) {
            Logger.getLogger(TableColumnsWidthSaver.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(TableColumnsWidthSaver.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TableColumnsWidthSaver.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // Creates any missing parent folders before the output stream is opened.
                dir.mkdirs();
            }
            oos = new ObjectOutputStream(new FileOutputStream(dirPath + "/" + fileName));
            oos.writeObject(colsWidth);
            oos.close();

        } catch (IOException ex) {
            Logger.getLogger(TableColumnsWidthSaver.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TableColumnsWidthSaver.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void loadColsWidth() {
        if (colsWidth != null) {
            TableColumnModel columnModel = table.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                try {
                    // Columns past the end of the stored list keep their width, because the caught
                    // exception skips them. Extra stored entries are ignored.
                    columnModel.getColumn(i).setPreferredWidth(colsWidth.get(i));
                } catch (IndexOutOfBoundsException e) {
                }
            }
            // Lays the table out again so the new preferred widths take effect.
            table.doLayout();
        }
    }

    /**
     * Only stops future writes; the file and colsWidth keep what they already hold.
     */
    public void setSaveEnabled(boolean enabled) {
        isSaveEnabled = enabled;
    }
}
