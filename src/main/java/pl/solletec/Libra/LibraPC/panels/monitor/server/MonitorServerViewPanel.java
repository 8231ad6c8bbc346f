/*
 * Shows a PBX server's date, time, operation mode and call count in read-only fields, acting as
 * the view that MonitorServerController calls back. refreshTimer fires every 1800 ms and, while
 * this panel's tab is selected, asks the controller for fresh data. The controller's worker stops
 * that timer through busyView and starts it again through readyView only when a PBX is connected.
 * Each refresh also starts timeUpdateTimer, which fires once after 1000 ms and advances the shown
 * clock by one second between fetches. A Stacker overlay on the data panel shows messages such as
 * the no-connection text.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class MonitorServerViewPanel extends JPanel implements IPTab, MonitorServerController.MonitorServerView {

    /**
     * Created in the constructor with this panel as its view; its worker calls busyView,
     * noConnectionView, updateView(String) and readyView back on this panel.
     */
    private MonitorServerController controller;
    /**
     * Drives data requests every 1800 ms. It is stopped while a request runs and whenever the tab
     * is not selected, and restarted by readyView or updateView().
     */
    private Timer refreshTimer;
    /**
     * Started once per refresh; its listener stops it on firing, so each start yields a single
     * one-second clock advance.
     */
    private Timer timeUpdateTimer;
    /**
     * Wraps jpnlCurrentData and shows or hides a message layer over it.
     */
    private Stacker stacker;
    private UserLevelController ulc;

    // Variables declaration - do not modify
    private javax.swing.JPanel jpnlCallsNumber;
    private javax.swing.JPanel jpnlCurrentData;
    private javax.swing.JPanel jpnlDateTime;
    private javax.swing.JPanel jpnlMain;
    private javax.swing.JPanel jpnlOperationkMode;
    private javax.swing.JTextField jtxfCallsCount;
    private javax.swing.JTextField jtxfDate;
    private javax.swing.JTextField jtxfMode;
    private javax.swing.JTextField jtxfTime;
    // End of variables declaration

    @Override
    public void disposeView() {
        // Only refreshTimer is stopped here; timeUpdateTimer already stops itself each time it
        // fires.
        if (this.refreshTimer != null) {
            this.refreshTimer.stop();
        }
    }

    /**
     * restart resets the 1800 ms delay before the request is sent. The request's busyView then
     * stops the timer until readyView starts it again.
     */
    public void updateView() {
        refreshTimer.restart();
        timeUpdateTimer.start();
        if (controller != null) {
            controller.getDataRequest();
        }

    }

    @Override
    public void updateView(String data) {

        String[] preparedData = new String[10];

        preparedData = controller.prepareData(data);
        // Only a four-field record (date, time, mode, count) is shown. The empty array that
        // prepareData returns for a reply without "monitor" leaves all fields unchanged.
        if (preparedData != null && preparedData.length == 4) {
            jtxfDate.setText(preparedData[0]);
            jtxfTime.setText(preparedData[1]);
            jtxfMode.setText(preparedData[2]);
            jtxfCallsCount.setText(preparedData[3]);

        }

    }

    @Override
    public void busyView() {
        // busyView is called from the worker's background thread, so the timer is stopped on the
        // event dispatch thread as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshTimer.stop();
            }
        });
    }

    @Override
    public void readyView() {
        // Runs on the event thread because the worker's done() triggers it. Hiding the layer
        // clears a no-connection message, and starting the timer resumes polling.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                stacker.hideMessageLayer();
                refreshTimer.start();
            }
        });
    }

    @Override
    public void noConnectionView() {

        // Called from the worker's background thread; only the showing of the layer is posted to
        // the event thread.
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                stacker.showMessageLayer();
            }
        });

    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    private void updateLocale() {
        // Resets the stacker message and retitles the borders created in initComponents in place.
        // The casts rely on those borders being TitledBorder instances.
        stacker.setMessage(I18UIManager.getString("stacker.text", "Odświeżanie danych"));
        ((TitledBorder) jpnlCurrentData.getBorder()).setTitle(I18UIManager.getString("jpnlCurrentData.title", "Aktualne dane"));
        ((TitledBorder) jpnlDateTime.getBorder()).setTitle(I18UIManager.getString("jpnlDateTime.title", "Data i czas serwera"));
        ((TitledBorder) jpnlOperationkMode.getBorder()).setTitle(I18UIManager.getString("jpnlOperationkMode.title", "Tryb pracy serwera"));
        ((TitledBorder) jpnlCallsNumber.getBorder()).setTitle(I18UIManager.getString("jpnlCallsNumber.title", "Liczba zliczonych rozmów"));
    }

    private boolean checkTabActivity() {

        boolean rVal = false;

        // The panel counts as active only when its index in LibraPC.mainPanel.ptbpMain equals the
        // selected index and neither index is -1, which rules out a panel that is not in the tab
        // pane.
        if (LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()
                && LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1
                && LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1) {
            rVal = true;
        } else {
            // Stopping here ends polling until updateView() or readyView() starts the timer again.
            refreshTimer.stop();

            return false;
        }

        return rVal;
    }

    /**
     * Adds one second to the date and time shown in the text fields, carrying into minutes, hours,
     * days, months and years.
     */
    private void updateTime() {

        String date = jtxfDate.getText();
        String time = jtxfTime.getText();

        String[] splittedDate = date.split("\\.");
        String[] splittedTime = time.split(":");

        // If either field does not split into three parts, for example while still empty before
        // the first reply, nothing changes. A part that is not a number makes parseInt throw
        // NumberFormatException.
        if (splittedDate.length == 3 && splittedTime.length == 3) {

            int year = Integer.parseInt(splittedDate[2]);
            int month = Integer.parseInt(splittedDate[1]);
            int day = Integer.parseInt(splittedDate[0]);

            int hour = Integer.parseInt(splittedTime[0]);
            int minute = Integer.parseInt(splittedTime[1]);
            int second = Integer.parseInt(splittedTime[2]);

            second++;

            // Check minute, hour & day

            if (second == 60) {
                second = 0;
                minute++;
            }
            if (minute == 60) {
                minute = 0;
                hour++;
            }
            if (hour == 24) {
                hour = 0;
                day++;
            }

            // Check day
            if ((day == 32 && (month == 1 || month == 3 || month == 5 || month == 7
                    || month == 8 || month == 10 || month == 12))
                    || (day == 31 && (month == 4 || month == 6
                    || month == 9 || month == 11))
                    || (day == 29 && month == 2 && year % 4 != 0)
                    || (day == 30 && month == 2 && year % 4 == 0)) {
                day = 1;
                month++;
            }
            // Check month
            if (month == 13) {
                month = 1;
                year++;
            }

            // restore date groups
                if (day < 10) {
                    date = String.format("0%d", day);
                } else {
                    date = String.format("%d", day);
                }
                if (month < 10) {
                    date = String.format(date + ".0%d", month);
                } else {
                    date = String.format(date + ".%d", month);
                }
                if (year < 10) {
                    date = String.format(date + ".000%d", year);
                } else if (year < 100) {
                    date = String.format(date + ".00%d", year);
                } else if (year < 1000) {
                    date = String.format(date + ".0%d", year);
                } else {
                    date = String.format(date + ".%d", year);
                }
            

            // restore time groups
                if (hour < 10) {
                    time = String.format("0%d", hour);
                } else {
                    time = String.format("%d", hour);
                }
                if (minute < 10) {
                    time = String.format(time + ":0%d", minute);
                } else {
                    time = String.format(time + ":%d", minute);
                }
                if (second < 10) {
                    time = String.format(time + ":0%d", second);
                } else {
                    time = String.format(time + ":%d", second);
                }
            

            jtxfDate.setText(date);
            jtxfTime.setText(time);
        }

    }

    @Override
    public void hideLevelImposedComponents() {
        // Delegates to ulc, whose level hooks are defined in the constructor.
        ulc.hideLevelImposedComponents();
    }

    /**
     * Creates new form MonitorServerViewPanel
     */
    public MonitorServerViewPanel() {
        // Must run first, because every field used below is created by initComponents.
        initComponents();
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
            }

            @Override
            protected void level2_User2() {
                // At level two the panel falls back to the level-one behaviour, which hides
                // nothing, when isPanelEditable is false for RestrictedPanel.CoLineBunchesLimits.
                if (!isPanelEditable(RestrictedPanel.CoLineBunchesLimits)) {
                    this.level1_User1();
                }
            }
        };

        controller = new MonitorServerController(this);

        refreshTimer = new Timer(1800, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //if tab doesn't have focus, stop timer
                if (checkTabActivity()) {
                    // Calling updateView() here also restarts this timer and sends a new request;
                    // a tab that is not selected stops the timer inside checkTabActivity.
                    updateView();
                    timeUpdateTimer.start();
                }
            }
        });
        timeUpdateTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stopped before the update so this repeating Swing timer acts as a one-shot,
                // firing again only when the next refresh starts it.
                timeUpdateTimer.stop();
                if (checkTabActivity()) {
                    updateTime();
                }

            }
        });

        this.refreshTimer.start();
        this.timeUpdateTimer.start();

        // onHideAction is left empty, so hiding the message layer does nothing more than hide it.
        stacker = new Stacker(jpnlCurrentData) {
            @Override
            protected void onHideAction() {
            }
        };

        // BorderLayout holds one component per position, so the stacker takes the CENTER slot that
        // initComponents gave to jpnlCurrentData.
        this.add(stacker, BorderLayout.CENTER);
        stacker.hideMessageLayer();
        // Called only after the stacker exists, because the worker it starts may call
        // noConnectionView or readyView, both of which use the stacker.
        updateView();
        this.updateLocale();

    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlMain = new javax.swing.JPanel();
        jpnlCurrentData = new javax.swing.JPanel();
        jpnlDateTime = new javax.swing.JPanel();
        jtxfDate = new javax.swing.JTextField();
        jtxfTime = new javax.swing.JTextField();
        jpnlOperationkMode = new javax.swing.JPanel();
        jtxfMode = new javax.swing.JTextField();
        jpnlCallsNumber = new javax.swing.JPanel();
        jtxfCallsCount = new javax.swing.JTextField();

        // Fixes the panel at 500 by 110 pixels for minimum, preferred and maximum size.
        setMaximumSize(new java.awt.Dimension(500, 110));
        setMinimumSize(new java.awt.Dimension(500, 110));
        setPreferredSize(new java.awt.Dimension(500, 110));
        setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout jpnlMainLayout = new javax.swing.GroupLayout(jpnlMain);
        jpnlMain.setLayout(jpnlMainLayout);
        jpnlMainLayout.setHorizontalGroup(
            jpnlMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 542, Short.MAX_VALUE)
        );
        jpnlMainLayout.setVerticalGroup(
            jpnlMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // jpnlMain has no children; its layout gives it a preferred width of 542 and a height of
        // 0.
        add(jpnlMain, java.awt.BorderLayout.SOUTH);

        // These default titles are replaced by localized text in updateLocale.
        jpnlCurrentData.setBorder(javax.swing.BorderFactory.createTitledBorder("Aktualne dane"));

        jpnlDateTime.setBorder(javax.swing.BorderFactory.createTitledBorder("Data i czas serwera"));

        // The text fields are read-only; their text comes only from updateView(String) and
        // updateTime.
        jtxfDate.setEditable(false);
        jtxfDate.setPreferredSize(new java.awt.Dimension(80, 20));

        jtxfTime.setEditable(false);
        jtxfTime.setPreferredSize(new java.awt.Dimension(80, 20));
        // Routes presses of Enter in the time field to jtxfTimeActionPerformed, which has an empty
        // body.
        jtxfTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtxfTimeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jpnlDateTimeLayout = new javax.swing.GroupLayout(jpnlDateTime);
        jpnlDateTime.setLayout(jpnlDateTimeLayout);
        jpnlDateTimeLayout.setHorizontalGroup(
            jpnlDateTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlDateTimeLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jtxfDate, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(44, 44, 44)
                .addComponent(jtxfTime, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(255, 255, 255))
        );
        jpnlDateTimeLayout.setVerticalGroup(
            jpnlDateTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlDateTimeLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jpnlDateTimeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxfDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtxfTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlOperationkMode.setBorder(javax.swing.BorderFactory.createTitledBorder("Tryb pracy serwera"));

        jtxfMode.setEditable(false);
        jtxfMode.setPreferredSize(new java.awt.Dimension(80, 20));

        javax.swing.GroupLayout jpnlOperationkModeLayout = new javax.swing.GroupLayout(jpnlOperationkMode);
        jpnlOperationkMode.setLayout(jpnlOperationkModeLayout);
        jpnlOperationkModeLayout.setHorizontalGroup(
            jpnlOperationkModeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOperationkModeLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jtxfMode, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addContainerGap(399, Short.MAX_VALUE))
        );
        jpnlOperationkModeLayout.setVerticalGroup(
            jpnlOperationkModeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOperationkModeLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jtxfMode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlCallsNumber.setBorder(javax.swing.BorderFactory.createTitledBorder("Liczba zliczonych rozmów"));

        jtxfCallsCount.setEditable(false);
        jtxfCallsCount.setPreferredSize(new java.awt.Dimension(80, 20));

        javax.swing.GroupLayout jpnlCallsNumberLayout = new javax.swing.GroupLayout(jpnlCallsNumber);
        jpnlCallsNumber.setLayout(jpnlCallsNumberLayout);
        jpnlCallsNumberLayout.setHorizontalGroup(
            jpnlCallsNumberLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallsNumberLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jtxfCallsCount, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addContainerGap(399, Short.MAX_VALUE))
        );
        jpnlCallsNumberLayout.setVerticalGroup(
            jpnlCallsNumberLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallsNumberLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jtxfCallsCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jpnlCurrentDataLayout = new javax.swing.GroupLayout(jpnlCurrentData);
        jpnlCurrentData.setLayout(jpnlCurrentDataLayout);
        jpnlCurrentDataLayout.setHorizontalGroup(
            jpnlCurrentDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpnlDateTime, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpnlOperationkMode, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpnlCallsNumber, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Stacks the date-time, mode and call-count panels vertically at their preferred heights,
        // followed by a fixed 236-pixel gap.
        jpnlCurrentDataLayout.setVerticalGroup(
            jpnlCurrentDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCurrentDataLayout.createSequentialGroup()
                .addComponent(jpnlDateTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlOperationkMode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlCallsNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(236, 236, 236))
        );

        add(jpnlCurrentData, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jtxfTimeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jtxfTimeActionPerformed
    }//GEN-LAST:event_jtxfTimeActionPerformed
}
