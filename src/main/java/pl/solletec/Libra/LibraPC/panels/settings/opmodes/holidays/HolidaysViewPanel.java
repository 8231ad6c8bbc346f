/*
 * Dialog content for editing one holiday slot with a month calendar. The constructor reads the
 * slot's stored month and day through the controller and opens the calendar on that date in the
 * current year. Accept writes the selected month and day back, Delete writes -1 for both, and
 * Cancel writes nothing. After Accept or Delete the controller refreshes its view before the
 * dialog closes.
 */
package pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays;

import java.util.Calendar;
import java.util.Date;

import org.jdesktop.swingx.JXMonthView;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class HolidaysViewPanel extends InternalDialog.ContentPanel
{
  
  private final HolidaysController controller;
  private final int holidayIndex;
  /**
   * Starts at the current date and time and only its month and day are replaced, so a stored
   * holiday opens in the current year.
   */
  private final Calendar dialogCalendar = Calendar.getInstance();
  private Date dialogDate;
  // Variables declaration - do not modify                     
  private javax.swing.JButton jbtnCancel;
  private javax.swing.JButton jbtnDelete;
  private javax.swing.JButton jbtnOK;
  private JXMonthView jxmvMonthView;
  
  // End of variables declaration                   
  public HolidaysViewPanel(HolidaysController controller, int holidayIndex)
  {
    this.controller = controller;
    this.holidayIndex = holidayIndex;
    // holidayIndex must lie in 0 to 31, the range getHolidayDatas fills.
    HolidaysController.HolidayData holidayData = controller.getHolidayDatas().get(holidayIndex);
    // A -1 in either month or day marks an empty slot, and the calendar then stays on today.
    // Stored months run 1 to 12 while Calendar.MONTH is 0-based, so a stored 12 becomes 11
    // (December). Calendar is lenient by default, so a stored 29 February in a non-leap current
    // year comes out as 1 March.
    if (holidayData.getMonth() != -1 && holidayData.getDay() != -1)
    {
      dialogCalendar.set(Calendar.MONTH, holidayData.getMonth() - 1);
      dialogCalendar.set(Calendar.DAY_OF_MONTH, holidayData.getDay());
    }
    // dialogDate must be set before initComponents, which gives it to the month view as both start
    // month and selection.
    dialogDate = dialogCalendar.getTime();
    initComponents();
    // Must run after initComponents because it uses the created buttons; each caption is looked up
    // by key, with the built-in text passed along.
    updateLocale();
  }
  
  private void updateLocale()
  {
    jxmvMonthView.setLocale(I18UIManager.Instance().getLocale());
    jbtnOK.setText(I18UIManager.getString("jbtnOK", jbtnOK.getText()));
    jbtnCancel.setText(I18UIManager.getString("jbtnCancel", jbtnCancel.getText()));
    jbtnDelete.setText(I18UIManager.getString("jbtnDelete", jbtnDelete.getText()));
  }
  
  private void initComponents()
  {
    
    jxmvMonthView = new JXMonthView(dialogDate);
    jbtnDelete = new javax.swing.JButton();
    jbtnCancel = new javax.swing.JButton();
    jbtnOK = new javax.swing.JButton();
    
    java.awt.GridBagConstraints gridBagConstraints;
    
    setLayout(new java.awt.GridBagLayout());
    
    // Selecting dialogDate highlights the stored day, and traversable lets the user page to other
    // months.
    jxmvMonthView.setSelectionDate(dialogDate);
    jxmvMonthView.setTraversable(true);
    // Everything sits in column 0, and gridy sets the rows rather than the order of the add calls:
    // calendar 0, Accept 1, Cancel 2, Delete 3.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jxmvMonthView, gridBagConstraints);
    
    jbtnDelete.setText("Usuń");
    jbtnDelete.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jbtnDeleteActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jbtnDelete, gridBagConstraints);
    
    jbtnCancel.setText("Rezygnuj");
    jbtnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jbtnCancelActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jbtnCancel, gridBagConstraints);
    
    jbtnOK.setText("Akceptuj");
    jbtnOK.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jbtnOKActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    add(jbtnOK, gridBagConstraints);
  }
  
  private void jbtnOKActionPerformed(java.awt.event.ActionEvent evt)
  {                                       
    // Only the month and day of the selection are kept, and the month is turned back to 1 to 12,
    // so choosing 24 December stores month 12, day 24.
    dialogCalendar.setTime(jxmvMonthView.getSelectionDate());
    controller.setHoliday(holidayIndex, dialogCalendar.get(Calendar.MONTH) + 1, dialogCalendar.get(Calendar.DAY_OF_MONTH));
    controller.updateViewRequest();
    close(InternalDialog.ModalResult.OK);
  }                                      

  private void jbtnCancelActionPerformed(java.awt.event.ActionEvent evt)
  {                                           
    close(InternalDialog.ModalResult.CANCEL);
  }                                          

  private void jbtnDeleteActionPerformed(java.awt.event.ActionEvent evt)
  {                                           
    // Writes -1 for both, the empty marker the constructor checks, then refreshes and closes with
    // OK, as Accept does.
    controller.setHoliday(holidayIndex, -1, -1);
    controller.updateViewRequest();
    close(InternalDialog.ModalResult.OK);
  }                                          
}
