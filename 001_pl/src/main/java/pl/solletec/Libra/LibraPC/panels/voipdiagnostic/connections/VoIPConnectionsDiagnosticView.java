/*
 * Builds a Swing panel with two tabs of VoIP connection tests, one run against a server and one
 * against a chosen PIN exchange, and hands every user action to a
 * VoIPConnectionsDiagnosticController that it creates with itself as the view. The controller
 * calls back to fill the endpoint and PIN lists, set spinner limits, toggle the running state,
 * report progress and exceptions, and deliver RX and TX results. Each tab has a single button that
 * starts or stops its test, chosen by the controller's running flag. A Stacker wraps the tabs and
 * shows a receiving or error message layer over them.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.connections;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.LibraPCController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

/**
 * Holds no test state of its own beyond the controller and stacker references: everything else
 * lives in the widgets, and the result labels keep the last values shown until a later result call
 * overwrites them or a new test start hides their panels.
 */
public class VoIPConnectionsDiagnosticView extends javax.swing.JPanel implements IPTab, VoIPConnectionsDiagnosticController.IVoIPConnectionsDiagnosticView{

    /**
     * Unit suffix appended directly after the jitter and loss numbers with no space between them,
     * e.g. an average of 12 becomes "Śr: 12ms" when the default texts are in effect. Like every
     * field in this group it is read once, when the instance is created, and updateLocale never
     * reads it again.
     */
    private final String I18_MS = I18UIManager.getString("milisec", "ms");
    /**
     * Prefixes for the average, minimum and maximum value labels. The result setters put exactly
     * one space between prefix and number, which matches the shape of the initial "Śr: -" style
     * texts set in initComponents, so a filled label and a reset label look the same.
     */
    private final String I18_AVG = I18UIManager.getString("avg", "Śr:");
    private final String I18_MIN = I18UIManager.getString("min", "Min:");
    private final String I18_MAX = I18UIManager.getString("max", "Max:");
    /**
     * Loss-type words. When a result reports both burst and random loss, the setters join the two
     * with a bare comma and no space, giving "sąsiadujące,rozrzucone" with the default texts. When
     * neither flag is set, the label shows a single dash instead.
     */
    private final String I18_LOSSBURST = I18UIManager.getString("LossBurst", "sąsiadujące");
    private final String I18_LOSSRANDOM = I18UIManager.getString("LossRandom", "rozrzucone");
    /**
     * Unit text used in two places: the bandwidth estimate next to each count spinner, and the
     * measured RX and TX bandwidth values that the result setters format with two decimals.
     */
    private final String I18_KBPS = I18UIManager.getString("kbps", "kbit/s");
    /**
     * Message put on the stacker's layer by setReceivingException. That method also switches the
     * busy indicator off, so this text appears without the spinner that goes with RECEIVINGMSG.
     */
    private final String ERRORMSG = I18UIManager.getString("error", "Błąd połączenia z serwerem");
    /**
     * Message put on the stacker's layer by setReceivingStatus(true), which shows it together with
     * the busy indicator while the controller is fetching data.
     */
    private final String RECEIVINGMSG = I18UIManager.getString("receiving", "Pobieranie danych");
    /**
     * Word used in the estimate label, e.g. "(pasmo 170 kbit/s)" for a count of 2. Both
     * count-spinner handlers rebuild that label from this field, the spinner value and I18_KBPS.
     */
    private final String BANDWIDTH = I18UIManager.getString("bandwidth", "pasmo");
    
    
    /**
     * Created once in the constructor with this view passed in. Every button, spinner and combo
     * handler reaches the test logic through it, and disposeView and an endpoint switch both call
     * its disposeRequest.
     */
    private final VoIPConnectionsDiagnosticController controller;
    /**
     * Wraps jtbpTypes. Only setReceivingStatus and setReceivingException show or hide its message
     * layer, and disposeView disposes it.
     */
    private Stacker stacker;
    /** Creates new form VoIPConnectionsDiagnosticView */
    public VoIPConnectionsDiagnosticView() {
        // The widgets must exist before the controller is created, because the controller receives
        // this view, and the requests at the end of the constructor may call back into its
        // setters.
        initComponents();
        controller = new VoIPConnectionsDiagnosticController(this);
        // Hides both RX/TX result grids and both failed-connection rows until a first result
        // arrives. The exceptions labels are not hidden here; they start visible but hold only a
        // single space.
        initHideComponents();
        // The stacker is built around the tabbed pane, and its onHideAction is overridden with an
        // empty body.
        stacker = new Stacker(jtbpTypes, true) {

            @Override
            protected void onHideAction() {
            }
        };
        // Starts with the busy indicator on and the message layer hidden. setReceivingStatus(true)
        // later sets the receiving text and shows the layer.
        stacker.setBusyVisible(true);
        stacker.hideMessageLayer();
        // Added with no constraint, which BorderLayout treats as its center slot, the same slot
        // initComponents gave to jtbpTypes.
        add(stacker);
        // Must run after initComponents, because it renames the tabs by index 0 and 1, which exist
        // only once both addTab calls have run.
        updateLocale();
        // The data requests come last, so that stacker, which setReceivingStatus and
        // setReceivingException dereference, is already non-null if the controller answers
        // straight away.
        controller.getVoipChannelsAndLoggedRequest();
        // The answer to this request arrives through setPinList, which fills the PIN combo. The
        // PIN controls are enabled later, by setReceivingStatus(false), and only if that combo
        // ended up with items.
        controller.getPinListRequest();
    }

    /**
     * Hides the same three components per tab that setServerTestRunning(true) and
     * setPinTestRunning(true) hide again at each test start. Any component added to the result
     * area should be added to both places, or it will show before the first result or stay visible
     * from a previous run.
     */
    private void initHideComponents(){
        jpnlServerDetails.setVisible(false);
        jlblSrvConnections.setVisible(false);
        jlblSrvConnectionsValue.setVisible(false);
        jpnlPinDetails.setVisible(false);
        jlblPinConnections.setVisible(false);
        jlblPinConnectionsValue.setVisible(false);
    }
        
