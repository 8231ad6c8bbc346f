/*
 * Saves a JTable's column widths to a per-table file under the user's home directory and puts them
 * back when the table is built again. The constructor works out the path, then initColsWidth
 * either applies the widths read from the file or, when none could be read, writes the table's
 * current widths. After that, a column-model listener rewrites the file on every width change. The
 * isSaveEnabled flag gates every write, and loadColsWidth can be called again from outside to
 * re-apply the last widths read or saved.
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

public class TableColumnsWidthSaver {

    private final JTable table;
    /**
     * One width per column-model index. It stays null until a file is read or the first save runs.
     */
    private ArrayList<Integer> colsWidth = null;
    private String dirPath = null;
    private String fileName = null;
    /**
     * While false, saveColsWidth does nothing, so neither the file nor colsWidth changes.
     */
    private boolean isSaveEnabled = true;
    private final static String SETTINGS_DIRECTORY = System.getProperty("user.home") + "/.librapc";

    public TableColumnsWidthSaver(JTable jtable, String dirPath, String tableName) {

        table = jtable;
        // Dots in dirPath become folders, so "a.b" becomes SETTINGS_DIRECTORY + "/a/b", and the
        // file is tableName + ".tcw" inside it.
        this.dirPath = SETTINGS_DIRECTORY + "/" + dirPath.replace('.', '/');
        this.fileName = tableName + ".tcw";

        // The listener is added after this call, so applying the loaded widths here does not
        // immediately save them back.
        initColsWidth();

        jtable.getColumnModel().addColumnModelListener(new TableColumnModelExtListener() {
                        
            @Override
            public void columnPropertyChange(PropertyChangeEvent pce) {
            }

            @Override
            public void columnAdded(TableColumnModelEvent tcme) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent tcme) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent tcme) {
                
            }

            @Override
            public void columnMarginChanged(ChangeEvent ce) {
                
                // Swing reports a column width change as a margin change, so the file is rewritten
                // on each event, including every step of a drag resize.
                saveColsWidth();
                
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent lse) {
            }
        });
    }
    
    /**
     * Reading must come first: a null colsWidth afterwards means nothing usable was read, and the
     * current widths are then saved as the starting file.
     */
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
            // A fresh list is built in current column order, so a column that has been moved is
            // saved at its new position.
            colsWidth = new ArrayList<>();
            
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                colsWidth.add(columnModel.getColumn(i).getWidth());
            }
            saveSettings();
        }
    }
    
    /**
     * A missing file is expected on first use and leaves colsWidth null. Other read errors are
     * logged and also leave it null, which makes initColsWidth overwrite the file.
     */
    private void loadSettings() {
        ObjectInputStream ois = null;
        
        try {
            ois = new ObjectInputStream(new FileInputStream(dirPath + "/" + fileName));
            colsWidth = (ArrayList<Integer>) ois.readObject();
        } catch (FileNotFoundException e) {
            // no saved widths yet
        } catch (IOException | ClassNotFoundException ex) {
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
            // mkdirs creates the whole SETTINGS_DIRECTORY/... chain on the first save.
            if (!dir.exists()) { dir.mkdirs(); }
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

    /**
     * Saved widths are applied as preferred widths by index. For example, with 3 saved widths and
     * 5 columns, columns 3 and 4 keep their widths and the out-of-range lookups are ignored.
     * doLayout then makes the table apply them.
     */
    public void loadColsWidth() {
        if (colsWidth != null) {
            TableColumnModel columnModel = table.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                try {
                    columnModel.getColumn(i).setPreferredWidth(colsWidth.get(i));
                } catch (IndexOutOfBoundsException e) {
                    // fewer saved widths than columns
                }                
            }
            table.doLayout();
        }
    }
    
    public void setSaveEnabled(boolean enabled) {
        this.isSaveEnabled = enabled;
    }

}
