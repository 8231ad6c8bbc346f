/*
 * Lets the user pick an .lcg file with a file chooser and hands it to FileController, which this
 * panel creates with itself as the IFileView callback. The folder of the last chosen file is kept
 * so the next chooser opens there. Controller callbacks come back as a "processStatus" property
 * change for whoever listens to the panel, or as an error dialog queued on the event dispatch
 * thread.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import pl.solletec.Libra.LibraLauncher.controllers.FileController;
import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;
import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;

/**
 * "Config file" tab: choice of a configuration file and the offline start of LibraPC.
 */
public class FileView extends JPanel implements IFileView, I18NListener {

    private final FileController controller;
    /**
     * Null makes JFileChooser open in the user's default directory; after each approved choice it
     * holds that file's parent folder.
     */
    private File directory = null;
    private JLabel jlblInfo;
    private JButton jbtnOpen;

    public FileView() {
        controller = new FileController(this);
        initComponents();
    }

    private ResourceBundle bundle() {
        return ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle");
    }

    private void initComponents() {
        ResourceBundle bundle = bundle();
        jlblInfo = new JLabel(bundle.getString("FileView.jlblInfo.text"));
        jbtnOpen = new JButton(bundle.getString("FileView.jbtnOpen.text"));
        jbtnOpen.setName("jbtnOpen"); // NOI18N
        jbtnOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnOpenActionPerformed(evt);
            }
        });

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // With gridx fixed at 0 and gridy left RELATIVE, each added component goes below the
        // previous one, so the label sits above the button.
        c.gridx = 0;
        c.insets = new Insets(6, 6, 6, 6);
        add(jlblInfo, c);
        add(jbtnOpen, c);
    }

    private void jbtnOpenActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser(directory);
        // Only files ending in lcg are listed, matched without regard to case; folders stay
        // visible for browsing.
        chooser.setFileFilter(new FileNameExtensionFilter(bundle().getString("FileView.filter"), "lcg"));
        // On cancel nothing changes: the remembered folder stays and the controller is not called.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            directory = file.getParentFile();
            controller.getVersionAndExecuteRequest(file);
        }
    }

    public File getDirectory() {
        return directory;
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    @Override
    public void processStatus(ProcessStatus status) {
        // The old value is null, so every call fires an event even when the same status object is
        // passed twice.
        firePropertyChange("processStatus", null, status);
    }

    @Override
    public void filesNotFoundMessage() {
        // The dialog is queued on the event dispatch thread and this method returns without
        // waiting for it to close.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(FileView.this, bundle().getString("Message.filesNotFound"),
                        bundle().getString("Message.title"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    @Override
    public void languageChanged(I18NEvent evt) {
        ResourceBundle bundle = bundle();
        jlblInfo.setText(bundle.getString("FileView.jlblInfo.text"));
        jbtnOpen.setText(bundle.getString("FileView.jbtnOpen.text"));
    }
}