    /** This method is called from within the constructor to
    * initialize the form.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      // Builds the widget tree: a tabbed pane with its tabs on the left, the server tab at index 0
      // and the PIN tab at index 1. Each tab has a count spinner, a duration spinner, a start
      // button with a busy label, a failed-count row, a wrapping exceptions label and a two-column
      // RX/TX details panel. A north strip holds the info text and the endpoint combo box. Every
      // test control starts disabled until setReceivingStatus(false) enables it.
      jtbpTypes = new javax.swing.JTabbedPane();
      jpnlServer = new javax.swing.JPanel();
      jlblSrvCount = new javax.swing.JLabel();
      jspnSrvCount = new javax.swing.JSpinner();
      jlblSrvTimeout = new javax.swing.JLabel();
      jspnSrvTimeout = new javax.swing.JSpinner();
      jbtnSrvTest = new javax.swing.JButton();
      jpnlServerDetails = new javax.swing.JPanel();
      jpnlRxDetails = new javax.swing.JPanel();
      jlblRxJitter = new javax.swing.JLabel();
      jlblRxJitterMin = new javax.swing.JLabel();
      jlblRxJitterMax = new javax.swing.JLabel();
      jlblRxJitterAvg = new javax.swing.JLabel();
      jlblRxLoss = new javax.swing.JLabel();
      jlblRxLossMin = new javax.swing.JLabel();
      jlblRxLossMax = new javax.swing.JLabel();
      jlblRxLossAvg = new javax.swing.JLabel();
      jlblRxPackets = new javax.swing.JLabel();
      jlblRxPacketsValue = new javax.swing.JLabel();
      jlblRxLossPackets = new javax.swing.JLabel();
      jlblRxLossPacketsValue = new javax.swing.JLabel();
      jlblRxLossType = new javax.swing.JLabel();
      jlblRxLossTypeValue = new javax.swing.JLabel();
      jlblRxBandwidth = new javax.swing.JLabel();
      jlblRxBandwidthValue = new javax.swing.JLabel();
      jpnlTxDetails = new javax.swing.JPanel();
      jlblTxJitter = new javax.swing.JLabel();
      jlblTxJitterMin = new javax.swing.JLabel();
      jlblTxJitterMax = new javax.swing.JLabel();
      jlblTxJitterAvg = new javax.swing.JLabel();
      jlblTxLoss = new javax.swing.JLabel();
      jlblTxLossMin = new javax.swing.JLabel();
      jlblTxLossMax = new javax.swing.JLabel();
      jlblTxLossAvg = new javax.swing.JLabel();
      jlblTxPackets = new javax.swing.JLabel();
      jlblTxPacketsValue = new javax.swing.JLabel();
      jlblTxLossPackets = new javax.swing.JLabel();
      jlblTxLossPacketsValue = new javax.swing.JLabel();
      jlblTxLossType = new javax.swing.JLabel();
      jlblTxLossTypeValue = new javax.swing.JLabel();
      jlblTxBandwidth = new javax.swing.JLabel();
      jlblTxBandwidthValue = new javax.swing.JLabel();
      jlblSrvBusy = new javax.swing.JLabel();
      jlblSrvConnections = new javax.swing.JLabel();
      jlblSrvConnectionsValue = new javax.swing.JLabel();
      jlblSrvBandwidth = new javax.swing.JLabel();
      jlblSrvExceptions = new org.jdesktop.swingx.JXLabel();
      jpnlPin = new javax.swing.JPanel();
      jlblPinTimeout = new javax.swing.JLabel();
      jspnPinTimeout = new javax.swing.JSpinner();
      jlblPinItem = new javax.swing.JLabel();
      jcmbPinItem = new javax.swing.JComboBox<String>();
      jbtnPinTest = new javax.swing.JButton();
      jpnlPinDetails = new javax.swing.JPanel();
      jpnlPinRxDetails = new javax.swing.JPanel();
      jlblPinRxJitter = new javax.swing.JLabel();
      jlblPinRxJitterMin = new javax.swing.JLabel();
      jlblPinRxJitterMax = new javax.swing.JLabel();
      jlblPinRxJitterAvg = new javax.swing.JLabel();
      jlblPinRxLoss = new javax.swing.JLabel();
      jlblPinRxLossMin = new javax.swing.JLabel();
      jlblPinRxLossMax = new javax.swing.JLabel();
      jlblPinRxLossAvg = new javax.swing.JLabel();
      jlblPinRxPackets = new javax.swing.JLabel();
      jlblPinRxPacketsValue = new javax.swing.JLabel();
      jlblPinRxLossPackets = new javax.swing.JLabel();
      jlblPinRxLossPacketsValue = new javax.swing.JLabel();
      jlblPinRxLossType = new javax.swing.JLabel();
      jlblPinRxLossTypeValue = new javax.swing.JLabel();
      jlblPinRxBandwidth = new javax.swing.JLabel();
      jlblPinRxBandwidthValue = new javax.swing.JLabel();
      jpnlPinTxDetails = new javax.swing.JPanel();
      jlblPinTxJitter = new javax.swing.JLabel();
      jlblPinTxJitterMin = new javax.swing.JLabel();
      jlblPinTxJitterMax = new javax.swing.JLabel();
      jlblPinTxJitterAvg = new javax.swing.JLabel();
      jlblPinTxLoss = new javax.swing.JLabel();
      jlblPinTxLossMin = new javax.swing.JLabel();
      jlblPinTxLossMax = new javax.swing.JLabel();
      jlblPinTxLossAvg = new javax.swing.JLabel();
      jlblPinTxPackets = new javax.swing.JLabel();
      jlblPinTxPacketsValue = new javax.swing.JLabel();
      jlblPinTxLossPackets = new javax.swing.JLabel();
      jlblPinTxLossPacketsValue = new javax.swing.JLabel();
      jlblPinTxLossType = new javax.swing.JLabel();
      jlblPinTxLossTypeValue = new javax.swing.JLabel();
      jlblPinTxBandwidth = new javax.swing.JLabel();
      jlblPinTxBandwidthValue = new javax.swing.JLabel();
      jlblPinBusy = new javax.swing.JLabel();
      jlblPinCount = new javax.swing.JLabel();
      jspnPinCount = new javax.swing.JSpinner();
      jlblPinConnections = new javax.swing.JLabel();
      jlblPinConnectionsValue = new javax.swing.JLabel();
      jlblPinBandwidth = new javax.swing.JLabel();
      jlblPinExceptions = new org.jdesktop.swingx.JXLabel();
      jPanel1 = new javax.swing.JPanel();
      jlblInfo = new org.jdesktop.swingx.JXLabel();
      jlblStack = new javax.swing.JLabel();
      jcmbEndpointIdx = new javax.swing.JComboBox<Map.Entry<Integer, String>>();

      setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
      // The 12-pixel vertical gap separates the north info strip from whatever occupies the
      // center.
      setLayout(new java.awt.BorderLayout(0, 12));

      jtbpTypes.setTabPlacement(javax.swing.JTabbedPane.LEFT);

      jpnlServer.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));

      jlblSrvCount.setText("Liczba jednoczesnych połączeń");

      // Concurrent-connection count: it starts at 1, ranges from 1 to 4 and steps by 1.
      // setServerMaximumVoipChannels later replaces the upper bound with the server's channel
      // count.
      jspnSrvCount.setModel(new javax.swing.SpinnerNumberModel(1, 1, 4, 1));
      jspnSrvCount.setEnabled(false);
      // Every value change, whether typed, clicked or set on the model, reaches
      // jspnSrvCountStateChanged, which recomputes the estimate label beside the spinner.
      jspnSrvCount.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jspnSrvCountStateChanged(evt);
         }
      });

      jlblSrvTimeout.setText("Czas trwania połączenia testowego");

      // Test duration: 15 to 180 in steps of 1, starting at 15. The start handler narrows the
      // value to int and passes it through unchanged.
      jspnSrvTimeout.setModel(new javax.swing.SpinnerNumberModel(15, 15, 180, 1));
      jspnSrvTimeout.setEnabled(false);

      jbtnSrvTest.setText("Uruchom test");
      jbtnSrvTest.setEnabled(false);
      // This one button both starts and stops the server test. The handler asks the controller
      // which of the two actions applies.
      jbtnSrvTest.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jbtnSrvTestActionPerformed(evt);
         }
      });

      // Two equal cells: the RX box is added first and fills the left cell, and the TX box fills
      // the right.
      jpnlServerDetails.setLayout(new java.awt.GridLayout(1, 2));

      jpnlRxDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("RX"));

      // Caption labels are made bold and 2 points smaller. The value labels below keep their style
      // and are only made 2 points smaller.
      jlblRxJitter.setFont(jlblRxJitter.getFont().deriveFont(jlblRxJitter.getFont().getStyle() | java.awt.Font.BOLD, jlblRxJitter.getFont().getSize()-2));
      jlblRxJitter.setText("Jitter:");

      jlblRxJitterMin.setFont(jlblRxJitterMin.getFont().deriveFont(jlblRxJitterMin.getFont().getSize()-2f));
      // Value labels start as a prefix plus a dash. The result setters overwrite them, and when no
      // RTCP frame is reported the TX ones are replaced by a bare dash without the prefix.
      jlblRxJitterMin.setText("Min: -");

      jlblRxJitterMax.setFont(jlblRxJitterMax.getFont().deriveFont(jlblRxJitterMax.getFont().getSize()-2f));
      jlblRxJitterMax.setText("Max: -");

      jlblRxJitterAvg.setFont(jlblRxJitterAvg.getFont().deriveFont(jlblRxJitterAvg.getFont().getSize()-2f));
      jlblRxJitterAvg.setText("Śr: -");

      jlblRxLoss.setFont(jlblRxLoss.getFont().deriveFont(jlblRxLoss.getFont().getStyle() | java.awt.Font.BOLD, jlblRxLoss.getFont().getSize()-2));
      jlblRxLoss.setText("Pakiety utracone:");

      jlblRxLossMin.setFont(jlblRxLossMin.getFont().deriveFont(jlblRxLossMin.getFont().getSize()-2f));
      jlblRxLossMin.setText("Min: -");

      jlblRxLossMax.setFont(jlblRxLossMax.getFont().deriveFont(jlblRxLossMax.getFont().getSize()-2f));
      jlblRxLossMax.setText("Max: -");

      jlblRxLossAvg.setFont(jlblRxLossAvg.getFont().deriveFont(jlblRxLossAvg.getFont().getSize()-2f));
      jlblRxLossAvg.setText("Śr: -");

      jlblRxPackets.setFont(jlblRxPackets.getFont().deriveFont(jlblRxPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblRxPackets.getFont().getSize()-2));
      jlblRxPackets.setText("Ilość pakietów:");

      jlblRxPacketsValue.setFont(jlblRxPacketsValue.getFont().deriveFont(jlblRxPacketsValue.getFont().getSize()-2f));
      jlblRxPacketsValue.setText("-");

      jlblRxLossPackets.setFont(jlblRxLossPackets.getFont().deriveFont(jlblRxLossPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblRxLossPackets.getFont().getSize()-2));
      jlblRxLossPackets.setText("Ilość pakietów utraconych:");

      jlblRxLossPacketsValue.setFont(jlblRxLossPacketsValue.getFont().deriveFont(jlblRxLossPacketsValue.getFont().getSize()-2f));
      jlblRxLossPacketsValue.setText("-");

      jlblRxLossType.setFont(jlblRxLossType.getFont().deriveFont(jlblRxLossType.getFont().getStyle() | java.awt.Font.BOLD, jlblRxLossType.getFont().getSize()-2));
      jlblRxLossType.setText("Rodzaj utraty pakietów:");

      jlblRxLossTypeValue.setFont(jlblRxLossTypeValue.getFont().deriveFont(jlblRxLossTypeValue.getFont().getSize()-2f));
      jlblRxLossTypeValue.setText("-");

      jlblRxBandwidth.setFont(jlblRxBandwidth.getFont().deriveFont(jlblRxBandwidth.getFont().getStyle() | java.awt.Font.BOLD, jlblRxBandwidth.getFont().getSize()-2));
      jlblRxBandwidth.setText("Pasmo:");

      jlblRxBandwidthValue.setFont(jlblRxBandwidthValue.getFont().deriveFont(jlblRxBandwidthValue.getFont().getSize()-2f));
      jlblRxBandwidthValue.setText("-");

      // Rows from the top: bandwidth, jitter min/max/avg, loss min/max/avg, packet count,
      // lost-packet count and loss type. The vertical group stacks them on shared baselines in the
      // same order, so a new row must be added to both groups.
      javax.swing.GroupLayout jpnlRxDetailsLayout = new javax.swing.GroupLayout(jpnlRxDetails);
      jpnlRxDetails.setLayout(jpnlRxDetailsLayout);
      jpnlRxDetailsLayout.setHorizontalGroup(
         jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblRxBandwidth)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblRxBandwidthValue))
               .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblRxJitter)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblRxJitterMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblRxJitterMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblRxJitterAvg))
               .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblRxLoss)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblRxLossMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblRxLossMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblRxLossAvg))
               .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblRxPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblRxPacketsValue))
               .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblRxLossPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblRxLossPacketsValue))
               .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblRxLossType)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblRxLossTypeValue)))
            .addContainerGap(17, Short.MAX_VALUE))
      );
      jpnlRxDetailsLayout.setVerticalGroup(
         jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlRxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblRxBandwidth)
               .addComponent(jlblRxBandwidthValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblRxJitter)
               .addComponent(jlblRxJitterMin)
               .addComponent(jlblRxJitterMax)
               .addComponent(jlblRxJitterAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblRxLoss)
               .addComponent(jlblRxLossMin)
               .addComponent(jlblRxLossMax)
               .addComponent(jlblRxLossAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblRxPackets)
               .addComponent(jlblRxPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblRxLossPackets)
               .addComponent(jlblRxLossPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblRxLossType)
               .addComponent(jlblRxLossTypeValue)))
      );
      // The RX box goes into the left grid cell.
      jpnlServerDetails.add(jpnlRxDetails);

      jpnlTxDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("TX"));

      jlblTxJitter.setFont(jlblTxJitter.getFont().deriveFont(jlblTxJitter.getFont().getStyle() | java.awt.Font.BOLD, jlblTxJitter.getFont().getSize()-2));
      jlblTxJitter.setText("Jitter:");

      jlblTxJitterMin.setFont(jlblTxJitterMin.getFont().deriveFont(jlblTxJitterMin.getFont().getSize()-2f));
      jlblTxJitterMin.setText("Min: -");

      jlblTxJitterMax.setFont(jlblTxJitterMax.getFont().deriveFont(jlblTxJitterMax.getFont().getSize()-2f));
      jlblTxJitterMax.setText("Max: -");

      jlblTxJitterAvg.setFont(jlblTxJitterAvg.getFont().deriveFont(jlblTxJitterAvg.getFont().getSize()-2f));
      jlblTxJitterAvg.setText("Śr: -");

      jlblTxLoss.setFont(jlblTxLoss.getFont().deriveFont(jlblTxLoss.getFont().getStyle() | java.awt.Font.BOLD, jlblTxLoss.getFont().getSize()-2));
      jlblTxLoss.setText("Pakiety utracone:");

      jlblTxLossMin.setFont(jlblTxLossMin.getFont().deriveFont(jlblTxLossMin.getFont().getSize()-2f));
      jlblTxLossMin.setText("Min: -");

      jlblTxLossMax.setFont(jlblTxLossMax.getFont().deriveFont(jlblTxLossMax.getFont().getSize()-2f));
      jlblTxLossMax.setText("Max: -");

      jlblTxLossAvg.setFont(jlblTxLossAvg.getFont().deriveFont(jlblTxLossAvg.getFont().getSize()-2f));
      jlblTxLossAvg.setText("Śr: -");

      jlblTxPackets.setFont(jlblTxPackets.getFont().deriveFont(jlblTxPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblTxPackets.getFont().getSize()-2));
      jlblTxPackets.setText("Ilość pakietów:");

      jlblTxPacketsValue.setFont(jlblTxPacketsValue.getFont().deriveFont(jlblTxPacketsValue.getFont().getSize()-2f));
      jlblTxPacketsValue.setText("-");

      jlblTxLossPackets.setFont(jlblTxLossPackets.getFont().deriveFont(jlblTxLossPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblTxLossPackets.getFont().getSize()-2));
      jlblTxLossPackets.setText("Ilość pakietów utraconych:");

      jlblTxLossPacketsValue.setFont(jlblTxLossPacketsValue.getFont().deriveFont(jlblTxLossPacketsValue.getFont().getSize()-2f));
      jlblTxLossPacketsValue.setText("-");

      jlblTxLossType.setFont(jlblTxLossType.getFont().deriveFont(jlblTxLossType.getFont().getStyle() | java.awt.Font.BOLD, jlblTxLossType.getFont().getSize()-2));
      jlblTxLossType.setText("Rodzaj utraty pakietów:");

      jlblTxLossTypeValue.setFont(jlblTxLossTypeValue.getFont().deriveFont(jlblTxLossTypeValue.getFont().getSize()-2f));
      jlblTxLossTypeValue.setText("-");

      jlblTxBandwidth.setFont(jlblTxBandwidth.getFont().deriveFont(jlblTxBandwidth.getFont().getStyle() | java.awt.Font.BOLD, jlblTxBandwidth.getFont().getSize()-2));
      jlblTxBandwidth.setText("Pasmo:");

      jlblTxBandwidthValue.setFont(jlblTxBandwidthValue.getFont().deriveFont(jlblTxBandwidthValue.getFont().getSize()-2f));
      jlblTxBandwidthValue.setText("-");

      javax.swing.GroupLayout jpnlTxDetailsLayout = new javax.swing.GroupLayout(jpnlTxDetails);
      jpnlTxDetails.setLayout(jpnlTxDetailsLayout);
      jpnlTxDetailsLayout.setHorizontalGroup(
         jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblTxBandwidth)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblTxBandwidthValue))
               .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblTxJitter)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblTxJitterMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblTxJitterMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblTxJitterAvg))
               .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblTxLoss)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblTxLossMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblTxLossMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblTxLossAvg))
               .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblTxPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblTxPacketsValue))
               .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblTxLossPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblTxLossPacketsValue))
               .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblTxLossType)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblTxLossTypeValue)))
            .addContainerGap(17, Short.MAX_VALUE))
      );
      jpnlTxDetailsLayout.setVerticalGroup(
         jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlTxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblTxBandwidth)
               .addComponent(jlblTxBandwidthValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblTxJitter)
               .addComponent(jlblTxJitterMin)
               .addComponent(jlblTxJitterMax)
               .addComponent(jlblTxJitterAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblTxLoss)
               .addComponent(jlblTxLossMin)
               .addComponent(jlblTxLossMax)
               .addComponent(jlblTxLossAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblTxPackets)
               .addComponent(jlblTxPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblTxLossPackets)
               .addComponent(jlblTxLossPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblTxLossType)
               .addComponent(jlblTxLossTypeValue)))
      );
      // The TX box goes into the right grid cell.
      jpnlServerDetails.add(jpnlTxDetails);

      // A single space, rather than empty text, gives the busy label a line height before anything
      // is written to it. setServerTestProgress writes a percentage here and setServerTestRunning
      // sets or clears a busy icon on the same label.
      jlblSrvBusy.setText(" ");

      jlblSrvConnections.setText("Ilość nieudanych połączeń:");

      jlblSrvConnectionsValue.setText("-");

      // The initial estimate corresponds to one connection at 85 kbit/s. It is rebuilt from
      // BANDWIDTH and I18_KBPS only when the count spinner changes, and updateLocale does not
      // touch it.
      jlblSrvBandwidth.setText("(pasmo 85 kbit/s)");

      // Wrapping label for the texts from setServerExceptionsList. The failure branch of
      // setServerTestResults makes it visible and resets it to a single space, and the success
      // branch hides it.
      jlblSrvExceptions.setLineWrap(true);
      jlblSrvExceptions.setText(" ");

      javax.swing.GroupLayout jpnlServerLayout = new javax.swing.GroupLayout(jpnlServer);
      jpnlServer.setLayout(jpnlServerLayout);
      jpnlServerLayout.setHorizontalGroup(
         jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlServerLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jlblSrvExceptions, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jpnlServerDetails, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addGroup(jpnlServerLayout.createSequentialGroup()
                  .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jlblSrvTimeout)
                     .addComponent(jlblSrvCount))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                     .addComponent(jspnSrvCount)
                     .addComponent(jspnSrvTimeout, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblSrvBandwidth))
               .addGroup(jpnlServerLayout.createSequentialGroup()
                  .addComponent(jbtnSrvTest)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblSrvBusy))
               .addGroup(jpnlServerLayout.createSequentialGroup()
                  .addComponent(jlblSrvConnections)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblSrvConnectionsValue)))
            .addContainerGap())
      );

      // Gives the count and duration spinners the same width, so the two rows line up even though
      // only the count row carries the bandwidth estimate after its spinner.
      jpnlServerLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jspnSrvCount, jspnSrvTimeout});

      // Vertical order: count row, duration row, an 18-pixel gap, the button row, another 18-pixel
      // gap, the failed-count row, exceptions, details, and finally a stretchable bottom gap of at
      // least 137 pixels.
      jpnlServerLayout.setVerticalGroup(
         jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlServerLayout.createSequentialGroup()
            .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblSrvCount)
               .addComponent(jspnSrvCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jlblSrvBandwidth))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblSrvTimeout)
               .addComponent(jspnSrvTimeout, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jbtnSrvTest)
               .addComponent(jlblSrvBusy))
            .addGap(18, 18, 18)
            .addGroup(jpnlServerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblSrvConnections)
               .addComponent(jlblSrvConnectionsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jlblSrvExceptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpnlServerDetails, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(137, Short.MAX_VALUE))
      );

      // The server tab is added first, so it is index 0 for setTitleAt in updateLocale.
      jtbpTypes.addTab("Testy w oparciu o serwer", jpnlServer);

      jpnlPin.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));

      jlblPinTimeout.setText("Czas trwania połączenia testowego");

      // Same 15 to 180 range as the server duration spinner.
      jspnPinTimeout.setModel(new javax.swing.SpinnerNumberModel(15, 15, 180, 1));
      jspnPinTimeout.setEnabled(false);

      jlblPinItem.setText("Centrala PIN");

      // Stays disabled until setReceivingStatus(false) finds at least one item in the combo.
      // setPinList disables it again when given a null or empty list.
      jcmbPinItem.setEnabled(false);

      jbtnPinTest.setText("Uruchom test");
      jbtnPinTest.setEnabled(false);
      jbtnPinTest.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jbtnPinTestActionPerformed(evt);
         }
      });

      // Same two-cell RX/TX arrangement as the server details.
      jpnlPinDetails.setLayout(new java.awt.GridLayout(1, 2));

      jpnlPinRxDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("RX"));

      jlblPinRxJitter.setFont(jlblPinRxJitter.getFont().deriveFont(jlblPinRxJitter.getFont().getStyle() | java.awt.Font.BOLD, jlblPinRxJitter.getFont().getSize()-2));
      jlblPinRxJitter.setText("Jitter:");

      jlblPinRxJitterMin.setFont(jlblPinRxJitterMin.getFont().deriveFont(jlblPinRxJitterMin.getFont().getSize()-2f));
      jlblPinRxJitterMin.setText("Min: -");

      jlblPinRxJitterMax.setFont(jlblPinRxJitterMax.getFont().deriveFont(jlblPinRxJitterMax.getFont().getSize()-2f));
      jlblPinRxJitterMax.setText("Max: -");

      jlblPinRxJitterAvg.setFont(jlblPinRxJitterAvg.getFont().deriveFont(jlblPinRxJitterAvg.getFont().getSize()-2f));
      jlblPinRxJitterAvg.setText("Śr: -");

      jlblPinRxLoss.setFont(jlblPinRxLoss.getFont().deriveFont(jlblPinRxLoss.getFont().getStyle() | java.awt.Font.BOLD, jlblPinRxLoss.getFont().getSize()-2));
      jlblPinRxLoss.setText("Pakiety utracone:");

      jlblPinRxLossMin.setFont(jlblPinRxLossMin.getFont().deriveFont(jlblPinRxLossMin.getFont().getSize()-2f));
      jlblPinRxLossMin.setText("Min: -");

      jlblPinRxLossMax.setFont(jlblPinRxLossMax.getFont().deriveFont(jlblPinRxLossMax.getFont().getSize()-2f));
      jlblPinRxLossMax.setText("Max: -");

      jlblPinRxLossAvg.setFont(jlblPinRxLossAvg.getFont().deriveFont(jlblPinRxLossAvg.getFont().getSize()-2f));
      jlblPinRxLossAvg.setText("Śr: -");

      jlblPinRxPackets.setFont(jlblPinRxPackets.getFont().deriveFont(jlblPinRxPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblPinRxPackets.getFont().getSize()-2));
      jlblPinRxPackets.setText("Ilość pakietów:");

      jlblPinRxPacketsValue.setFont(jlblPinRxPacketsValue.getFont().deriveFont(jlblPinRxPacketsValue.getFont().getSize()-2f));
      jlblPinRxPacketsValue.setText("-");

      jlblPinRxLossPackets.setFont(jlblPinRxLossPackets.getFont().deriveFont(jlblPinRxLossPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblPinRxLossPackets.getFont().getSize()-2));
      jlblPinRxLossPackets.setText("Ilość pakietów utraconych:");

      jlblPinRxLossPacketsValue.setFont(jlblPinRxLossPacketsValue.getFont().deriveFont(jlblPinRxLossPacketsValue.getFont().getSize()-2f));
      jlblPinRxLossPacketsValue.setText("-");

      jlblPinRxLossType.setFont(jlblPinRxLossType.getFont().deriveFont(jlblPinRxLossType.getFont().getStyle() | java.awt.Font.BOLD, jlblPinRxLossType.getFont().getSize()-2));
      jlblPinRxLossType.setText("Rodzaj utraty pakietów:");

      jlblPinRxLossTypeValue.setFont(jlblPinRxLossTypeValue.getFont().deriveFont(jlblPinRxLossTypeValue.getFont().getSize()-2f));
      jlblPinRxLossTypeValue.setText("-");

      jlblPinRxBandwidth.setFont(jlblPinRxBandwidth.getFont().deriveFont(jlblPinRxBandwidth.getFont().getStyle() | java.awt.Font.BOLD, jlblPinRxBandwidth.getFont().getSize()-2));
      jlblPinRxBandwidth.setText("Pasmo:");

      jlblPinRxBandwidthValue.setFont(jlblPinRxBandwidthValue.getFont().deriveFont(jlblPinRxBandwidthValue.getFont().getSize()-2f));
      jlblPinRxBandwidthValue.setText("-");

      javax.swing.GroupLayout jpnlPinRxDetailsLayout = new javax.swing.GroupLayout(jpnlPinRxDetails);
      jpnlPinRxDetails.setLayout(jpnlPinRxDetailsLayout);
      jpnlPinRxDetailsLayout.setHorizontalGroup(
         jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinRxBandwidth)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinRxBandwidthValue))
               .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinRxJitter)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinRxJitterMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinRxJitterMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinRxJitterAvg))
               .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinRxLoss)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinRxLossMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinRxLossMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinRxLossAvg))
               .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinRxPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinRxPacketsValue))
               .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinRxLossPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinRxLossPacketsValue))
               .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinRxLossType)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinRxLossTypeValue)))
            .addContainerGap(17, Short.MAX_VALUE))
      );
      jpnlPinRxDetailsLayout.setVerticalGroup(
         jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlPinRxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinRxBandwidth)
               .addComponent(jlblPinRxBandwidthValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinRxJitter)
               .addComponent(jlblPinRxJitterMin)
               .addComponent(jlblPinRxJitterMax)
               .addComponent(jlblPinRxJitterAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinRxLoss)
               .addComponent(jlblPinRxLossMin)
               .addComponent(jlblPinRxLossMax)
               .addComponent(jlblPinRxLossAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinRxPackets)
               .addComponent(jlblPinRxPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinRxLossPackets)
               .addComponent(jlblPinRxLossPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinRxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinRxLossType)
               .addComponent(jlblPinRxLossTypeValue)))
      );
      jpnlPinDetails.add(jpnlPinRxDetails);

      jpnlPinTxDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("TX"));

      jlblPinTxJitter.setFont(jlblPinTxJitter.getFont().deriveFont(jlblPinTxJitter.getFont().getStyle() | java.awt.Font.BOLD, jlblPinTxJitter.getFont().getSize()-2));
      jlblPinTxJitter.setText("Jitter:");

      jlblPinTxJitterMin.setFont(jlblPinTxJitterMin.getFont().deriveFont(jlblPinTxJitterMin.getFont().getSize()-2f));
      jlblPinTxJitterMin.setText("Min: -");

      jlblPinTxJitterMax.setFont(jlblPinTxJitterMax.getFont().deriveFont(jlblPinTxJitterMax.getFont().getSize()-2f));
      jlblPinTxJitterMax.setText("Max: -");

      jlblPinTxJitterAvg.setFont(jlblPinTxJitterAvg.getFont().deriveFont(jlblPinTxJitterAvg.getFont().getSize()-2f));
      jlblPinTxJitterAvg.setText("Śr: -");

      jlblPinTxLoss.setFont(jlblPinTxLoss.getFont().deriveFont(jlblPinTxLoss.getFont().getStyle() | java.awt.Font.BOLD, jlblPinTxLoss.getFont().getSize()-2));
      jlblPinTxLoss.setText("Pakiety utracone:");

      jlblPinTxLossMin.setFont(jlblPinTxLossMin.getFont().deriveFont(jlblPinTxLossMin.getFont().getSize()-2f));
      jlblPinTxLossMin.setText("Min: -");

      jlblPinTxLossMax.setFont(jlblPinTxLossMax.getFont().deriveFont(jlblPinTxLossMax.getFont().getSize()-2f));
      jlblPinTxLossMax.setText("Max: -");

      jlblPinTxLossAvg.setFont(jlblPinTxLossAvg.getFont().deriveFont(jlblPinTxLossAvg.getFont().getSize()-2f));
      jlblPinTxLossAvg.setText("Śr: -");

      jlblPinTxPackets.setFont(jlblPinTxPackets.getFont().deriveFont(jlblPinTxPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblPinTxPackets.getFont().getSize()-2));
      jlblPinTxPackets.setText("Ilość pakietów:");

      jlblPinTxPacketsValue.setFont(jlblPinTxPacketsValue.getFont().deriveFont(jlblPinTxPacketsValue.getFont().getSize()-2f));
      jlblPinTxPacketsValue.setText("-");

      jlblPinTxLossPackets.setFont(jlblPinTxLossPackets.getFont().deriveFont(jlblPinTxLossPackets.getFont().getStyle() | java.awt.Font.BOLD, jlblPinTxLossPackets.getFont().getSize()-2));
      jlblPinTxLossPackets.setText("Ilość pakietów utraconych:");

      jlblPinTxLossPacketsValue.setFont(jlblPinTxLossPacketsValue.getFont().deriveFont(jlblPinTxLossPacketsValue.getFont().getSize()-2f));
      jlblPinTxLossPacketsValue.setText("-");

      jlblPinTxLossType.setFont(jlblPinTxLossType.getFont().deriveFont(jlblPinTxLossType.getFont().getStyle() | java.awt.Font.BOLD, jlblPinTxLossType.getFont().getSize()-2));
      jlblPinTxLossType.setText("Rodzaj utraty pakietów:");

      jlblPinTxLossTypeValue.setFont(jlblPinTxLossTypeValue.getFont().deriveFont(jlblPinTxLossTypeValue.getFont().getSize()-2f));
      jlblPinTxLossTypeValue.setText("-");

      jlblPinTxBandwidth.setFont(jlblPinTxBandwidth.getFont().deriveFont(jlblPinTxBandwidth.getFont().getStyle() | java.awt.Font.BOLD, jlblPinTxBandwidth.getFont().getSize()-2));
      jlblPinTxBandwidth.setText("Pasmo:");

      jlblPinTxBandwidthValue.setFont(jlblPinTxBandwidthValue.getFont().deriveFont(jlblPinTxBandwidthValue.getFont().getSize()-2f));
      jlblPinTxBandwidthValue.setText("-");

      javax.swing.GroupLayout jpnlPinTxDetailsLayout = new javax.swing.GroupLayout(jpnlPinTxDetails);
      jpnlPinTxDetails.setLayout(jpnlPinTxDetailsLayout);
      jpnlPinTxDetailsLayout.setHorizontalGroup(
         jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinTxBandwidth)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinTxBandwidthValue))
               .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinTxJitter)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinTxJitterMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinTxJitterMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinTxJitterAvg))
               .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinTxLoss)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinTxLossMin)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinTxLossMax)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(jlblPinTxLossAvg))
               .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinTxPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinTxPacketsValue))
               .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinTxLossPackets)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinTxLossPacketsValue))
               .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
                  .addComponent(jlblPinTxLossType)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jlblPinTxLossTypeValue)))
            .addContainerGap(17, Short.MAX_VALUE))
      );
      jpnlPinTxDetailsLayout.setVerticalGroup(
         jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlPinTxDetailsLayout.createSequentialGroup()
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTxBandwidth)
               .addComponent(jlblPinTxBandwidthValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTxJitter)
               .addComponent(jlblPinTxJitterMin)
               .addComponent(jlblPinTxJitterMax)
               .addComponent(jlblPinTxJitterAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTxLoss)
               .addComponent(jlblPinTxLossMin)
               .addComponent(jlblPinTxLossMax)
               .addComponent(jlblPinTxLossAvg))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTxPackets)
               .addComponent(jlblPinTxPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTxLossPackets)
               .addComponent(jlblPinTxLossPacketsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinTxDetailsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTxLossType)
               .addComponent(jlblPinTxLossTypeValue)))
      );
      jpnlPinDetails.add(jpnlPinTxDetails);

      jlblPinBusy.setText(" ");

      jlblPinCount.setText("Liczba jednoczesnych połączeń");

      // Same 1 to 4 model as the server count. setCurrentLoggedVoipChannels sets its value, and
      // setServerMaximumVoipChannels replaces its maximum.
      jspnPinCount.setModel(new javax.swing.SpinnerNumberModel(1, 1, 4, 1));
      jspnPinCount.setEnabled(false);
      // Also fires when setCurrentLoggedVoipChannels sets the model value, since a model change is
      // forwarded as a change event to the spinner's listeners, so the estimate label follows
      // programmatic updates too.
      jspnPinCount.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jspnPinCountStateChanged(evt);
         }
      });

      jlblPinConnections.setText("Ilość nieudanych połączeń:");

      jlblPinConnectionsValue.setText("-");

      jlblPinBandwidth.setText("(pasmo 85 kbit/s)");

      jlblPinExceptions.setLineWrap(true);
      jlblPinExceptions.setText(" ");

      javax.swing.GroupLayout jpnlPinLayout = new javax.swing.GroupLayout(jpnlPin);
      jpnlPin.setLayout(jpnlPinLayout);
      // Two columns: captions, the button row and the failed-count row on the left; count spinner
      // with its estimate, duration spinner and PIN combo on the right. The details panel may
      // shrink to zero width and can stretch without limit.
      jpnlPinLayout.setHorizontalGroup(
         jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlPinLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jlblPinExceptions, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jpnlPinDetails, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
               .addGroup(jpnlPinLayout.createSequentialGroup()
                  .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jlblPinTimeout)
                     .addComponent(jlblPinItem)
                     .addGroup(jpnlPinLayout.createSequentialGroup()
                        .addComponent(jbtnPinTest)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblPinBusy))
                     .addGroup(jpnlPinLayout.createSequentialGroup()
                        .addComponent(jlblPinConnections)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblPinConnectionsValue))
                     .addComponent(jlblPinCount))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addGroup(jpnlPinLayout.createSequentialGroup()
                        .addComponent(jspnPinCount, javax.swing.GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlblPinBandwidth))
                     .addComponent(jspnPinTimeout)
                     .addComponent(jcmbPinItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
            .addContainerGap())
      );

      // Keeps the PIN count and duration spinners the same width.
      jpnlPinLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jspnPinCount, jspnPinTimeout});

      // The PIN selector row comes first, then count, duration, button, failed count, exceptions
      // and details. Unlike the server tab, there is no stretchable gap below the details.
      jpnlPinLayout.setVerticalGroup(
         jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jpnlPinLayout.createSequentialGroup()
            .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinItem)
               .addComponent(jcmbPinItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinCount)
               .addComponent(jspnPinCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jlblPinBandwidth))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinTimeout)
               .addComponent(jspnPinTimeout, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jbtnPinTest)
               .addComponent(jlblPinBusy))
            .addGap(18, 18, 18)
            .addGroup(jpnlPinLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jlblPinConnections)
               .addComponent(jlblPinConnectionsValue))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jlblPinExceptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpnlPinDetails, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
      );

      // The PIN tab is added second, so it is index 1 for setTitleAt in updateLocale.
      jtbpTypes.addTab("Testy w oparciu o PIN", jpnlPin);

      // The constructor later adds the stacker without a constraint, which puts it in this same
      // center slot.
      add(jtbpTypes, java.awt.BorderLayout.CENTER);

      jlblInfo.setLineWrap(true);
      // Plain text at first. updateLocale replaces it with an HTML default that breaks the line
      // and puts the warning word in bold.
      jlblInfo.setText("Testy wydajnościowe przeprowadzone z użyciem kodeka G.711a. Uwaga! Testy powodują przerwanie wszystkich połączeń VoIP.");

      jlblStack.setText("Stos");

      // updateEndpoints detaches this listener while it refills the items and reattaches it
      // afterwards, so only user selections reach the handler.
      jcmbEndpointIdx.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jcmbEndpointIdxActionPerformed(evt);
         }
      });

      // The info label takes all spare width. The stack caption and the endpoint combo follow at
      // their preferred sizes, with a fixed 19-pixel gap on the right.
      javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(5, 5, 5)
            .addComponent(jlblInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jlblStack)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(19, 19, 19))
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                  .addComponent(jlblStack)
                  .addComponent(jcmbEndpointIdx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
               .addComponent(jlblInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
         )
      );

      // The info strip goes in the north slot, above the tabs.
      add(jPanel1, java.awt.BorderLayout.NORTH);
   }// </editor-fold>//GEN-END:initComponents

    /**
     * Start and stop share this button: the controller's running flag picks the action, and only
     * the start path reads the spinners. Their values are Numbers from SpinnerNumberModel,
     * narrowed to int, so a count of 2 and a duration of 30 call runServerTestRequest(2, 30).
     */
    private void jbtnSrvTestActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbtnSrvTestActionPerformed
        if(!controller.isServerTestRunningRequest())
            controller.runServerTestRequest(((Number)jspnSrvCount.getValue()).intValue(),((Number)jspnSrvTimeout.getValue()).intValue());
        else
            controller.stopServerTestRequest();
    }// GEN-LAST:event_jbtnSrvTestActionPerformed

    /**
     * The same toggle for the PIN tab. The exchange is identified by the combo's selected index,
     * which setPinList makes equal to the position in the array it was given. With nothing
     * selected, getSelectedIndex returns -1 and that value is passed on.
     */
    private void jbtnPinTestActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jbtnPinTestActionPerformed
        if(!controller.isPinTestRunningRequest())
        controller.runPinTestRequest(jcmbPinItem.getSelectedIndex(),((Number)jspnPinCount.getValue()).intValue(),((Number)jspnPinTimeout.getValue()).intValue());
        else
            controller.stopPinTestRequest();
    }// GEN-LAST:event_jbtnPinTestActionPerformed

    /**
     * The label update is queued on the event thread and reads the spinner value only when it
     * runs, so a burst of changes ends with the latest count. The estimate is 85 kbit/s per
     * connection: a count of 3 shows "(pasmo 255 kbit/s)" with the default texts. Any exception
     * while reading or formatting is swallowed, leaving the old text.
     */
    private void jspnSrvCountStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_jspnSrvCountStateChanged
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                try{
                    int value = ((Number)jspnSrvCount.getValue()).intValue();
                    jlblSrvBandwidth.setText("("+BANDWIDTH+" "+value*85+" "+I18_KBPS+")");
                }catch(Exception e){}
            }
        });
    }// GEN-LAST:event_jspnSrvCountStateChanged

    /**
     * The PIN copy of the estimate update, with the same 85 kbit/s per connection and the same
     * swallowing of exceptions. It is also reached from setCurrentLoggedVoipChannels through the
     * model's change event.
     */
    private void jspnPinCountStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_jspnPinCountStateChanged
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                try{
                    int value = ((Number)jspnPinCount.getValue()).intValue();
                    jlblPinBandwidth.setText("("+BANDWIDTH+" "+value*85+" "+I18_KBPS+")");
                }catch(Exception e){}
            }
        });
    }// GEN-LAST:event_jspnPinCountStateChanged

    /**
     * Does nothing when no item is selected, or when the selected key equals the active endpoint
     * index. Otherwise it stores the new index, disposes this panel's controller, and queues
     * voipDiagnosticConnectionsShowRequest(true) to run after this event finishes.
     */
    private void jcmbEndpointIdxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jcmbEndpointIdxActionPerformed
        if(jcmbEndpointIdx.getSelectedItem() != null)
        {
            // An unchecked cast; in this class, items enter the combo only through
            // updateEndpoints, which adds Map.Entry objects.
            Map.Entry<Integer,String> item = (Map.Entry<Integer, String>) jcmbEndpointIdx.getSelectedItem();
            // Comparing against the active index means that reselecting the current endpoint never
            // disposes the controller.
            if(item.getKey().intValue() != LibraPC.getController().getActiveEndpointIdx()){
                LibraPC.getController().setActiveEndpointIdx(item.getKey().intValue());
                controller.disposeRequest();
                SwingUtilities.invokeLater(new Runnable(){
                    public void run()
                    {
                        // Runs on a later event-thread turn, after disposeRequest above has
                        // already returned.
                        LibraPC.mainPanel.getController().voipDiagnosticConnectionsShowRequest(true);
                    }
                });
            }
        }
    }// GEN-LAST:event_jcmbEndpointIdxActionPerformed

    /**
     * Rewrites the tab titles, captions and button texts from localized strings. Value labels, the
     * bandwidth estimate labels and the final I18_ fields are not touched, so those keep the texts
     * they had until a result or spinner change rewrites them.
     */
    private void updateLocale(){
        // The indices 0 and 1 follow the addTab order in initComponents; reordering the tabs means
        // changing these keys too.
        jtbpTypes.setTitleAt(0, I18UIManager.getString("jtbpTypes.0", "Testy w oparciu o serwer"));
        jtbpTypes.setTitleAt(1, I18UIManager.getString("jtbpTypes.1", "Testy w oparciu o PIN"));
        jlblSrvCount.setText(I18UIManager.getString("jlblSrvCount.text", "Liczba jednoczesnych połączeń"));
        jlblSrvTimeout.setText(I18UIManager.getString("jlblSrvTimeout.text", "Czas trwania połączenia testowego"));
        // While a test runs, setServerTestRunning shows the stop text on this button; a locale
        // change during a run replaces it with the start text.
        jbtnSrvTest.setText(I18UIManager.getString("jbtnSrvTest.text", "Uruchom test"));
        jlblPinTimeout.setText(I18UIManager.getString("jlblPinTimeout.text", "Czas trwania połączenia testowego"));
        jlblPinItem.setText(I18UIManager.getString("jlblPinItem.text", "Centrala PIN"));
        jbtnPinTest.setText(I18UIManager.getString("jbtnPinTest.text", "Uruchom test"));
        jlblPinCount.setText(I18UIManager.getString("jlblPinCount.text", "Liczba jednoczesnych połączeń"));
        jlblRxJitter.setText(I18UIManager.getString("jlblRxJitter.text", "Jitter:"));
        jlblTxJitter.setText(I18UIManager.getString("jlblTxJitter.text", "Jitter:"));
        jlblRxLoss.setText(I18UIManager.getString("jlblRxLoss.text", "Pakiety utracone:"));
        jlblTxLoss.setText(I18UIManager.getString("jlblTxLoss.text", "Pakiety utracone:"));
        jlblRxPackets.setText(I18UIManager.getString("jlblRxPackets.text", "Ilość pakietów:"));
        jlblTxPackets.setText(I18UIManager.getString("jlblTxPackets.text", "Ilość pakietów:"));
        jlblRxLossPackets.setText(I18UIManager.getString("jlblRxLossPackets.text", "Ilość pakietów utraconych:"));
        jlblTxLossPackets.setText(I18UIManager.getString("jlblTxLossPackets.text", "Ilość pakietów utraconych:"));
        jlblRxLossType.setText(I18UIManager.getString("jlblRxLossType.text", "Rodzaj utraty:"));
        jlblTxLossType.setText(I18UIManager.getString("jlblTxLossType.text", "Rodzaj utraty:"));
        jlblRxBandwidth.setText(I18UIManager.getString("jlblRxBandwidth.text", "Pasmo:"));
        jlblTxBandwidth.setText(I18UIManager.getString("jlblRxBandwidth.text", "Pasmo:"));
        
        jlblPinRxJitter.setText(I18UIManager.getString("jlblPinRxJitter.text", "Jitter:"));
        jlblPinTxJitter.setText(I18UIManager.getString("jlblPinTxJitter.text", "Jitter:"));
        jlblPinRxLoss.setText(I18UIManager.getString("jlblPinRxLoss.text", "Pakiety utracone:"));
        jlblPinTxLoss.setText(I18UIManager.getString("jlblPinTxLoss.text", "Pakiety utracone:"));
        jlblPinRxPackets.setText(I18UIManager.getString("jlblPinRxPackets.text", "Ilość pakietów:"));
        jlblPinTxPackets.setText(I18UIManager.getString("jlblPinTxPackets.text", "Ilość pakietów:"));
        jlblPinRxLossPackets.setText(I18UIManager.getString("jlblPinRxLossPackets.text", "Ilość pakietów utraconych:"));
        jlblPinTxLossPackets.setText(I18UIManager.getString("jlblPinTxLossPackets.text", "Ilość pakietów utraconych:"));
        jlblPinRxLossType.setText(I18UIManager.getString("jlblPinRxLossType.text", "Rodzaj utraty:"));
        jlblPinTxLossType.setText(I18UIManager.getString("jlblPinTxLossType.text", "Rodzaj utraty:"));
        jlblPinRxBandwidth.setText(I18UIManager.getString("jlblPinRxBandwidth.text", "Pasmo:"));
        jlblPinTxBandwidth.setText(I18UIManager.getString("jlblPinRxBandwidth.text", "Pasmo:"));
        // Both failed-count captions use the same key, so they always show the same text.
        jlblSrvConnections.setText(I18UIManager.getString("jlblConnections.text", "Ilość nieudanych połączeń:"));
        jlblPinConnections.setText(I18UIManager.getString("jlblConnections.text", "Ilość nieudanych połączeń:"));
        
        jlblInfo.setText(I18UIManager.getString("jlblInfo.text", "<html>Testy wydajnościowe przeprowadzone z użyciem kodeka G.711a.<br/><b>Uwaga!</b> Testy powodują przerwanie wszystkich połączeń VoIP.</html>"));
        // Passes the label's current text as the default argument, which on the first call is the
        // text set in initComponents.
        jlblStack.setText(I18UIManager.getString("jlblStack.text", jlblStack.getText()));
    }
    
    
    /**
     * Releases the controller first and then the stacker.
     */
    public void disposeView() {
        if(controller!= null)
            controller.disposeRequest();
        if(stacker != null)
            stacker.disposeStacker();
    }

    /**
     * Shows an error dialog when diagnostics are reported unavailable, but does not return early:
     * the endpoint refresh request is sent to the controller in both cases.
     */
    public void updateView() {
        if(!LibraPC.getController().isVoipDiagnosticsAvailable())
            InternalDialog.showError(LibraPCController.MSG_VOIP_CONFIG_CHANGED);
        if(controller != null)
            controller.updateEndpointsRequest();
    }

    /**
     * Delegates to updateLocale, so its limits apply here too: value labels and the I18_ fields
     * stay as they were.
     */
    public void localeChanged() {
        updateLocale();
    }

    public void hideLevelImposedComponents() {
    }

    /**
     * Rebuilds the endpoint combo while every action listener is detached, so removeAllItems,
     * addItem and setSelectedIndex cannot reach jcmbEndpointIdxActionPerformed, which would switch
     * the active endpoint and dispose the controller. The listener array is saved before removal
     * and reattached in the same order.
     */
    public void updateEndpoints(List<Map.Entry<Integer, String>> endpoints) {
        //odpiecie listenerow
        ActionListener[] actionListeners = jcmbEndpointIdx.getActionListeners();
        for (ActionListener al : actionListeners)
            jcmbEndpointIdx.removeActionListener(al);
        //updejt itemow
        jcmbEndpointIdx.removeAllItems();
        // Falls back to the first entry when no endpoint key matches the active index. An empty
        // list leaves no selection.
        int activeIdx = 0;
        // Example: with keys 4, 7 and 9 and an active index of 7, position 1 is selected; with an
        // active index of 5 no key matches and position 0 is chosen. If keys repeat, the last
        // matching position wins because the loop keeps overwriting activeIdx.
        for (int i = 0; i < endpoints.size(); i++) {
            Map.Entry<Integer,String> ep = endpoints.get(i);
            jcmbEndpointIdx.addItem(ep);
            if(ep.getKey().intValue() == LibraPC.getController().getActiveEndpointIdx())
                activeIdx = i;
        }
        // This guard matters because setSelectedIndex(0) on a combo with no items throws
        // IllegalArgumentException.
        if (!endpoints.isEmpty())
            jcmbEndpointIdx.setSelectedIndex(activeIdx);
        //nalozenie listenerow
        for (ActionListener al : actionListeners)
            jcmbEndpointIdx.addActionListener(al);
    }

    
    /**
     * The button text changes at once on the calling thread, while the spinner states, the busy
     * icon and hiding the previous results are queued for the event thread. Starting disables the
     * count and duration spinners and hides the old details and failed count. Stopping re-enables
     * the spinners and clears the icon, and leaves the result display to setServerTestResults. The
     * button itself is never disabled here, so it stays usable as the stop control.
     */
    public void setServerTestRunning(boolean state) {
       if(state){
           jbtnSrvTest.setText(I18UIManager.getString("jbtnSrvTest.text2", "Zatrzymaj test"));
           SwingUtilities.invokeLater(new Runnable(){
           public void run()
           {
                jspnSrvCount.setEnabled(false);
                jspnSrvTimeout.setEnabled(false);
                // getClass() here belongs to the anonymous Runnable, but the path is absolute, so
                // the GIF is looked up from the classpath root either way. A new icon is created
                // on every start.
                jlblSrvBusy.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
                jpnlServerDetails.setVisible(false);
                jlblSrvConnections.setVisible(false);
                jlblSrvConnectionsValue.setVisible(false);
            }});
        }else{
            jbtnSrvTest.setText(I18UIManager.getString("jbtnSrvTest.text", "Uruchom test"));
           SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                jspnSrvCount.setEnabled(true);
                jspnSrvTimeout.setEnabled(true);
                jlblSrvBusy.setIcon(null);
            }});
        }
    }
    
    /**
     * notpassed picks the layout. With zero failures, the RX/TX details are shown and the
     * failed-count row and exceptions label are hidden. With any failure, the details are hidden,
     * and the count is shown together with an exceptions label reset to a single space. A failure
     * therefore leaves the old values in the hidden detail labels.
     */
    public void setServerTestResults(int passed, int notpassed, float rx_bandwidth, int rx_jitter_avg, int rx_jitter_min, int rx_jitter_max, int rx_loss_avg, int rx_loss_min, int rx_loss_max, int rx_pkt, int rx_pktloss, boolean rx_lossTypeBurst, boolean rx_lossTypeRandom, float tx_bandwidth, int tx_jitter_avg, int tx_jitter_min, int tx_jitter_max, int tx_loss_avg, int tx_loss_min, int tx_loss_max, int tx_pkt, int tx_pktloss, boolean tx_lossTypeBurst, boolean tx_lossTypeRandom, boolean rctpFrame) {
        if(notpassed == 0) //udane
        {
            jpnlServerDetails.setVisible(true);
            jlblSrvConnections.setVisible(false);
            jlblSrvConnectionsValue.setVisible(false);
            jlblSrvExceptions.setVisible(false);
            
            // Divided by 1000 and printed with two decimals using the default locale's separator:
            // 85000 gives "85.00 kbit/s", or "85,00 kbit/s" under a locale with a decimal comma.
            jlblRxBandwidthValue.setText(String.format("%1.2f %s",rx_bandwidth/1000f,I18_KBPS));
            jlblTxBandwidthValue.setText(String.format("%1.2f %s",tx_bandwidth/1000f,I18_KBPS));
            jlblRxJitterAvg.setText(I18_AVG+" "+rx_jitter_avg+I18_MS);
            jlblRxJitterMin.setText(I18_MIN+" "+rx_jitter_min+I18_MS);
            jlblRxJitterMax.setText(I18_MAX+" "+rx_jitter_max+I18_MS);
            jlblRxLossAvg.setText(I18_AVG+" "+rx_loss_avg+I18_MS);
            jlblRxLossMin.setText(I18_MIN+" "+rx_loss_min+I18_MS);
            jlblRxLossMax.setText(I18_MAX+" "+rx_loss_max+I18_MS);
            // The lost share is rounded to a whole percent: 15 lost out of 750 gives "15 (2%)",
            // and 3 out of 750 gives "3 (0%)". With zero packets the guard supplies 0, printing "0
            // (0%)"; without it, 0/0 in float arithmetic would print NaN.
            jlblRxLossPacketsValue.setText(String.valueOf(rx_pktloss)+String.format(" (%1.0f%s)",rx_pkt>0 ?(100f*rx_pktloss/rx_pkt):0,"%"));
            // Both flags give the two words joined by a comma, a single flag gives its word, and
            // neither gives a dash. The TX block and both PIN blocks repeat the same ladder.
            if(rx_lossTypeBurst && rx_lossTypeRandom)
                jlblRxLossTypeValue.setText(I18_LOSSBURST+","+I18_LOSSRANDOM);
            else if(rx_lossTypeBurst)
                jlblRxLossTypeValue.setText(I18_LOSSBURST);
            else if(rx_lossTypeRandom)
                jlblRxLossTypeValue.setText(I18_LOSSRANDOM);
            else
                jlblRxLossTypeValue.setText("-");
            // TX jitter, loss, lost packets and loss type are filled only when rctpFrame is true;
            // otherwise they become bare dashes. TX bandwidth and TX packet count are written in
            // both cases, the first above and the second below.
            if (rctpFrame) {
                jlblTxJitterAvg.setText(I18_AVG + " " + tx_jitter_avg + I18_MS);
                jlblTxJitterMin.setText(I18_MIN + " " + tx_jitter_min + I18_MS);
                jlblTxJitterMax.setText(I18_MAX + " " + tx_jitter_max + I18_MS);
                jlblTxLossAvg.setText(I18_AVG + " " + tx_loss_avg + I18_MS);
                jlblTxLossMin.setText(I18_MIN + " " + tx_loss_min + I18_MS);
                jlblTxLossMax.setText(I18_MAX + " " + tx_loss_max + I18_MS);
                jlblTxLossPacketsValue.setText(String.valueOf(tx_pktloss) + String.format(" (%1.0f%s)", tx_pkt > 0 ? (100f * tx_pktloss / tx_pkt) : 0, "%"));
           
                if (tx_lossTypeBurst && tx_lossTypeRandom) {
                    jlblTxLossTypeValue.setText(I18_LOSSBURST + "," + I18_LOSSRANDOM);
                } else if (tx_lossTypeBurst) {
                    jlblTxLossTypeValue.setText(I18_LOSSBURST);
                } else if (tx_lossTypeRandom) {
                    jlblTxLossTypeValue.setText(I18_LOSSRANDOM);
                } else {
                    jlblTxLossTypeValue.setText("-");
                }
            } else {
                jlblTxJitterAvg.setText("-");
                jlblTxJitterMin.setText("-");
                jlblTxJitterMax.setText("-");
                jlblTxLossAvg.setText("-");
                jlblTxLossMin.setText("-");
                jlblTxLossMax.setText("-");
                jlblTxLossPacketsValue.setText("-");
                jlblTxLossTypeValue.setText("-");
            }
            // Packet counts are written after the RTCP branch, so they show whatever the two flags
            // were.
            jlblRxPacketsValue.setText(String.valueOf(rx_pkt));
            jlblTxPacketsValue.setText(String.valueOf(tx_pkt));
        }else
        {
            jpnlServerDetails.setVisible(false);
            jlblSrvConnections.setVisible(true);
            jlblSrvConnectionsValue.setVisible(true);
            jlblSrvExceptions.setVisible(true);
            // Resetting to a single space here means setServerExceptionsList must be called after
            // this method for its text to remain visible.
            jlblSrvExceptions.setText(" ");
            // Written only in the failure branch, so the value is at least 1 whenever the row is
            // visible.
            jlblSrvConnectionsValue.setText(String.valueOf(notpassed));
        }
    }

    
    /**
     * Same split as the server variant: the button text changes at once and the rest is queued.
     * Starting also locks the PIN combo, so the exchange cannot change mid-test. Stopping
     * re-enables the combo, the count and the duration regardless of how many PIN items the combo
     * holds.
     */
    public void setPinTestRunning(boolean state) {
        if(state){
            jbtnPinTest.setText(I18UIManager.getString("jbtnPinTest.text2", "Zatrzymaj test"));
            SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                jspnPinTimeout.setEnabled(false);
                jcmbPinItem.setEnabled(false);
                jspnPinCount.setEnabled(false);
                 // The same absolute classpath lookup as the server busy icon.
                 jlblPinBusy.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/busy.gif")));
                 jpnlPinDetails.setVisible(false);
                jlblPinConnections.setVisible(false);
                jlblPinConnectionsValue.setVisible(false);
            }});
        }
        else{
            jbtnPinTest.setText(I18UIManager.getString("jbtnPinTest.text", "Uruchom test"));
            SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                jspnPinTimeout.setEnabled(true);
                jcmbPinItem.setEnabled(true);
                jspnPinCount.setEnabled(true);
                jlblPinBusy.setIcon(null);
            }});
        }
    }

    
    /**
     * Unlike the server variant, the details are always shown, even when connections failed; the
     * failed-count row and exceptions label appear only when notpassed is above 0. The exceptions
     * text is not reset here, so an earlier list stays until setPinExceptionsList replaces it.
     */
    public void setPinTestResults(int passed, int notpassed, float rx_bandwidth, int rx_jitter_avg, int rx_jitter_min, int rx_jitter_max, int rx_loss_avg, int rx_loss_min, int rx_loss_max, int rx_pkt, int rx_pktloss, boolean rx_lossTypeBurst, boolean rx_lossTypeRandom, float tx_bandwidth, int tx_jitter_avg, int tx_jitter_min, int tx_jitter_max, int tx_loss_avg, int tx_loss_min, int tx_loss_max, int tx_pkt, int tx_pktloss, boolean tx_lossTypeBurst, boolean tx_lossTypeRandom, boolean rtcpFrame) {
        jpnlPinDetails.setVisible(true);
        jlblPinConnections.setVisible(notpassed > 0);
        jlblPinConnectionsValue.setVisible(notpassed > 0);
        jlblPinExceptions.setVisible(notpassed > 0);
        
        // Same two-decimal kbit/s format as the server results: 85000 gives "85.00 kbit/s".
        jlblPinRxBandwidthValue.setText(String.format("%1.2f %s",rx_bandwidth/1000f,I18_KBPS));
        jlblPinTxBandwidthValue.setText(String.format("%1.2f %s",tx_bandwidth/1000f,I18_KBPS));
        jlblPinRxJitterAvg.setText(I18_AVG+" "+rx_jitter_avg+I18_MS);
        jlblPinRxJitterMin.setText(I18_MIN+" "+rx_jitter_min+I18_MS);
        jlblPinRxJitterMax.setText(I18_MAX+" "+rx_jitter_max+I18_MS);
        jlblPinRxLossAvg.setText(I18_AVG+" "+rx_loss_avg+I18_MS);
        jlblPinRxLossMin.setText(I18_MIN+" "+rx_loss_min+I18_MS);
        jlblPinRxLossMax.setText(I18_MAX+" "+rx_loss_max+I18_MS);
        
        if(rx_lossTypeBurst && rx_lossTypeRandom)
            jlblPinRxLossTypeValue.setText(I18_LOSSBURST+","+I18_LOSSRANDOM);
        else if(rx_lossTypeBurst)
            jlblPinRxLossTypeValue.setText(I18_LOSSBURST);
        else if(rx_lossTypeRandom)
            jlblPinRxLossTypeValue.setText(I18_LOSSRANDOM);
        else
            jlblPinRxLossTypeValue.setText("-");
        // Same whole-percent share with a zero-packet guard: 15 of 750 gives "15 (2%)" and an
        // empty run gives "0 (0%)".
        jlblPinRxLossPacketsValue.setText(String.valueOf(rx_pktloss)+String.format(" (%1.0f%s)",rx_pkt>0 ?(100f*rx_pktloss/rx_pkt):0,"%"));
        // Without an RTCP frame, the TX jitter, loss and loss-type labels become dashes, while TX
        // bandwidth and TX packet count are still written.
        if(rtcpFrame)
        {
            jlblPinTxJitterAvg.setText(I18_AVG+" "+tx_jitter_avg+I18_MS);
            jlblPinTxJitterMin.setText(I18_MIN+" "+tx_jitter_min+I18_MS);
            jlblPinTxJitterMax.setText(I18_MAX+" "+tx_jitter_max+I18_MS);
            jlblPinTxLossAvg.setText(I18_AVG+" "+tx_loss_avg+I18_MS);
            jlblPinTxLossMin.setText(I18_MIN+" "+tx_loss_min+I18_MS);
            jlblPinTxLossMax.setText(I18_MAX+" "+tx_loss_max+I18_MS);
            jlblPinTxLossPacketsValue.setText(String.valueOf(tx_pktloss)+String.format(" (%1.0f%s)",tx_pkt>0 ?(100f*tx_pktloss/tx_pkt):0,"%"));
            if(tx_lossTypeBurst && tx_lossTypeRandom)
                jlblPinTxLossTypeValue.setText(I18_LOSSBURST+","+I18_LOSSRANDOM);
            else if(tx_lossTypeBurst)
                jlblPinTxLossTypeValue.setText(I18_LOSSBURST);
            else if(tx_lossTypeRandom)
                jlblPinTxLossTypeValue.setText(I18_LOSSRANDOM);
            else
                jlblPinTxLossTypeValue.setText("-");
        }else
        {
            jlblPinTxJitterAvg.setText("-");
            jlblPinTxJitterMin.setText("-");
            jlblPinTxJitterMax.setText("-");
            jlblPinTxLossAvg.setText("-");
            jlblPinTxLossMin.setText("-");
            jlblPinTxLossMax.setText("-");
            jlblPinTxLossPacketsValue.setText("-");
            jlblPinTxLossTypeValue.setText("-");
        }
        jlblPinRxPacketsValue.setText(String.valueOf(rx_pkt));
        jlblPinTxPacketsValue.setText(String.valueOf(tx_pkt));
        
        // Written even when the row is hidden, so a run with no failures stores "0" there.
        jlblPinConnectionsValue.setText(String.valueOf(notpassed));
    }

    /**
     * Item i of the combo is list[i], and runPinTestRequest later receives that position as the
     * exchange index. A null or empty list disables all PIN controls; a non-empty list does not
     * enable them, which is left to setReceivingStatus(false) checking the item count.
     */
    public void setPinList(String[] list) {
        // Clearing first means repeated calls replace the list rather than append to it. Duplicate
        // names in the array become separate entries with different indices.
        jcmbPinItem.removeAllItems();
        if(list != null && list.length>0)
        {
            for(String item: list)
                jcmbPinItem.addItem(item);
        }else
        {
            jbtnPinTest.setEnabled(false);
            jspnPinCount.setEnabled(false);
            jspnPinTimeout.setEnabled(false);
            jcmbPinItem.setEnabled(false);
        }
    }

    /**
     * Sets the PIN count spinner's value. The change event this fires runs
     * jspnPinCountStateChanged, so the estimate label follows; for 2 channels it shows 170 kbit/s.
     */
    public void setCurrentLoggedVoipChannels(int channels) {
        ((SpinnerNumberModel)jspnPinCount.getModel()).setValue(channels);
    }

    /**
     * Changes only the upper bounds of both count models. SpinnerNumberModel does not clamp the
     * current value when its maximum changes, so a value already above the new limit stays until
     * it is changed.
     */
    public void setServerMaximumVoipChannels(int channels) {
        ((SpinnerNumberModel)jspnSrvCount.getModel()).setMaximum(channels);
        ((SpinnerNumberModel)jspnPinCount.getModel()).setMaximum(channels);
    }

    /**
     * True puts the receiving message and the busy indicator on the stacker's layer. False hides
     * the layer, always enables the server controls, and enables the PIN controls only if the PIN
     * combo has items, so setPinList must have filled it first for the PIN tab to become usable.
     */
    public void setReceivingStatus(boolean state) {
        if(state)
        {
            SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                stacker.setMessage(RECEIVINGMSG);
                stacker.setBusyVisible(true);
                stacker.showMessageLayer();
            }});
        }else
        {
            SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                stacker.hideMessageLayer();
                jspnSrvCount.setEnabled(true);
                jspnSrvTimeout.setEnabled(true);
                jbtnSrvTest.setEnabled(true);
                // Evaluated when the queued task runs, so items that setPinList added before that
                // moment count even if they arrived after this method was called.
                if(jcmbPinItem.getItemCount() > 0)
                {
                    jcmbPinItem.setEnabled(true);
                    jbtnPinTest.setEnabled(true);
                    jspnPinCount.setEnabled(true);
                    jspnPinTimeout.setEnabled(true);
                }
            }});
        }
    }

    /**
     * Shows the connection error with the busy indicator off. Nothing here enables the test
     * controls, so they keep whatever state they had.
     */
    public void setReceivingException() {
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                stacker.setMessage(ERRORMSG);
                stacker.setBusyVisible(false);
                stacker.showMessageLayer();
            }});
    }

    /**
     * Negative values clear the label to a single space, which keeps its line height. Zero and
     * above print as a percentage, e.g. 42 gives "42%". Nothing caps the value at 100.
     */
    public void setServerTestProgress(int value) {
        if(value>=0)
            jlblSrvBusy.setText(String.valueOf(value)+"%");
        else
            jlblSrvBusy.setText(" ");
    }

    public void setPinTestProgress(int value) {
        if(value>=0)
            jlblPinBusy.setText(String.valueOf(value)+"%");
        else
            jlblPinBusy.setText(" ");
    }

    /**
     * Each entry is followed by a newline, so two entries give "a\nb\n"; an empty array gives
     * empty text, and a null array throws NullPointerException in the loop. A later failure result
     * from setServerTestResults resets this label to a single space.
     */
    public void setServerExceptionsList(String[] list) {
        StringBuilder stringBuilder = new StringBuilder();
        for(String item : list)
            stringBuilder.append(item).append("\n");
        jlblSrvExceptions.setText(stringBuilder.toString());
    }

    /**
     * Same newline joining as the server list, with the same null precondition. setPinTestResults
     * never resets this text; it only shows or hides the label.
     */
    public void setPinExceptionsList(String[] list) {
        StringBuilder stringBuilder = new StringBuilder();
        for(String item : list)
            stringBuilder.append(item).append("\n");
        jlblPinExceptions.setText(stringBuilder.toString());
    }
   



    // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JPanel jPanel1;
   private javax.swing.JButton jbtnPinTest;
   private javax.swing.JButton jbtnSrvTest;
   /**
    * Each item is an endpoint entry whose key is compared with the active endpoint index. The
    * combo renders it through the entry's toString, and only updateEndpoints fills it.
    */
   private javax.swing.JComboBox<java.util.Map.Entry<java.lang.Integer, java.lang.String>> jcmbEndpointIdx;
   /**
    * Holds the PIN names in array order; the selected position, not the name, goes to
    * runPinTestRequest.
    */
   private javax.swing.JComboBox<String> jcmbPinItem;
   private org.jdesktop.swingx.JXLabel jlblInfo;
   private javax.swing.JLabel jlblPinBandwidth;
   /**
    * Carries both the busy icon set by setPinTestRunning and the percentage text set by
    * setPinTestProgress.
    */
   private javax.swing.JLabel jlblPinBusy;
   private javax.swing.JLabel jlblPinConnections;
   private javax.swing.JLabel jlblPinConnectionsValue;
   private javax.swing.JLabel jlblPinCount;
   /**
    * Shown only when the last PIN result had failures; its text comes from setPinExceptionsList.
    */
   private org.jdesktop.swingx.JXLabel jlblPinExceptions;
   private javax.swing.JLabel jlblPinItem;
   private javax.swing.JLabel jlblPinRxBandwidth;
   private javax.swing.JLabel jlblPinRxBandwidthValue;
   private javax.swing.JLabel jlblPinRxJitter;
   private javax.swing.JLabel jlblPinRxJitterAvg;
   private javax.swing.JLabel jlblPinRxJitterMax;
   private javax.swing.JLabel jlblPinRxJitterMin;
   private javax.swing.JLabel jlblPinRxLoss;
   private javax.swing.JLabel jlblPinRxLossAvg;
   private javax.swing.JLabel jlblPinRxLossMax;
   private javax.swing.JLabel jlblPinRxLossMin;
   private javax.swing.JLabel jlblPinRxLossPackets;
   private javax.swing.JLabel jlblPinRxLossPacketsValue;
   private javax.swing.JLabel jlblPinRxLossType;
   private javax.swing.JLabel jlblPinRxLossTypeValue;
   private javax.swing.JLabel jlblPinRxPackets;
   private javax.swing.JLabel jlblPinRxPacketsValue;
   private javax.swing.JLabel jlblPinTimeout;
   private javax.swing.JLabel jlblPinTxBandwidth;
   private javax.swing.JLabel jlblPinTxBandwidthValue;
   private javax.swing.JLabel jlblPinTxJitter;
   private javax.swing.JLabel jlblPinTxJitterAvg;
   private javax.swing.JLabel jlblPinTxJitterMax;
   private javax.swing.JLabel jlblPinTxJitterMin;
   private javax.swing.JLabel jlblPinTxLoss;
   private javax.swing.JLabel jlblPinTxLossAvg;
   private javax.swing.JLabel jlblPinTxLossMax;
   private javax.swing.JLabel jlblPinTxLossMin;
   private javax.swing.JLabel jlblPinTxLossPackets;
   private javax.swing.JLabel jlblPinTxLossPacketsValue;
   private javax.swing.JLabel jlblPinTxLossType;
   private javax.swing.JLabel jlblPinTxLossTypeValue;
   private javax.swing.JLabel jlblPinTxPackets;
   private javax.swing.JLabel jlblPinTxPacketsValue;
   private javax.swing.JLabel jlblRxBandwidth;
   private javax.swing.JLabel jlblRxBandwidthValue;
   private javax.swing.JLabel jlblRxJitter;
   private javax.swing.JLabel jlblRxJitterAvg;
   private javax.swing.JLabel jlblRxJitterMax;
   private javax.swing.JLabel jlblRxJitterMin;
   private javax.swing.JLabel jlblRxLoss;
   private javax.swing.JLabel jlblRxLossAvg;
   private javax.swing.JLabel jlblRxLossMax;
   private javax.swing.JLabel jlblRxLossMin;
   private javax.swing.JLabel jlblRxLossPackets;
   private javax.swing.JLabel jlblRxLossPacketsValue;
   private javax.swing.JLabel jlblRxLossType;
   private javax.swing.JLabel jlblRxLossTypeValue;
   private javax.swing.JLabel jlblRxPackets;
   private javax.swing.JLabel jlblRxPacketsValue;
   private javax.swing.JLabel jlblSrvBandwidth;
   /**
    * Carries both the busy icon from setServerTestRunning and the percentage text from
    * setServerTestProgress.
    */
   private javax.swing.JLabel jlblSrvBusy;
   private javax.swing.JLabel jlblSrvConnections;
   private javax.swing.JLabel jlblSrvConnectionsValue;
   private javax.swing.JLabel jlblSrvCount;
   /**
    * Made visible and reset by the failure branch of setServerTestResults, and hidden by its
    * success branch.
    */
   private org.jdesktop.swingx.JXLabel jlblSrvExceptions;
   private javax.swing.JLabel jlblSrvTimeout;
   private javax.swing.JLabel jlblStack;
   private javax.swing.JLabel jlblTxBandwidth;
   private javax.swing.JLabel jlblTxBandwidthValue;
   private javax.swing.JLabel jlblTxJitter;
   private javax.swing.JLabel jlblTxJitterAvg;
   private javax.swing.JLabel jlblTxJitterMax;
   private javax.swing.JLabel jlblTxJitterMin;
   private javax.swing.JLabel jlblTxLoss;
   private javax.swing.JLabel jlblTxLossAvg;
   private javax.swing.JLabel jlblTxLossMax;
   private javax.swing.JLabel jlblTxLossMin;
   private javax.swing.JLabel jlblTxLossPackets;
   private javax.swing.JLabel jlblTxLossPacketsValue;
   private javax.swing.JLabel jlblTxLossType;
   private javax.swing.JLabel jlblTxLossTypeValue;
   private javax.swing.JLabel jlblTxPackets;
   private javax.swing.JLabel jlblTxPacketsValue;
   private javax.swing.JPanel jpnlPin;
   private javax.swing.JPanel jpnlPinDetails;
   private javax.swing.JPanel jpnlPinRxDetails;
   private javax.swing.JPanel jpnlPinTxDetails;
   private javax.swing.JPanel jpnlRxDetails;
   private javax.swing.JPanel jpnlServer;
   private javax.swing.JPanel jpnlServerDetails;
   private javax.swing.JPanel jpnlTxDetails;
   /**
    * Its model must stay a SpinnerNumberModel: setCurrentLoggedVoipChannels and
    * setServerMaximumVoipChannels cast to that type, and the handlers cast the value to Number.
    */
   private javax.swing.JSpinner jspnPinCount;
   private javax.swing.JSpinner jspnPinTimeout;
   /**
    * The same model rule applies here: setServerMaximumVoipChannels casts this spinner's model to
    * SpinnerNumberModel.
    */
   private javax.swing.JSpinner jspnSrvCount;
   private javax.swing.JSpinner jspnSrvTimeout;
   /**
    * Tab order sets the indices that updateLocale uses. At runtime the pane sits inside the
    * stacker, whose message layer covers it while data is received.
    */
   private javax.swing.JTabbedPane jtbpTypes;
   // End of variables declaration//GEN-END:variables

}
