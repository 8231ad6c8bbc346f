/*
 * Builds a confirmation panel once, in the constructor. It reads the network settings from the
 * current PbxModel instance and from PbxModel.getOriginalNetwork and lays them out side by side in
 * a three-column grid. A checkbox and Send and Cancel buttons sit under the grid. No method
 * refreshes the grid later. After the dialog closes, callers read the checkbox through
 * isSkipNetworkSelected.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Confirmation of sending the configuration to the PBX: the configuration's network settings next
 * to the PBX's current ones, and the choice to skip the network settings (keep the PBX's).
 */
public class ConfirmSendConfigContentPane extends InternalDialog.ContentPanel {

    /**
     * This checkbox is the only state kept after the constructor finishes. isSkipNetworkSelected
     * reads it back.
     */
    private final JCheckBox jchbSkipNetwork = new JCheckBox();

    /**
     * @param skipNetwork initial state of the "skip network settings" choice
     */
    public ConfirmSendConfigContentPane(boolean skipNetwork) {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ((BorderLayout) getLayout()).setVgap(10);
        add(new JLabel(InternalDialog.toHtml(I18UIManager.getString("jlblInfo.text",
                "Konfiguracja zostanie wysłana do serwera.\nUstawienia sieciowe:"))), BorderLayout.NORTH);

        // Both values start as null, so a missing model gives empty cells instead of an error.
        INetwork network = null;
        INetwork original = null;
        // A ModelNotExistsException is swallowed. If getNetwork succeeded before
        // getOriginalNetwork threw, network is already set and original stays null, so only the
        // server column is blank. If the first call throws, both columns are blank.
        try {
            network = PbxModel.Instance().getNetwork();
            original = PbxModel.getOriginalNetwork();
        } catch (ModelNotExistsException ex) {
        }
        // Zero rows lets the grid add rows as cells come in. The three columns hold the label, the
        // configuration value and the server value, with 10 px horizontal and 2 px vertical gaps.
        // The first row is a header whose corner cell is empty.
        JPanel table = new JPanel(new GridLayout(0, 3, 10, 2));
        table.add(new JLabel(""));
        table.add(new JLabel(I18UIManager.getString("column.config", "Konfiguracja")));
        table.add(new JLabel(I18UIManager.getString("column.server", "Serwer")));
        // Each row passes null for a side whose model is missing. addRow shows whatever type a
        // getter returns through toString.
        addRow(table, I18UIManager.getString("dhcp", "DHCP"), network == null ? null : network.getDhcpEnabled(), original == null ? null : original.getDhcpEnabled());
        addRow(table, I18UIManager.getString("ip", "Adres IP"), network == null ? null : network.getIpAddress(), original == null ? null : original.getIpAddress());
        addRow(table, I18UIManager.getString("mask", "Maska"), network == null ? null : network.getNetMask(), original == null ? null : original.getNetMask());
        addRow(table, I18UIManager.getString("gateway", "Brama"), network == null ? null : network.getGatewayAddress(), original == null ? null : original.getGatewayAddress());
        addRow(table, I18UIManager.getString("dns", "DNS"), network == null ? null : network.getDnsServerAddress(), original == null ? null : original.getDnsServerAddress());
        addRow(table, I18UIManager.getString("port", "Port WWW"), network == null ? null : network.getWWWPort(), original == null ? null : original.getWWWPort());
        add(table, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        jchbSkipNetwork.setText(I18UIManager.getString("jchbSkipNetwork.text", "Pomiń ustawienia sieciowe (zachowaj ustawienia serwera)"));
        // The constructor argument sets the starting state. The user can change it before pressing
        // Send.
        jchbSkipNetwork.setSelected(skipNetwork);
        bottom.add(jchbSkipNetwork, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton jbtnOK = new JButton(I18UIManager.getString("jbtnOK.text", "Wyślij"));
        jbtnOK.addActionListener(e -> close(InternalDialog.ModalResult.OK));
        JButton jbtnCancel = new JButton(I18UIManager.getString("jbtnCancel.text", "Anuluj"));
        jbtnCancel.addActionListener(e -> close(InternalDialog.ModalResult.CANCEL));
        buttons.add(jbtnOK);
        buttons.add(jbtnCancel);
        bottom.add(buttons, BorderLayout.SOUTH);
        add(bottom, BorderLayout.SOUTH);
    }

    /**
     * Always adds exactly three cells, which keeps every value in its column. A null value becomes
     * an empty label rather than the text "null".
     */
    private static void addRow(JPanel table, String name, Object config, Object server) {
        table.add(new JLabel(name));
        table.add(new JLabel(config == null ? "" : config.toString()));
        table.add(new JLabel(server == null ? "" : server.toString()));
    }

    /**
     * Returns the checkbox state at the time of the call, so it can be read after the dialog has
     * been closed.
     */
    public boolean isSkipNetworkSelected() {
        return jchbSkipNetwork.isSelected();
    }
}
