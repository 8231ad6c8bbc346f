/*
 * Shows the current server (PBX) and computer date and time, and lets the user set the server
 * clock and edit its synchronisation settings. The settings are the SNTP server, the UTC offset,
 * automatic summer/winter time and the sync source. Every edit is forwarded at once to a
 * DateTimeController built around this view, which hands data back through updateDateTimeView and
 * updateDateTimeSettingsView. A Swing Timer pulls fresh date/time data from the controller every
 * 10 seconds and enables the two "set time" buttons when the user level allows editing. A
 * UserLevelController subclass disables the editing controls for restricted users; initComponents
 * must run before anything touches the components.
 */
package pl.solletec.Libra.LibraPC.panels.administration.datetime;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import org.jdesktop.swingx.JXHyperlink;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.URLValidator;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class DateTimeViewPanel extends javax.swing.JPanel implements DateTimeController.IDateTimeView
{
   /**
    * Captured right after initComponents, before the validator can turn the field red, so it can
    * later restore the field's normal background.
    */
   private final Color stdBgColor;
   /**
    * Receives every user edit as a request; created with this view so it can push date/time and
    * settings data back into the panel.
    */
   private final DateTimeController controller;
   /**
    * Level 1 disables every editing control; level 2 does the same only when the DateTime panel is
    * not editable for that user.
    */
   private final UserLevelController ulc;

   /**
    * Drives the periodic refresh; disposeView sets it to null, so updateView and stopRefreshThread
    * must not be called after disposeView.
    */
   private Timer timer;
   /**
    * Tablica z opisem stref czasowych
    */
   private String[] timeZones = {"UTC - 12:00", "UTC - 11:00", "UTC - 10:00", "UTC - 9:00", "UTC - 8:00", "UTC - 7:00",
      "UTC - 6:00", "UTC - 5:00", "UTC - 4:00", "UTC - 3:00", "UTC - 2:00", "UTC - 1:00", "UTC", "UTC + 1:00",
      "UTC + 2:00", "UTC + 3:00", "UTC + 4:00", "UTC + 5:00", "UTC + 6:00", "UTC + 7:00", "UTC + 8:00", "UTC + 9:00",
      "UTC + 10:00", "UTC + 11:00", "UTC + 12:00"};

   /**
    * Creates new form DateTimeViewPanel
    */
   public DateTimeViewPanel()
   {
      // Must come first: every component field is null until initComponents creates it, and the
      // following lines read and wire those fields.
      initComponents();
      this.stdBgColor = this.jtxfSNTPServer.getBackground();

      this.controller = new DateTimeController(this);

      // The overrides only switch controls off; the refresh timer later turns the two buttons back
      // on only when isPanelEditable(DateTime) holds.
      ulc = new UserLevelController()
      {
         @Override
         protected void level1_User1()
         {
            // Only editing controls are listed here; the server and computer spinners are already
            // disabled in initComponents.
            jbtnSynchronizeWithPC.setEnabled(false);
            jspnArbitraryDate.setEnabled(false);
            jspnArbitraryTime.setEnabled(false);
            jbtnSetArbitraryTime.setEnabled(false);
            jtxfSNTPServer.setEnabled(false);
            jchbAutoDST.setEnabled(false);
            jcmbSynchronizeWith.setEnabled(false);
            jcmbTimeZone.setEnabled(false);
         }

         @Override
         protected void level2_User2()
         {
            // Editable level-2 users keep every control; otherwise they get exactly the level-1
            // restrictions.
            if (!isPanelEditable(UserLevelController.RestrictedPanel.DateTime))
            {
               level1_User1();
            }
         }
      };

      // List position encodes the offset: index i means UTC offset i - 12, so index 0 is "UTC -
      // 12:00", 12 is "UTC" and 24 is "UTC + 12:00".
      for (String timeZone : timeZones)
      {
         this.jcmbTimeZone.addItem(timeZone);
      }
      // Attached after the items are added, so the automatic selection of the first added item
      // sends no request to the controller.
      this.jcmbTimeZone.addItemListener(new ItemListener()
      {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            // A selection change also fires a DESELECTED event for the old item; filtering on
            // SELECTED sends one request per change. setSelectedIndex in
            // updateDateTimeSettingsView also reaches here when it changes the selection.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
               // Inverse of the list order, e.g. "UTC + 2:00" at index 14 gives 14 - 12 = 2 and
               // "UTC - 5:00" at index 7 gives -5.
               int timezone = jcmbTimeZone.getSelectedIndex() - 12;
               controller.setTimeZoneRequest(timezone);
            }
         }
      });

      //Dodajemy walidator na textfielda
      URLValidator validator = new URLValidator(true, I18UIManager.getString("urlvalidator", "Niepoprawny adres URL"))
      {
         @Override
         protected void checkDocument(DocumentEvent e)
         {
            // Runs on every document change, so each keystroke and each setText from
            // updateDateTimeSettingsView is checked and possibly forwarded.
            String text = jtxfSNTPServer.getText();
            if (text != null)
            {
               boolean isValid = checkString(text);

               // Only non-empty text that checkString rejects is marked red and kept back. Empty
               // text, e.g. "", takes the else branch and is sent to the controller as the server
               // name.
               if (!isValid && !StringToolbox.isEmptyOrNull(text))
               {
                  jtxfSNTPServer.setBackground(Color.red);
               }
               else
               {
                  // The controller receives only text that passed the check or is empty; the red
                  // background is cleared at the same time.
                  controller.setSNTPServerRequest(jtxfSNTPServer.getText());
                  jtxfSNTPServer.setBackground(stdBgColor);
               }
            }
         }
      };

      // The same validator object serves both as document listener (per edit) and as input
      // verifier.
      this.jtxfSNTPServer.getDocument().addDocumentListener(validator);
      //To powoduje walidację podczas utraty skupienia od komponentu
      this.jtxfSNTPServer.setInputVerifier(validator);

      // Attaches the date check to the editable date spinner; the time spinner gets an HH:mm check
      // on the next line.
      JSpinnerValidator.addDateValidator(this.jspnArbitraryDate);
      JSpinnerValidator.addTimeHH_mmValidator(this.jspnArbitraryTime);

      // Asks the controller for the stored settings before the periodic refresh starts.
      controller.updateDateTimeSettingsRequest();

      // The 0 passed here is also the Timer's initial delay, and setDelay below does not change
      // it, so the first refresh fires right after start and later ones every 10 seconds.
      timer = new Timer(0, new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // Each tick reads the latest data held by the controller, logs the server time and
            // copies both dates into the display spinners.
            DateTimeController.DateTimeData dtd = controller.getDateTimeData();
            PLogger.get().log(Level.INFO, "Current PBX Time: {0}", DateTimeController.DateTimeData.getDateTimeStr(dtd.getPbxDate()));
            updateDateTimeView(dtd);
            // The two buttons start disabled in initComponents; they become usable only after at
            // least one refresh and only for users allowed to edit this panel.
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.DateTime))
            {
               if (!jbtnSynchronizeWithPC.isEnabled())
               {
                  jbtnSynchronizeWithPC.setEnabled(true);
               }
               if (!jbtnSetArbitraryTime.isEnabled())
               {
                  jbtnSetArbitraryTime.setEnabled(true);
               }
            }
         }
      });
      // Sets only the interval between repeats; the initial delay stays 0.
      timer.setDelay(10000); //Co 10 sek system odświeża dane o czasie
      timer.setRepeats(true);
      timer.start();
      if (!timer.isRunning())
      {
         timer.restart();
      }
      // Runs last so the translated texts overwrite the defaults from initComponents and the sync
      // list is rebuilt with the already selected index.
      updateLocale();
   }

   /**
    * The same Date goes into the date and the time spinner of each pair; each editor pattern
    * ("dd-MM-yyyy" or "HH:mm") shows only its part.
    */
   @Override
   public void updateDateTimeView(DateTimeController.DateTimeData dtd)
   {
      this.jspnServerDate.setValue(dtd.getPbxDate());
      this.jspnServerTime.setValue(dtd.getPbxDate());
      this.jspnComputerDate.setValue(dtd.getComputerDate());
      this.jspnComputerTime.setValue(dtd.getComputerDate());
   }

   /**
    * Each setter below fires the matching component listener when it changes the value, so loading
    * settings also sends those values back to the controller as requests.
    */
   @Override
   public void updateDateTimeSettingsView(DateTimeController.DateTimeSettingsData dtsd)
   {
      this.jtxfSNTPServer.setText(dtsd.getSntpServer());
      // Offset to index is offset + 12, e.g. -3 gives 9 ("UTC - 3:00"). An offset of -13 gives -1
      // and clears the selection; anything above 12 makes JComboBox throw
      // IllegalArgumentException.
      this.jcmbTimeZone.setSelectedIndex(dtsd.getTimeZone() + 12);
      this.jchbAutoDST.setSelected(dtsd.getAutoSwitchTime());
      // Mapping to the sync list: enabled and not CLIP gives 0 (SNTP), enabled and CLIP gives 1,
      // disabled gives 2 whatever the CLIP flag says.
      if (dtsd.getIsSyncEnabled())
      {
         if (!dtsd.getIsSyncModeClip())//SNTP
         {
            this.jcmbSynchronizeWith.setSelectedIndex(0);
         }
         else//CLIP
         {
            this.jcmbSynchronizeWith.setSelectedIndex(1);
         }
      }
      else
      {
         this.jcmbSynchronizeWith.setSelectedIndex(2);
      }
   }

   /**
    * Stops refreshing for good by dropping the timer; only stopRefreshThread's pause leaves the
    * timer reusable.
    */
   public void disposeView()
   {
      this.timer.stop();
      this.timer = null;
   }

   /**
    * restart cancels any pending tick and starts again with the initial delay of 0, so the
    * date/time view refreshes immediately after the settings are requested again.
    */
   public void updateView()
   {
      this.controller.updateDateTimeSettingsRequest();
      this.timer.restart();
   }

   /**
    * Pauses the refresh without discarding the timer, so a later updateView can resume it.
    */
   public void stopRefreshThread()
   {
      if (this.timer.isRunning())
      {
         this.timer.stop();
      }
   }
   

   /** This method is called from within the constructor to initialize the form.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents()
   {

      jpnlSettings = new JPanel();
      jlblSNTPServer = new JLabel();
      jtxfSNTPServer = new JTextField();
      jlblTimeZone = new JLabel();
      jcmbTimeZone = new JComboBox<String>();
      jchbAutoDST = new JCheckBox();
      jlblSynchronizeWith = new JLabel();
      jcmbSynchronizeWith = new JComboBox<String>();
      jxhlTimeZone = new JXHyperlink();
      jpnlCurrent = new JPanel();
      jpnlServer = new JPanel();
      jspnServerTime = new JSpinner();
      jspnServerDate = new JSpinner();
      jpnlComputer = new JPanel();
      jbtnSynchronizeWithPC = new JButton();
      jspnComputerDate = new JSpinner();
      jspnComputerTime = new JSpinner();
      jpnlArbitrary = new JPanel();
      jbtnSetArbitraryTime = new JButton();
      jspnArbitraryDate = new JSpinner();
      jspnArbitraryTime = new JSpinner();

      jpnlSettings.setBorder(BorderFactory.createTitledBorder("Ustawienia"));

      jlblSNTPServer.setLabelFor(jtxfSNTPServer);
      jlblSNTPServer.setText("Serwer czasu SNTP");

      // The field's document is built with a pattern allowing 1 to 31 letters, digits, hyphens and
      // dots.
      jtxfSNTPServer.setDocument(new PDocument("^[a-zA-Z0-9\\-\\.]{1,31}"));

      jlblTimeZone.setLabelFor(jcmbTimeZone);
      jlblTimeZone.setText("Strefa czasowa");

      jchbAutoDST.setText("Automatycznie zmieniaj czas na letni/zimowy");
      jchbAutoDST.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            jchbAutoDSTItemStateChanged(evt);
         }
      });

      jlblSynchronizeWith.setLabelFor(jcmbSynchronizeWith);
      jlblSynchronizeWith.setText("Synchronizuj czas z");

      // The order of these three entries is the index meaning used by
      // jcmbSynchronizeWithItemStateChanged and updateDateTimeSettingsView; updateLocale re-adds
      // them in the same order.
      jcmbSynchronizeWith.setModel(new DefaultComboBoxModel<String>(new String[] { "serwer SNTP", "CLIP z połączenia", "nie używaj" }));
      jcmbSynchronizeWith.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            jcmbSynchronizeWithItemStateChanged(evt);
         }
      });

      // Placeholder text; updateLocale sets the translated text together with the link target.
      jxhlTimeZone.setText("UTC");

      GroupLayout jpnlSettingsLayout = new GroupLayout(jpnlSettings);
      jpnlSettings.setLayout(jpnlSettingsLayout);
      // Labels sit in one column, the three inputs in a second column 108 px to the right, and the
      // hyperlink follows the inputs and shares the time zone row vertically.
      jpnlSettingsLayout.setHorizontalGroup(
         jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlSettingsLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jchbAutoDST)
               .addGroup(jpnlSettingsLayout.createSequentialGroup()
                  .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jlblSNTPServer)
                     .addComponent(jlblTimeZone)
                     .addComponent(jlblSynchronizeWith))
                  .addGap(108, 108, 108)
                  .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                     .addComponent(jcmbSynchronizeWith, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(jtxfSNTPServer)
                     .addComponent(jcmbTimeZone, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addGap(18, 18, 18)
                  .addComponent(jxhlTimeZone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(128, Short.MAX_VALUE))
      );
      jpnlSettingsLayout.setVerticalGroup(
         jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlSettingsLayout.createSequentialGroup()
            .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jlblSNTPServer)
               .addComponent(jtxfSNTPServer, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup((jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jlblTimeZone)
               .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(jcmbTimeZone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jxhlTimeZone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jchbAutoDST)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jpnlSettingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jlblSynchronizeWith)
               .addComponent(jcmbSynchronizeWith, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(-1, Short.MAX_VALUE))
      );

      jpnlCurrent.setBorder(BorderFactory.createTitledBorder("Dane aktualne"));

      jpnlServer.setBorder(BorderFactory.createTitledBorder("Data i czas serwera Libra"));

      // The server and computer spinners are display-only: disabled, filled by updateDateTimeView,
      // showing hours and minutes without seconds.
      jspnServerTime.setModel(new SpinnerDateModel());
      jspnServerTime.setEditor(new JSpinner.DateEditor(jspnServerTime, "HH:mm"));
      jspnServerTime.setEnabled(false);

      jspnServerDate.setModel(new SpinnerDateModel());
      jspnServerDate.setEditor(new JSpinner.DateEditor(jspnServerDate, "dd-MM-yyyy"));
      jspnServerDate.setEnabled(false);

      GroupLayout jpnlServerLayout = new GroupLayout(jpnlServer);
      jpnlServer.setLayout(jpnlServerLayout);
      jpnlServerLayout.setHorizontalGroup(
         jpnlServerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlServerLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jspnServerDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jspnServerTime, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(245, Short.MAX_VALUE))
      );
      jpnlServerLayout.setVerticalGroup(
         jpnlServerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlServerLayout.createSequentialGroup()
            .addGroup(jpnlServerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jspnServerDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
               .addComponent(jspnServerTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(-1, Short.MAX_VALUE))
      );

      jpnlComputer.setBorder(BorderFactory.createTitledBorder("Data i czas komputera"));

      jbtnSynchronizeWithPC.setText("Synchronizuj z komputerem");
      // Stays disabled until the first timer tick enables it for users who may edit.
      jbtnSynchronizeWithPC.setEnabled(false);
      jbtnSynchronizeWithPC.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jbtnSynchronizeWithPCActionPerformed(evt);
         }
      });

      jspnComputerDate.setModel(new SpinnerDateModel());
      jspnComputerDate.setEditor(new JSpinner.DateEditor(jspnComputerDate, "dd-MM-yyyy"));
      jspnComputerDate.setEnabled(false);

      jspnComputerTime.setModel(new SpinnerDateModel());
      jspnComputerTime.setEditor(new JSpinner.DateEditor(jspnComputerTime, "HH:mm"));
      jspnComputerTime.setEnabled(false);

      GroupLayout jpnlComputerLayout = new GroupLayout(jpnlComputer);
      jpnlComputer.setLayout(jpnlComputerLayout);
      jpnlComputerLayout.setHorizontalGroup(
         jpnlComputerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlComputerLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jspnComputerDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jspnComputerTime, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(jbtnSynchronizeWithPC, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(37, Short.MAX_VALUE))
      );
      jpnlComputerLayout.setVerticalGroup(
         jpnlComputerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlComputerLayout.createSequentialGroup()
            .addGroup(jpnlComputerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jspnComputerDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
               .addComponent(jspnComputerTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
               .addComponent(jbtnSynchronizeWithPC, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(-1, Short.MAX_VALUE))
      );

      GroupLayout jpnlCurrentLayout = new GroupLayout(jpnlCurrent);
      jpnlCurrent.setLayout(jpnlCurrentLayout);
      jpnlCurrentLayout.setHorizontalGroup(
         jpnlCurrentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jpnlComputer, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
         .addComponent(jpnlServer, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)

      );
      jpnlCurrentLayout.setVerticalGroup(
         jpnlCurrentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlCurrentLayout.createSequentialGroup()
            .addComponent(jpnlServer, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpnlComputer, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );

      jpnlArbitrary.setBorder(BorderFactory.createTitledBorder("Data i czas własny"));

      jbtnSetArbitraryTime.setText("Zastosuj czas własny");
      // Enabled the same way as the synchronise button, by the refresh timer.
      jbtnSetArbitraryTime.setEnabled(false);
      jbtnSetArbitraryTime.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jbtnSetArbitraryTimeActionPerformed(evt);
         }
      });

      // Unlike the display spinners these stay editable; their date and time values are combined
      // by jbtnSetArbitraryTimeActionPerformed.
      jspnArbitraryDate.setModel(new SpinnerDateModel());
      jspnArbitraryDate.setEditor(new JSpinner.DateEditor(jspnArbitraryDate, "dd-MM-yyyy"));

      jspnArbitraryTime.setModel(new SpinnerDateModel());
      jspnArbitraryTime.setEditor(new JSpinner.DateEditor(jspnArbitraryTime, "HH:mm"));

      GroupLayout jpnlArbitraryLayout = new GroupLayout(jpnlArbitrary);
      jpnlArbitrary.setLayout(jpnlArbitraryLayout);
      jpnlArbitraryLayout.setHorizontalGroup(
         jpnlArbitraryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlArbitraryLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jspnArbitraryDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jspnArbitraryTime, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(jbtnSetArbitraryTime, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(53, Short.MAX_VALUE))
      );
      jpnlArbitraryLayout.setVerticalGroup(
         jpnlArbitraryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jpnlArbitraryLayout.createSequentialGroup()
            .addGroup(jpnlArbitraryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jspnArbitraryDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
               .addComponent(jspnArbitraryTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
               .addComponent(jbtnSetArbitraryTime, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(-1, Short.MAX_VALUE))
      );

      // The whole panel stacks current data, custom time and settings vertically, all three
      // sharing one width.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
               .addComponent(jpnlSettings, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jpnlArbitrary, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jpnlCurrent, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addComponent(jpnlCurrent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpnlArbitrary, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jpnlSettings, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );
   }// </editor-fold>//GEN-END:initComponents

   /**
    * Sends the computer's clock at the moment of the click. On success it asks the controller to
    * refresh the date/time data and confirms; on a false result it shows an error and requests
    * nothing.
    */
   private void jbtnSynchronizeWithPCActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnSynchronizeWithPCActionPerformed
   {//GEN-HEADEREND:event_jbtnSynchronizeWithPCActionPerformed
      if (!controller.setDateTimeRequest(new DateTimeController.DateTimeData(new Date())))
      {
         InternalDialog.showError(I18UIManager.getString("ERRORWHILESETTING", "Błąd podczas ustawiania czasu."));
      }
      else
      {
         controller.updateDateTimeRequest();
         InternalDialog.showMessage(I18UIManager.getString("TIMESET", "Czas został ustawiony."));
      }
   }//GEN-LAST:event_jbtnSynchronizeWithPCActionPerformed

   private void jbtnSetArbitraryTimeActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnSetArbitraryTimeActionPerformed
   {//GEN-HEADEREND:event_jbtnSetArbitraryTimeActionPerformed
      // Both spinner values are Dates from SpinnerDateModel; DateTimeData is given the date
      // spinner's value and the time spinner's value separately.
      if (!controller.setDateTimeRequest(new DateTimeController.DateTimeData((Date) jspnArbitraryDate.getValue(), (Date) jspnArbitraryTime.getValue())))
      {
         InternalDialog.showError(I18UIManager.getString("ERRORWHILESETTING", "Błąd podczas ustawiania czasu."));
      }
      else
      {
         controller.updateDateTimeRequest();
         InternalDialog.showMessage(I18UIManager.getString("TIMESET", "Czas został ustawiony."));
      }
   }//GEN-LAST:event_jbtnSetArbitraryTimeActionPerformed

   /**
    * Also fires when updateDateTimeSettingsView changes the checkbox, so loaded settings are sent
    * back as a request.
    */
   private void jchbAutoDSTItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jchbAutoDSTItemStateChanged
   {//GEN-HEADEREND:event_jchbAutoDSTItemStateChanged
      Boolean autoDST = jchbAutoDST.isSelected();
      this.controller.setAutoDSTRequest(autoDST);
   }//GEN-LAST:event_jchbAutoDSTItemStateChanged

   /**
    * Runs for both the DESELECTED and SELECTED events of a change; both read the already updated
    * index, so the same request pair is sent twice. Rebuilding the list in updateLocale fires it
    * as well.
    */
   private void jcmbSynchronizeWithItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jcmbSynchronizeWithItemStateChanged
   {//GEN-HEADEREND:event_jcmbSynchronizeWithItemStateChanged
      Integer selectedIndex = jcmbSynchronizeWith.getSelectedIndex();
      // Index -1, which occurs while the list is empty, matches no case and sends nothing.
      switch (selectedIndex)
      {
         case 0://SNTP
            // Sync is switched on before the mode is set; both SNTP and CLIP use the same two-call
            // order.
            this.controller.setIsSyncEnabledRequest(Boolean.TRUE);
            this.controller.setIsSyncModeClipRequest(Boolean.FALSE);
            break;
         case 1://CLIP
            this.controller.setIsSyncEnabledRequest(Boolean.TRUE);
            this.controller.setIsSyncModeClipRequest(Boolean.TRUE);
            break;
         case 2://Nie używaj
            // The CLIP flag is reset too; updateDateTimeSettingsView shows index 2 whenever sync
            // is off, whatever that flag holds.
            this.controller.setIsSyncEnabledRequest(Boolean.FALSE);
            this.controller.setIsSyncModeClipRequest(Boolean.FALSE);
            break;
      }
   }//GEN-LAST:event_jcmbSynchronizeWithItemStateChanged

   /**
    * Public entry point for re-applying translated texts after the language changes.
    */
   public void localeChanged()
   {
      updateLocale();
   }

   /**
    * Each key falls back to the same default text as initComponents; the TitledBorder casts depend
    * on the borders created there with createTitledBorder.
    */
   private void updateLocale()
   {
      ((TitledBorder) this.jpnlCurrent.getBorder()).setTitle(I18UIManager.getString("jpnlCurrent.title", "Dane aktualne"));
      ((TitledBorder) this.jpnlArbitrary.getBorder()).setTitle(I18UIManager.getString("jpnlArbitrary.title", "Data i czas własny"));
      ((TitledBorder) this.jpnlSettings.getBorder()).setTitle(I18UIManager.getString("jpnlSettings.title", "Ustawienia"));
      ((TitledBorder) this.jpnlServer.getBorder()).setTitle(I18UIManager.getString("jpnlServer.title", "Data i czas serwera Libra"));
      ((TitledBorder) this.jpnlComputer.getBorder()).setTitle(I18UIManager.getString("jpnlComputer.title", "Data i czas komputera"));
      this.jbtnSynchronizeWithPC.setText(I18UIManager.getString("jbtnSynchronizeWithPC.text", "Synchronizuj z komputerem"));
      this.jbtnSetArbitraryTime.setText(I18UIManager.getString("jbtnSetArbitraryTime.text", "Zastosuj czas własny"));
      this.jlblSNTPServer.setText(I18UIManager.getString("jlblSNTPServer.text", "Serwer czasu SNTP"));
      this.jlblTimeZone.setText(I18UIManager.getString("jlblTimeZone.text", "Strefa czasowa"));
      this.jchbAutoDST.setText(I18UIManager.getString("jchbAutoDST.text", "Automatycznie zmieniaj czas na letni/zimowy"));
      this.jlblSynchronizeWith.setText(I18UIManager.getString("jlblSynchronizeWith.text", "Synchronizuj czas z"));

      // The index is saved before clearing and set again after the three items are re-added in
      // their fixed order, so the selection keeps its meaning; -1 restores "nothing selected".
      int id = this.jcmbSynchronizeWith.getSelectedIndex();
      this.jcmbSynchronizeWith.removeAllItems();
      this.jcmbSynchronizeWith.addItem(I18UIManager.getString("jcmbSynchronizeWith.SNTP", "serwer SNTP"));
      this.jcmbSynchronizeWith.addItem(I18UIManager.getString("jcmbSynchronizeWith.CLIP", "CLIP z połączenia"));
      this.jcmbSynchronizeWith.addItem(I18UIManager.getString("jcmbSynchronizeWith.NONE", "nie używaj"));
      this.jcmbSynchronizeWith.setSelectedIndex(id);

      // A translated link that is not a valid URI throws URISyntaxException, which is logged; the
      // hyperlink text update that follows it in the try is then skipped as well.
      try
      {
         this.jxhlTimeZone.setURI(new URI(I18UIManager.getString("jxhlTimeZone.url", "http://pl.wikipedia.org/wiki/Strefa_czasowa")));
         this.jxhlTimeZone.setText(I18UIManager.getString("jxhlTimeZone.text", "UTC"));
      }
      catch (URISyntaxException ex)
      {
         Logger.getLogger(DateTimeViewPanel.class.getName()).log(Level.SEVERE, null, ex);
      }

      // Resets this panel's own UI delegate from the current look and feel; child components are
      // not updated by this call.
      updateUI();
   }

   /**
    * Looks only at the direct children of this panel and requests focus for any JSpinner among
    * them.
    */
   public void stopTableEditing()
   {
      for (Component component : this.getComponents())
      {
         if (component instanceof JSpinner)
         {
            component.requestFocus();
         }
      }
   }

   /**
    * Applies the current user's restrictions through the controller; the level overrides in the
    * constructor are this panel's part of it.
    */
   public void hideLevelImposedComponents()
   {
      ulc.hideLevelImposedComponents();
   }

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton jbtnSetArbitraryTime;
   private JButton jbtnSynchronizeWithPC;
   private JCheckBox jchbAutoDST;
   /**
    * Index 0 means SNTP, 1 CLIP from the call, 2 no synchronisation.
    */
   private JComboBox<String> jcmbSynchronizeWith;
   /**
    * Filled in the constructor with 25 offsets; selected index equals UTC offset + 12.
    */
   private JComboBox<String> jcmbTimeZone;
   private JLabel jlblSNTPServer;
   private JLabel jlblSynchronizeWith;
   private JLabel jlblTimeZone;
   private JPanel jpnlArbitrary;
   private JPanel jpnlComputer;
   private JPanel jpnlCurrent;
   private JPanel jpnlServer;
   private JPanel jpnlSettings;
   /**
    * Together with jspnArbitraryTime it holds the user-chosen date and time sent by the
    * set-custom-time button.
    */
   private JSpinner jspnArbitraryDate;
   private JSpinner jspnArbitraryTime;
   private JSpinner jspnComputerDate;
   private JSpinner jspnComputerTime;
   private JSpinner jspnServerDate;
   private JSpinner jspnServerTime;
   /**
    * Edits reach the controller only when valid or empty; invalid non-empty text turns the
    * background red.
    */
   private JTextField jtxfSNTPServer;
   private JXHyperlink jxhlTimeZone;
   // End of variables declaration//GEN-END:variables
}
