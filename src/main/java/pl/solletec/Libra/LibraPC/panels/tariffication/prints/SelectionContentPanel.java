/*
 * Shows a list of strings as check boxes inside an internal dialog and reports which ones the user
 * ticked. Each CheckableItem carries its own checked flag, separate from the JList's single-row
 * selection, and CheckListRenderer draws that flag. A click with any button but the right toggles
 * the item under the pointer, and the right button opens a menu to check all, none or invert.
 * Callers load items through a setList overload, the user presses OK or Cancel to close with that
 * modal result, and the flags are read back by text or by index.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class SelectionContentPanel extends InternalDialog.ContentPanel {

    /**
     * Pairs one entry's text with a check flag kept only here; JList selection never changes it,
     * only the click handler, the popup actions and setList(Map) do.
     */
    private class CheckableItem {

        private String text;
        private boolean isSelected;

        public CheckableItem(String text) {
            this.text = text;
            isSelected = false;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * One JCheckBox instance paints every cell: each call resets its state from the item and
     * returns itself, so nothing from the previous cell carries over. The check mark follows the
     * item's own flag; the isSelected and hasFocus arguments are not consulted.
     */
    private class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean hasFocus) {
            setOpaque(true);
            setEnabled(list.isEnabled());
            // Throws ClassCastException if the model holds anything but CheckableItem; every path
            // in this class that fills the list builds CheckableItem arrays.
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }
    /**
     * Right-click menu whose three items act on every entry of the list at once.
     */
    private JPopupMenu jpmnSelection = new JPopupMenu();
    private JMenuItem jmniAll = new JMenuItem(I18UIManager.getString("jmniAll.text", "Wszyscy"));
    private JMenuItem jmniNone = new JMenuItem(I18UIManager.getString("jmniNone.text", "Nikt"));
    private JMenuItem jmniRevers = new JMenuItem(I18UIManager.getString("jmniRevers.text", "Odwróć"));
    
    public SelectionContentPanel() {
        // Must come first: the listeners and the OK label lookup below use components that
        // initComponents creates.
        initComponents();

        jpmnSelection.add(jmniAll);
        jpmnSelection.add(jmniNone);
        jpmnSelection.add(jmniRevers);

        jmniAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Flags change on the existing item objects, and those same objects go back through
               // setListData, which installs a fresh model so the list redraws with the new check
               // marks.
               ListModel model = jlstGroups.getModel();
               CheckableItem chi[] = new CheckableItem[model.getSize()];
               for (int i=0; i<model.getSize(); i++)
               {
                   chi[i] = (CheckableItem)model.getElementAt(i);
                   chi[i].setSelected(true);
               }
               jlstGroups.setListData(chi);               
            }
        });

        jmniNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               ListModel model = jlstGroups.getModel();
               CheckableItem chi[] = new CheckableItem[model.getSize()];
               for (int i=0; i<model.getSize(); i++)
               {
                   chi[i] = (CheckableItem)model.getElementAt(i);
                   chi[i].setSelected(false);
               }
               jlstGroups.setListData(chi);
            }
        });

        jmniRevers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               ListModel model = jlstGroups.getModel();
               CheckableItem chi[] = new CheckableItem[model.getSize()];
               for (int i=0; i<model.getSize(); i++)
               {
                   chi[i] = (CheckableItem)model.getElementAt(i);
                   // Inverts each flag on its own, e.g. checked [yes, no, no] becomes [no, yes,
                   // yes].
                   chi[i].setSelected(!chi[i].isSelected());
               }
               jlstGroups.setListData(chi);
            }
        });

        // Looks up the OK label by key, passing the text that initComponents already set on the
        // button.
        jbtnOk.setText( I18UIManager.getString("jbtnOk.text", jbtnOk.getText()) );
        jbtnCancel.setText( I18UIManager.getString("jbtnCancel.text","Anuluj") );

        jlstGroups.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (!SwingUtilities.isRightMouseButton(e)) // any button but the right one toggles the item
                {
                    ListModel model = jlstGroups.getModel();
                    // An empty model is skipped because locationToIndex returns -1 then, and
                    // getElementAt(-1) would fail. For a non-empty list the nearest cell is
                    // returned, so a click below the last row toggles that last row.
                    if (model.getSize() > 0) {
                        int index = jlstGroups.locationToIndex(e.getPoint());
                        CheckableItem item = (CheckableItem)jlstGroups.getModel().
                                getElementAt(index);
                        // Flipped in place with no model event, so the list is not notified; the
                        // repaint queued on the event thread afterwards redraws the check box.
                        item.setSelected(!item.isSelected());
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                jlstGroups.repaint();
                            }
                        });
                    }
                }
                else // right button
                {
                    // Opens the all/none/invert menu at the click's coordinates.
                    jpmnSelection.show(jScrollPane1, e.getX(), e.getY());                   
                }
            }
        });
    }

    /**
     * Replaces the entries with one unchecked item per string, in list order; duplicates stay
     * separate entries and a null list fails at size(). E.g. [A, B] shows two empty check boxes.
     */
    public void setList(List<String> list) {
        jlstGroups.removeAll();

        int i = 0;
        CheckableItem chi[] = new CheckableItem[list.size()];
        for (String e : list) {
            chi[i] = new CheckableItem(e);
            i++;
        }
        jlstGroups.setListData(chi);        
    }

    /**
     * Texts of the checked entries in display order; empty when none is checked or the list has no
     * entries.
     */
    public List<String> getSelectedList() {
        List<String> list = new ArrayList();
        ListModel model = jlstGroups.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            CheckableItem chi = (CheckableItem) model.getElementAt(i);
            if (chi.isSelected)
                list.add(chi.toString());
        }
        return list;
    }

    /**
     * Positions of the checked entries in ascending order as a plain int array; e.g. flags [true,
     * false, true] give {0, 2}.
     */
    public int[] getSelectedIndexesList() {
        List<Integer> list = new ArrayList();
        ListModel model = jlstGroups.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            CheckableItem chi = (CheckableItem) model.getElementAt(i);
            if (chi.isSelected)
                list.add(i);
        }
        
        // Unboxes the collected Integers into the array that is returned.
        int indexes[] = new int[list.size()];
        for (int i=0; i<list.size(); i++)
        {
           indexes[i] = list.get(i);  
        }
        
        return indexes;
    }

    /**
     * Replaces the entries from the map, ticking each per its value; entry order is whatever the
     * map's iteration gives, so a HashMap yields no fixed order. A null value fails when unboxed
     * for setSelected.
     */
    public void setList(Map<String,Boolean> map) {
        // Writes the entry count to standard output on every call.
        System.out.println("setList: map.size()="+map.size());
        jlstGroups.removeAll();

        int i = 0;
        CheckableItem chi[] = new CheckableItem[map.size()];
        for (Map.Entry<String, Boolean> e : map.entrySet()) {
            chi[i] = new CheckableItem(e.getKey());
            chi[i].setSelected(e.getValue());
            i++;
        }
        jlstGroups.setListData(chi);
    }

    /**
     * Maps every entry's text to its flag, checked or not; entries sharing a text collapse to one
     * key and the later one wins, e.g. x=true then x=false gives {x=false}.
     */
    public Map<String,Boolean> getSelectedMap() {
        Map<String,Boolean> map = new HashMap();
        ListModel model = jlstGroups.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            CheckableItem chi = (CheckableItem) model.getElementAt(i);
            map.put(chi.toString(), chi.isSelected);
        }
        return map;
    }

    /**
     * Maps every position from 0 to size-1 to its flag, so unchecked entries appear with false
     * instead of being left out.
     */
    public Map<Integer,Boolean> getSelectedIndexesMap() {
        Map<Integer,Boolean> map = new HashMap();
        ListModel model = jlstGroups.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            CheckableItem chi = (CheckableItem) model.getElementAt(i);
            map.put(i, chi.isSelected);
        }
        return map;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jbtnOk = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jlstGroups = new javax.swing.JList<>();
        jbtnCancel = new javax.swing.JButton();

        jbtnOk.setText("OK");
        jbtnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnOkActionPerformed(evt);
            }
        });

        // Limits the JList's own selection to one row; the ticks come from the items' flags, not
        // from this selection.
        jlstGroups.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jlstGroups.setCellRenderer(new CheckListRenderer());
        
        jScrollPane1.setViewportView(jlstGroups);

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane stretches both ways, preferring 308 wide and 252 high with no upper
        // limit, with OK and Cancel side by side at the bottom right, baseline-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jbtnOk)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnCancel)
                    .addComponent(jbtnOk))
                .addContainerGap())
        );
    }

    private void jbtnOkActionPerformed(java.awt.event.ActionEvent evt) {                                       

        // Ends the dialog reporting OK; the item flags are left as the user set them.
        close(InternalDialog.ModalResult.OK);
    }                                      

    private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt) {                                           

        // Reports CANCEL; flags toggled before this stay set on the items, so getters called after
        // cancelling still see them.
        close(InternalDialog.ModalResult.CANCEL);
    }                                          

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnCancel;
    private javax.swing.JButton jbtnOk;
    private javax.swing.JList jlstGroups;
}
