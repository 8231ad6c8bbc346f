/*
 * Shows the PBX server's date, time, operation mode and call count inside a tab, refreshed through
 * a MonitorServerController. A 1800 ms refresh timer requests new data while this tab is selected,
 * and a 1000 ms timer advances the displayed clock by one second between refreshes. The
 * controller's worker calls busyView, noConnectionView and readyView, which pause the refresh
 * timer, show a Stacker message layer over the data panel, or hide that layer and resume the
 * timer. updateLocale replaces the built-in Polish titles and message with localized strings.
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
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class MonitorServerViewPanel extends JPanel implements IPTab, MonitorServerController.MonitorServerView
{
    private MonitorServerController controller;
    /**
     * Drives periodic data requests; it is stopped while a request runs and when the tab is not
     * selected.
     */
    private Timer refreshTimer;
    /**
     * Stops itself on each firing, so each start advances the clock by one second.
     */
    private Timer timeUpdateTimer;
    /**
     * Wraps the data panel and shows messages over it for refreshing and for a lost connection.
     */
    private Stacker stacker;
    private JPanel jpnlCallsNumber;
    private JPanel jpnlCurrentData;
    private JPanel jpnlDateTime;
    private JPanel jpnlMain;
    private JPanel jpnlOperationkMode;
    private JTextField jtxfCallsCount;
    private JTextField jtxfDate;
    private JTextField jtxfMode;
    private JTextField jtxfTime;
    
    @Override
    public void disposeView() 
    {
        // Only the refresh timer is stopped here; a pending clock tick may still fire once.
        if(refreshTimer != null)
            refreshTimer.stop();
    }

    @Override
    public void updateView() 
    {
        // Restarting resets the 1800 ms delay, so the next request is counted from this one.
        refreshTimer.restart();
        timeUpdateTimer.start();

        if(controller != null)
            controller.getDataRequest();
    }
    
    /**
     * Called by the controller from the worker's done step, which runs on the event dispatch
     * thread.
     */
    public void updateView(final String data)
    {
        
        String[] preparedData = new String[10];
        preparedData = controller.prepareData(data);
        
        // prepareData yields five elements for a well-formed record; the fifth is the trailing " "
        // filler and is not shown.
        if(preparedData != null && preparedData.length == 5 )
        {
            jtxfDate.setText(preparedData[0]);
            jtxfTime.setText(preparedData[1]);
            jtxfMode.setText(preparedData[2]);
            jtxfCallsCount.setText(preparedData[3]);
        }
    }

    public void busyView() 
    {
        // busyView is called from the worker thread, so the timer change is queued onto the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() 
        {
            @Override
            public void run() 
            {
                refreshTimer.stop();
            }
        });
    }

    public void readyView() 
    {
        SwingUtilities.invokeLater(new Runnable() 
        {
            @Override
            public void run() {
                // Hiding the layer uncovers the data panel; the refresh timer restarts so the next
                // request comes 1800 ms later.
                stacker.hideMessageLayer();
                refreshTimer.start();
            }
        });
    }

    public void noConnectionView() 
    {
        // The message is set at once, while showing the layer is queued on the event dispatch
        // thread.
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
        SwingUtilities.invokeLater(new Runnable() 
        {
            @Override
            public void run() 
            {
                stacker.showMessageLayer();
            }
        });
    }

    @Override
    public void localeChanged() 
    {
        updateLocale();
    }

    private void updateLocale() 
    {
        // Resets the stacker message to the refresh text, which replaces any no-connection text.
        stacker.setMessage(I18UIManager.getString("stacker.text","Odświeżanie danych"));
        ((TitledBorder)jpnlCurrentData.getBorder()).setTitle(I18UIManager.getString("jpnlCurrentData.title", "Aktualne dane"));
        ((TitledBorder)jpnlDateTime.getBorder()).setTitle(I18UIManager.getString("jpnlDateTime.title", "Data i czas serwera"));
        ((TitledBorder)jpnlOperationkMode.getBorder()).setTitle(I18UIManager.getString("jpnlOperationkMode.title", "Tryb pracy serwera"));
        ((TitledBorder)jpnlCallsNumber.getBorder()).setTitle(I18UIManager.getString("jpnlCallsNumber.title", "Liczba zliczonych rozmów"));
    }

    /**
     * True only when this panel has a tab index that equals the selected tab index, with both not
     * -1. Any other case also stops the refresh timer, so polling ends until updateView restarts
     * it.
     */
    private boolean checkTabActivity() 
    {

         if(LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() 
                 && LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1 
                 && LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1) 
         {
             return true;
         } 
         else 
         {
             refreshTimer.stop();
             return false;
         }
    }

    /**
     * Advances the displayed server clock by one second without asking the server. It expects
     * "dd.MM.yyyy" and "HH:mm:ss" in the text fields; if either does not split into three parts,
     * nothing changes. For example, day 31, month 12, 23:59:59 rolls over every field to 00:00:00
     * on day 1, month 1 of the next year.
     */
    private void updateTime() 
    {
        String date = jtxfDate.getText();
        String time = jtxfTime.getText();
        String[] splittedDate = date.split("\\.");
        String[] splittedTime = time.split(":");
        
        if(splittedDate.length == 3 && splittedTime.length == 3)
        {
            int year = Integer.parseInt(splittedDate[2]);
            int month = Integer.parseInt(splittedDate[1]);
            int day = Integer.parseInt(splittedDate[0]);
            int hour = Integer.parseInt(splittedTime[0]);
            int minute = Integer.parseInt(splittedTime[1]);
            int second = Integer.parseInt(splittedTime[2]);
            // Each overflow carries into the next unit; a carry happens only at exactly 60, 60 or
            // 24, because values come from a valid clock.
            second++;
            if(second == 60)
            {
                second = 0;
                minute++;   
            }
            if(minute == 60)
            {
                minute = 0;
                hour++;
            }
            if(hour == 24)
            {
                hour = 0;
                day++;
            }
            // The day after a month's last day moves to day 1 of the next month. February ends at
            // 29 days when the year is divisible by 4, and at 28 days otherwise.
            if((day == 32 && (month == 1 ||  month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12 ) )||
                (day == 31 && (month == 4 || month == 6 || month == 9 || month == 11 )) || 
                (day == 29 && month == 2 && year % 4 != 0) || 
                (day == 30 && month == 2 && year % 4 == 0) )
            {
                day = 1;
                month++;
            }
            if(month == 13)
            {
                month = 1;
                year++;
            }
            
            // Days, months, hours, minutes and seconds are padded to two digits, and the year to
            // four, so that the next call parses them again.
            if(day < 10)
                date = String.format("0%d", day);
            else         
                date = String.format("%d", day);
            
            if(month < 10)
                date = String.format(date + "." + "0" + "%d", month);
            else         
                date = String.format(date + "." + "%d", month);
            
            if(year < 10)
                date = String.format(date + "." +"000" + "%d", year);
            else if(year < 100)
                date = String.format(date + "." +"00" + "%d", year);
            else if(year < 1000)
                date = String.format(date + "." +"0" + "%d", year);
            else
                date = String.format(date + "." + "%d", year);
            
            if(hour < 10)
                time = String.format("0%d",hour);
            else         
                time= String.format("%d",hour);
            
            if(minute < 10)
                time= String.format(time+":"+"0"+"%d",minute);
            else         
                time = String.format(time+":"+"%d",minute);
            
            if(second < 10)
                time = String.format(time+":"+"0"+"%d",second);
            else         
                time = String.format(time+":"+"%d",second);
            
            jtxfDate.setText(date);   
            jtxfTime.setText(time);
            
        }
    }

    @Override
    public void hideLevelImposedComponents() 
    {
        // Calling this through IPTab throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Creates new form MonitorServerViewPanel
     */
    public MonitorServerViewPanel()
    {
        // Components must exist before the controller, timers and stacker, which refer to them.
        initComponents();
        
        controller = new MonitorServerController(this);

        // Each tick requests new data only while this tab is visible. updateView also restarts
        // this timer and starts the clock tick.
        refreshTimer = new Timer(1800, new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                if(checkTabActivity())
                {
                    updateView();
                    timeUpdateTimer.start();
                }
            }
        }); 
        
        timeUpdateTimer = new Timer(1000, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // Stopped first, so the clock moves one second per start, not continuously.
                timeUpdateTimer.stop();
                if(checkTabActivity())
                {
                    updateTime();
                }
            }
        });
        
        // Both timers start before the first request, because busyView and readyView act on
        // refreshTimer.
        refreshTimer.start();
        timeUpdateTimer.start();
       
        // The stacker is created before updateView and updateLocale, since both callbacks and
        // updateLocale use it.
        stacker = new Stacker(jpnlCurrentData)
        {
            @Override
            protected void onHideAction() 
            {
            }
        };
        
        // BorderLayout lays out only the last component added to a region, so the stacker takes
        // the CENTER region used for jpnlCurrentData in initComponents.
        add(stacker, BorderLayout.CENTER);
        
        // Requests data immediately instead of waiting for the first 1800 ms tick.
        updateView();
        updateLocale();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jpnlMain = new JPanel();
        jpnlCurrentData = new JPanel();
        jpnlDateTime = new JPanel();
        jtxfDate = new JTextField();
        jtxfTime = new JTextField();
        jpnlOperationkMode = new JPanel();
        jtxfMode = new JTextField();
        jpnlCallsNumber = new JPanel();
        jtxfCallsCount = new JTextField();

        // Fixes the panel at 500 by 110 pixels, whatever the layout would prefer.
        setMaximumSize(new Dimension(500, 110));
        setMinimumSize(new Dimension(500, 110));
        setPreferredSize(new Dimension(500, 110));
        setLayout(new BorderLayout());

        GroupLayout jpnlMainLayout = new GroupLayout(jpnlMain);
        jpnlMain.setLayout(jpnlMainLayout);
        jpnlMainLayout.setHorizontalGroup(
            jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 542, Short.MAX_VALUE)
        );
        jpnlMainLayout.setVerticalGroup(
            jpnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // jpnlMain holds no components; it only takes the SOUTH region.
        add(jpnlMain, BorderLayout.SOUTH);

        // These Polish titles appear until updateLocale replaces them with localized text.
        jpnlCurrentData.setBorder(BorderFactory.createTitledBorder("Aktualne dane"));

        jpnlDateTime.setBorder(BorderFactory.createTitledBorder("Data i czas serwera"));

        // The fields only display server values and the locally advanced clock, so editing is
        // disabled.
        jtxfDate.setEditable(false);
        jtxfDate.setPreferredSize(new Dimension(80, 20));

        jtxfTime.setEditable(false);
        jtxfTime.setPreferredSize(new Dimension(80, 20));
        jtxfTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jtxfTimeActionPerformed(evt);
            }
        });

        GroupLayout jpnlDateTimeLayout = new GroupLayout(jpnlDateTime);
        jpnlDateTime.setLayout(jpnlDateTimeLayout);
        // Date and time sit side by side, each at least 100 pixels wide and able to grow.
        jpnlDateTimeLayout.setHorizontalGroup(
            jpnlDateTimeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlDateTimeLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jtxfDate, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(44, 44, 44)
                .addComponent(jtxfTime, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(255, 255, 255))
        );
        jpnlDateTimeLayout.setVerticalGroup(
            jpnlDateTimeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlDateTimeLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jpnlDateTimeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxfDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtxfTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlOperationkMode.setBorder(BorderFactory.createTitledBorder("Tryb pracy serwera"));

        jtxfMode.setEditable(false);
        jtxfMode.setPreferredSize(new Dimension(80, 20));

        GroupLayout jpnlOperationkModeLayout = new GroupLayout(jpnlOperationkMode);
        jpnlOperationkMode.setLayout(jpnlOperationkModeLayout);
        jpnlOperationkModeLayout.setHorizontalGroup(
            jpnlOperationkModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOperationkModeLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jtxfMode, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addContainerGap(399, Short.MAX_VALUE))
        );
        jpnlOperationkModeLayout.setVerticalGroup(
            jpnlOperationkModeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlOperationkModeLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jtxfMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlCallsNumber.setBorder(BorderFactory.createTitledBorder("Liczba zliczonych rozmów"));

        jtxfCallsCount.setEditable(false);
        jtxfCallsCount.setPreferredSize(new Dimension(80, 20));

        GroupLayout jpnlCallsNumberLayout = new GroupLayout(jpnlCallsNumber);
        jpnlCallsNumber.setLayout(jpnlCallsNumberLayout);
        jpnlCallsNumberLayout.setHorizontalGroup(
            jpnlCallsNumberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallsNumberLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jtxfCallsCount, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addContainerGap(399, Short.MAX_VALUE))
        );
        jpnlCallsNumberLayout.setVerticalGroup(
            jpnlCallsNumberLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCallsNumberLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jtxfCallsCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jpnlCurrentDataLayout = new GroupLayout(jpnlCurrentData);
        jpnlCurrentData.setLayout(jpnlCurrentDataLayout);
        // The three titled sub-panels share the full width and are stacked vertically in the order
        // date/time, mode, call count.
        jpnlCurrentDataLayout.setHorizontalGroup(
            jpnlCurrentDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jpnlDateTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpnlOperationkMode, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jpnlCallsNumber, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jpnlCurrentDataLayout.setVerticalGroup(
            jpnlCurrentDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlCurrentDataLayout.createSequentialGroup()
                .addComponent(jpnlDateTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlOperationkMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jpnlCallsNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(236, 236, 236))
        );

        add(jpnlCurrentData, BorderLayout.CENTER);
    }

    private void jtxfTimeActionPerformed(ActionEvent evt) {
    }
}
