/*
 * Abstract Swing table cell editor that shows one button, optionally with an icon loaded from the
 * classpath, inside a padded panel coloured to match the row's selection state. The button reports
 * its clicks to this editor, so each subclass supplies actionPerformed. JTable calls
 * getTableCellEditorComponent when editing starts, which sets the button label from the cell
 * value. It later reads getCellEditorValue, which hands that same label back.
 */
package pl.solletec.Libra.LibraLauncher.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public abstract class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private JButton jbtnButton;
    /**
     * Classpath paths of icons meant for the buttonStyle constructor argument.
     */
    public static final String BUTTON_EDIT       = "/pl/solletec/Libra/LibraLauncher/gui/icons/edit.png";
    public static final String BUTTON_DUPLICATE  = "/pl/solletec/Libra/LibraLauncher/gui/icons/duplicate.png";
    public static final String BUTTON_REMOVE     = "/pl/solletec/Libra/LibraLauncher/gui/icons/remove.png";

    public ButtonCellEditor() {
        jbtnButton=new JButton();
        jbtnButton.setSize(new Dimension(100,18));
        jbtnButton.setPreferredSize(new Dimension(100,18));
        jbtnButton.setMaximumSize(new Dimension(125,18));
        jbtnButton.addActionListener(this);
    }

    public ButtonCellEditor(String buttonStyle) {
        // getResource resolves buttonStyle from the classpath root when it starts with a slash, as
        // all three constants do.
        jbtnButton=new JButton(new ImageIcon(this.getClass().getResource(buttonStyle)));
        jbtnButton.setSize(new Dimension(100,18));
        jbtnButton.setPreferredSize(new Dimension(100,18));
        jbtnButton.setMaximumSize(new Dimension(125,18));
        jbtnButton.addActionListener(this);
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the label set from the cell value, so a finished edit writes the same string
        // back to the model.
        return jbtnButton.getText();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null cell value throws here, since toString is called on it.
        jbtnButton.setText(value.toString());
        jbtnButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnButton.setIconTextGap(10);
        jbtnButton.setDoubleBuffered(true);

        // A new panel is built on each call, so its colours follow the selection state of the row
        // being edited.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(3, 3, 3, 3));

        if (isSelected) {

            panel.setBackground(table.getSelectionBackground());
            panel.setForeground(table.getSelectionForeground());
        }
        else {

            panel.setBackground(table.getBackground());
            panel.setForeground(table.getForeground());
        }

        GridBagConstraints c;
        c = new GridBagConstraints();
        c.fill           = GridBagConstraints.HORIZONTAL;
        c.weightx        = 1;
        c.weighty        = 1;

        panel.add(jbtnButton,c);
        // The marker value NOBUTTON yields a blank label, so that cell shows no button to click.
        return (value.toString().equals("NOBUTTON")) ? new JLabel() : panel;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Any event, including a single mouse click, starts editing, so one click is enough to
        // bring up the button.
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }
}
