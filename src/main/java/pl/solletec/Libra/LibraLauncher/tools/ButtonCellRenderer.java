/*
 * Paints a table cell as a button, optionally with a classpath icon, inside a padded panel whose
 * background follows selection and focus. It only paints: one button instance is reconfigured for
 * every cell. Its enabled state, label and icon layout are therefore set on each call rather than
 * once. A cell whose value is NOBUTTON is drawn as an empty label.
 */
package pl.solletec.Libra.LibraLauncher.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class ButtonCellRenderer implements TableCellRenderer  {

    private JButton jbtnButton;
    /**
     * Light blue background that replaces the normal or selection colour on the focused cell.
     */
    private static final Color  FOCUS_COLOR = new Color(169,169,245);
    public static final String BUTTON_EDIT       = "/pl/solletec/Libra/LibraLauncher/gui/icons/edit.png";
    public static final String BUTTON_DUPLICATE  = "/pl/solletec/Libra/LibraLauncher/gui/icons/duplicate.png";
    public static final String BUTTON_REMOVE     = "/pl/solletec/Libra/LibraLauncher/gui/icons/remove.png";

    //Standardowy konstruktor
    public ButtonCellRenderer(){
        jbtnButton=new JButton();
        jbtnButton.setSize(new Dimension(100,18));
        jbtnButton.setPreferredSize(new Dimension(100,18));
        jbtnButton.setMaximumSize(new Dimension(125,18));
    }

    //Definicja przycisku na komórce
    public ButtonCellRenderer(String buttonStyle){
        jbtnButton=new JButton(new ImageIcon(this.getClass().getResource(buttonStyle)));
        jbtnButton.setSize(new Dimension(100,18));
        jbtnButton.setPreferredSize(new Dimension(100,18));
        jbtnButton.setMaximumSize(new Dimension(125,18));
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column
        ) {

        //Włączamy przycisk, lub nie, podstawień do edytowalności komórki
        jbtnButton.setEnabled(table.isCellEditable(row, column));

        //Wartość przycisku
        jbtnButton.setText(value.toString());

        //Ikona przycisku
        jbtnButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnButton.setIconTextGap(10);
        jbtnButton.setDoubleBuffered(true);

        JPanel panel = new JPanel(new GridBagLayout());

        panel.setBorder(new EmptyBorder(3, 3, 3, 3));

        // Selected rows take the table's selection colours, all others its normal colours.
        if (isSelected) {

            panel.setBackground(table.getSelectionBackground());
            panel.setForeground(table.getSelectionForeground());
        }

        else{

            panel.setBackground(table.getBackground());
            panel.setForeground(table.getForeground());
        }

        // Checked after selection, so a focused cell gets the focus colour even when it is also
        // selected; the foreground stays as chosen above.
        if (hasFocus){

            panel.setBackground(FOCUS_COLOR);
        }

        GridBagConstraints c;
        c = new GridBagConstraints();
        c.fill           = GridBagConstraints.HORIZONTAL;
        c.weightx        = 1;
        c.weighty        = 1;
        // The shared button is added to each new panel, which takes it out of the panel built on
        // the previous call.
        panel.add(jbtnButton,c);

        // For NOBUTTON the button is still configured, but a blank label is returned, so the cell
        // paints empty.
        return (value.toString().equals("NOBUTTON")) ? new JLabel() : panel;
    }
}
