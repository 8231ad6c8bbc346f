/*
 * Builds a two-tab Swing settings panel: one tab holds ring durations and the other holds exchange
 * timing values, each shown as a slider plus a label that shows its value with a unit. The
 * controller pushes a data object into updateView(tald), which moves the sliders. Each slider's
 * change listener rewrites its value label and sends the value to one controller setter. The two
 * default buttons ask for confirmation and then ask the controller to restore defaults. A
 * UserLevelController subclass can lock every editing control, and updateLocale retranslates all
 * texts in place.
 */
package pl.solletec.Libra.LibraPC.panels.settings.times;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class TimesAndLevelsViewPanel 
extends javax.swing.JPanel 
implements TimesAndLevelsController.ITimesAndLevelsView {

	private static final long serialVersionUID = 1L;
    
	/**
	 * Created last in the constructor, after initComponents and updateLocale, so it is still null
	 * while those two run. Every slider handler calls it, which is why initComponents attaches
	 * each listener only after that slider's setValue.
	 */
	private final TimesAndLevelsController controller;
	/**
	 * An anonymous subclass whose two level hooks lock this panel's controls. In this file it is
	 * used only by hideLevelImposedComponents.
	 */
	private final UserLevelController ulc;
	private JButton jbtnDefault1;
	private JButton jbtnDefault2;
	/**
	 * Gates the FailedCODeact row. That row's name label, slider and value label start disabled,
	 * and only this checkbox's item handler turns them on.
	 */
	private JCheckBox jchbTestCOActivity;
	/**
	 * Every setting has a name label (jlblX), a slider (jsldX) and a value label (jlblXValue). The
	 * three sit in three column panels of the same tab at the same row index.
	 */
	private JLabel jlblBRAActTime;
	private JLabel jlblBRAActTimeValue;
	private JLabel jlblCLIPStartTime;
	private JLabel jlblCLIPStartTimeValue;
	private JLabel jlblCOPolarTime;
	private JLabel jlblCOPolarTimeValue;
	private JLabel jlblConfRoom;
	private JLabel jlblConfRoomValue;
	private JLabel jlblDialingTimeout;
	private JLabel jlblDialingTimeoutValue;
	private JLabel jlblDontInterfere;
	private JLabel jlblDontInterfereValue;
	private JLabel jlblExtensionRingTime;
	private JLabel jlblExtensionRingTimeValue;
	private JLabel jlblFailedCODeactTime;
	private JLabel jlblFailedCODeactTimeValue;
	private JLabel jlblFlashMaxTime;
	private JLabel jlblFlashMaxTimeValue;
	private JLabel jlblFlashMinTime;
	private JLabel jlblFlashMinTimeValue;
	private JLabel jlblGroupDurationTime;
	private JLabel jlblGroupDurationTimeValue;
	private JLabel jlblHOLDTime;
	private JLabel jlblHOLDTimeValue;
	private JLabel jlblHotLine;	
	private JLabel jlblHotLineValue;
	private JLabel jlblLogoutTime;
	private JLabel jlblLogoutTimeValue;
	private JLabel jlblPagingDurationTime;
	private JLabel jlblPagingDurationTimeValue;
	private JLabel jlblRCDTime;
	private JLabel jlblRCDTimeValue;
	private JLabel jlblRetryCallBusy;
	private JLabel jlblRetryCallBusyValue;
	private JLabel jlblRingTimeFromSubsA;
	private JLabel jlblRingTimeFromSubsAValue;
	private JLabel jlblRingTimeFromSubsB;	
	private JLabel jlblRingTimeFromSubsBValue;
	private JLabel jlblVoicemailDurationTime;
	private JLabel jlblVoicemailDurationTimeValue;
	private JLabel jlblVolumeRingDurationTime;
	private JLabel jlblVolumeRingDurationTimeValue;
	/**
	 * Each tab has one column panel for names, one for sliders and one for values, and each uses a
	 * one-column GridLayout. Rows line up only while a tab's three columns hold the same number of
	 * components in the same order: 7 on the ring tab and 14 on the PBX tab.
	 */
	private JPanel jpnlPBXNames;
	private JPanel jpnlPBXSliders;
	private JPanel jpnlPBXTimes;
	private JPanel jpnlPBXValues;
	private JPanel jpnlRingNames;
	private JPanel jpnlRingSliders;
	private JPanel jpnlRingTimes;
	private JPanel jpnlRingValues;	
	/**
	 * Bounds and starting values are set in initComponents. The slider model clamps any value
	 * outside a slider's range to the nearest bound, whether it comes from updateView or from a
	 * drag.
	 */
	private JSlider jsldBRAActTime;
	private JSlider jsldCLIPStartTime;
	private JSlider jsldCOPolarTime;
	private JSlider jsldConfRoom;
	private JSlider jsldDialingTimeout;
	private JSlider jsldDontInterfere;
	private JSlider jsldExtensionRingTime;
	private JSlider jsldFailedCODeactTime;
	private JSlider jsldFlashMaxTime;
	private JSlider jsldFlashMinTime;
	private JSlider jsldGroupDurationTime;
	private JSlider jsldHOLDTime;
	private JSlider jsldHotLine;
	private JSlider jsldLogoutTime;
	private JSlider jsldPagingDurationTime;
	private JSlider jsldRCDTime;
	private JSlider jsldRetryCallBusy;
	private JSlider jsldRingTimeFromSubsA;
	private JSlider jsldRingTimeFromSubsB;
	private JSlider jsldVoicemailDurationTime;
	private JSlider jsldVolumeRingDurationTime;
	/**
	 * Tab 0 is the ring panel and tab 1 is the PBX panel, in addTab order. updateLocale retitles
	 * them by these indexes.
	 */
	private JTabbedPane jtbpTimes;

	/**
	 * Order matters here. The components must exist before the level hooks or updateLocale touch
	 * them, and the controller is created only after the view is complete and is then asked to
	 * refresh.
	 */
	public TimesAndLevelsViewPanel(){
		 initComponents();
		 // Overrides the two level hooks so that a locked user sees values but cannot change them.
		 ulc = new UserLevelController(){
				 @Override
				 protected void level1_User1() {
					 jbtnDefault1.setEnabled(false);
					 jbtnDefault2.setEnabled(false);
					 jsldBRAActTime.setEnabled(false);
					 jsldCLIPStartTime.setEnabled(false);
					 jsldCOPolarTime.setEnabled(false);
					 jsldDialingTimeout.setEnabled(false);
					 jsldDontInterfere.setEnabled(false);
					 jsldExtensionRingTime.setEnabled(false);
					 jsldFailedCODeactTime.setEnabled(false);
					 jsldFlashMaxTime.setEnabled(false);
					 jsldFlashMinTime.setEnabled(false);
					 jsldGroupDurationTime.setEnabled(false);
					 jsldHOLDTime.setEnabled(false);
					 jsldHotLine.setEnabled(false);
					 jsldLogoutTime.setEnabled(false);
					 jsldPagingDurationTime.setEnabled(false);
					 jsldRCDTime.setEnabled(false);
					 jsldRingTimeFromSubsA.setEnabled(false);
					 jsldRingTimeFromSubsB.setEnabled(false);
					 jsldVoicemailDurationTime.setEnabled(false);
					 jsldVolumeRingDurationTime.setEnabled(false);
					 jchbTestCOActivity.setEnabled(false);
					 jsldRetryCallBusy.setEnabled(false);
					 // ConfRoom is disabled last, together with RetryCallBusy, so the whole PBX
					 // column is covered.
					 jsldConfRoom.setEnabled(false);
		   }
				 
				 @Override
				 protected void level2_User2() {
					 if(!isPanelEditable(RestrictedPanel.TimesAndLevels))
					 level1_User1();
		   }
		 };
		 // Runs while the controller is still null. It only changes texts, and setText on these
		 // labels and on the checkbox does not change a slider value or the checkbox selection, so
		 // no handler runs.
		 updateLocale();
		 controller = new TimesAndLevelsController(this);
		 // Asks the controller for a first refresh. Any data it pushes through updateView(tald)
		 // reaches sliders that are already built and labelled.
		 controller.updateView();		 		 
  }
	
	@Override
	public void updateView(TimesAndLevelsController.TimesAndLevelsData tald) {
			jsldExtensionRingTime.setValue(tald.getRingsTimes_internal());
			jsldVolumeRingDurationTime.setValue(tald.getRingsTimes_setVolume());
			// The A slider is loaded from getRingsTimes_toB and the B slider from
			// getRingsTimes_toA. Their handlers send values back through setRingsTimes_toB and
			// setRingsTimes_toA in the same crossed pairing, so each value returns to the field it
			// was read from.
			jsldRingTimeFromSubsA.setValue(tald.getRingsTimes_toB());
			jsldRingTimeFromSubsB.setValue(tald.getRingsTimes_toA());
			jsldVoicemailDurationTime.setValue(tald.getRingsTimes_voiceMail());
			jsldGroupDurationTime.setValue(tald.getRingsTimes_group());
			jsldPagingDurationTime.setValue(tald.getRingsTimes_paging());
			
			// Values outside a slider's bounds are clamped on the way in. For example, a minimum
			// flash of 40 shows as 60, and the handler then sends 60 back to the controller.
			jsldFlashMinTime.setValue(tald.getPbxTimes_minFlash());
			jsldFlashMaxTime.setValue(tald.getPbxTimes_maxFlash());
			// Pairs that the handlers mirror: HotLine with acmLine, RCD with regularDistrubution,
			// COPolar with stabilisation, and FailedCODeact with lineDamage.
			jsldHotLine.setValue(tald.getPbxTimes_acmLine());
			jsldDialingTimeout.setValue(tald.getPbxTimes_dialingTimeout());
			jsldDontInterfere.setValue(tald.getPbxTimes_dontInterfere());
			jsldRCDTime.setValue(tald.getPbxTimes_regularDistrubution());
			jsldCOPolarTime.setValue(tald.getPbxTimes_stabilisation());
			jsldHOLDTime.setValue(tald.getPbxTimes_hold());
			jsldBRAActTime.setValue(tald.getPbxTimes_bra());
			jsldCLIPStartTime.setValue(tald.getPbxTimes_clip());
			jsldFailedCODeactTime.setValue(tald.getPbxTimes_lineDamage());
			jsldLogoutTime.setValue(tald.getPbxTimes_logout());
			// setSelected fires the item listener only on a real change. Going to true enables the
			// FailedCODeact row and going to false disables it; when the flag already matches the
			// checkbox, the row keeps its current state.
			jchbTestCOActivity.setSelected(tald.getPbxTimes_lineDamageEnabled());
			jsldRetryCallBusy.setValue(tald.getPbxTimes_retryCallBusy());
			jsldConfRoom.setValue(tald.getPbxTimes_confRoom());
	}

	public void disposeView() {}

	/**
	 * Lets outside callers trigger a controller refresh without holding the controller.
	 */
	public void updateView() {controller.updateView();}
	
	/**
	 * Re-runs updateLocale, which swaps words and units while keeping the current slider numbers.
	 */
	public void localeChanged() {updateLocale();}		
	
	/**
	 * Rewrites every visible text. Name labels, tab titles and the checkbox pass their key
	 * together with their current text. Value labels are rebuilt as the slider value, a space and
	 * a looked-up unit abbreviation, so this can run at any time without moving a slider.
	 */
	private void updateLocale() {	
		// Tab titles are addressed by index, so these two calls depend on the addTab order in
		// initComponents.
		jtbpTimes.setTitleAt(0, I18UIManager.getString("jtbpTimes.RingTimes", jtbpTimes.getTitleAt(0)));
		jlblExtensionRingTime.setText(I18UIManager.getString("jlblExtensionRingTime",jlblExtensionRingTime.getText()));
		jlblVolumeRingDurationTime.setText(I18UIManager.getString("jlblVolumeRingDurationTime",jlblVolumeRingDurationTime.getText()));
		jlblRingTimeFromSubsB.setText(I18UIManager.getString("jlblRingTimeFromSubsB",jlblRingTimeFromSubsB.getText()));
		jlblRingTimeFromSubsA.setText(I18UIManager.getString("jlblRingTimeFromSubsA",jlblRingTimeFromSubsA.getText()));
		jlblVoicemailDurationTime.setText(I18UIManager.getString("jlblVoicemailDurationTime",jlblVoicemailDurationTime.getText()));
		jlblGroupDurationTime.setText(I18UIManager.getString("jlblGroupDurationTime",jlblGroupDurationTime.getText()));
		jlblPagingDurationTime.setText(I18UIManager.getString("jlblPagingDurationTime",jlblPagingDurationTime.getText()));
		
		// Index 1 is the PBX tab, added second.
		jtbpTimes.setTitleAt(1, I18UIManager.getString("jtbpTimes.PBXTimes", jtbpTimes.getTitleAt(1)));
		jlblFlashMinTime.setText(I18UIManager.getString("jlblFlashMinTime",jlblFlashMinTime.getText()));
		jlblFlashMaxTime.setText(I18UIManager.getString("jlblFlashMaxTime",jlblFlashMaxTime.getText()));
		jlblFailedCODeactTime.setText(I18UIManager.getString("jlblFailedCODeactTime",jlblFailedCODeactTime.getText()));
		jlblDialingTimeout.setText(I18UIManager.getString("jlblDialingTimeout",jlblDialingTimeout.getText()));
		jlblRetryCallBusy.setText(I18UIManager.getString("jlblRetryCallBusy",jlblRetryCallBusy.getText()));
		jlblDontInterfere.setText(I18UIManager.getString("jlblDontInterfere",jlblDontInterfere.getText()));
		jlblRCDTime.setText(I18UIManager.getString("jlblRCDTime",jlblRCDTime.getText()));
		jlblCOPolarTime.setText(I18UIManager.getString("jlblCOPolarTime",jlblCOPolarTime.getText()));
		jlblBRAActTime.setText(I18UIManager.getString("jlblBRAActTime",jlblBRAActTime.getText()));
		jlblCLIPStartTime.setText(I18UIManager.getString("jlblCLIPStartTime",jlblCLIPStartTime.getText()));
		jlblLogoutTime.setText(I18UIManager.getString("jlblLogoutTime",jlblLogoutTime.getText()));
		jlblHOLDTime.setText(I18UIManager.getString("jlblHOLDTime",jlblHOLDTime.getText()));
		jlblHotLine.setText(I18UIManager.getString("jlblHotLine",jlblHotLine.getText()));
		jchbTestCOActivity.setText(I18UIManager.getString("jchbTestCOActivity",jchbTestCOActivity.getText()));
		
		// The unit on each row must match the unit its change handler uses, or the label switches
		// unit on the first drag. Seconds cover the ring rows, HOLD, logout, dialing, retry,
		// do-not-disturb and RCD. Milliseconds cover COPolar, CLIP, BRA, both flash rows and
		// HotLine. ConfRoom uses days and FailedCODeact uses minutes.
		jlblVolumeRingDurationTimeValue.setText(String.valueOf(jsldVolumeRingDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblPagingDurationTimeValue.setText(String.valueOf(jsldPagingDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblExtensionRingTimeValue.setText(String.valueOf(jsldExtensionRingTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblVoicemailDurationTimeValue.setText(String.valueOf(jsldVoicemailDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblRingTimeFromSubsAValue.setText(String.valueOf(jsldRingTimeFromSubsA.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblGroupDurationTimeValue.setText(String.valueOf(jsldGroupDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblRingTimeFromSubsBValue.setText(String.valueOf(jsldRingTimeFromSubsB.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		// For example, a COPolar slider at 1000 gives "1000 " followed by the millisecond
		// abbreviation, which is "1000 ms" with the built-in text.
		jlblCOPolarTimeValue.setText(String.valueOf(jsldCOPolarTime.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
		jlblCLIPStartTimeValue.setText(String.valueOf(jsldCLIPStartTime.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
		jlblHOLDTimeValue.setText(String.valueOf(jsldHOLDTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblLogoutTimeValue.setText(String.valueOf(jsldLogoutTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblDialingTimeoutValue.setText(String.valueOf(jsldDialingTimeout.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblRetryCallBusyValue.setText(String.valueOf(jsldRetryCallBusy.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblConfRoomValue.setText(String.valueOf(jsldConfRoom.getValue())+" "+ I18UIManager.getString("daysAbb", "d"));
		jlblDontInterfereValue.setText(String.valueOf(jsldDontInterfere.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblBRAActTimeValue.setText(String.valueOf(jsldBRAActTime.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
		jlblRCDTimeValue.setText(String.valueOf(jsldRCDTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		jlblFailedCODeactTimeValue.setText(String.valueOf(jsldFailedCODeactTime.getValue())+" "+ I18UIManager.getString("minutesAbb", "min."));
		jlblFlashMinTimeValue.setText(String.valueOf(jsldFlashMinTime.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
		jlblFlashMaxTimeValue.setText(String.valueOf(jsldFlashMaxTime.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
		jlblHotLineValue.setText(String.valueOf(jsldHotLine.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
		// This name label is the only one whose key carries a .text suffix, and it sits among the
		// value lines, so its translation must use that suffixed key.
		jlblConfRoom.setText(I18UIManager.getString("jlblConfRoom.text",jlblConfRoom.getText()));
		jlblConfRoomValue.setText(String.valueOf(jsldConfRoom.getValue())+" "+ I18UIManager.getString("daysAbb", "d"));
		
		// The default buttons fall back to a fixed caption literal, not to their current text.
		jbtnDefault1.setText(I18UIManager.getString("jbtnDefault1.text", "Domyślne"));
		jbtnDefault2.setText(I18UIManager.getString("jbtnDefault2.text", "Domyślne"));
	}
	
  /**
   * Creates every component first, then fills each tab one column at a time (names, sliders,
   * values, then the button) and lays each tab out with GroupLayout. On each slider, maximum,
   * minimum and value are set before the change listener is attached, so none of these setup calls
   * reaches a handler while the controller is still null.
   */
  private void initComponents() {

  		jtbpTimes = new JTabbedPane();
  		jpnlRingTimes = new JPanel();
  		jpnlRingNames = new JPanel();
  		jlblExtensionRingTime = new JLabel();
  		jlblVolumeRingDurationTime = new JLabel();
  		jlblRingTimeFromSubsB = new JLabel();
  		jlblRingTimeFromSubsA = new JLabel();
  		jlblVoicemailDurationTime = new JLabel();
  		jlblGroupDurationTime = new JLabel();
  		jlblPagingDurationTime = new JLabel();
  		jpnlRingSliders = new JPanel();
  		jsldExtensionRingTime = new JSlider();
  		jsldVolumeRingDurationTime = new JSlider();
  		jsldRingTimeFromSubsB = new JSlider();
  		jsldRingTimeFromSubsA = new JSlider();
  		jsldVoicemailDurationTime = new JSlider();
  		jsldGroupDurationTime = new JSlider();
  		jsldPagingDurationTime = new JSlider();
  		jpnlRingValues = new JPanel();
  		jlblExtensionRingTimeValue = new JLabel();
  		jlblVolumeRingDurationTimeValue = new JLabel();
  		jlblRingTimeFromSubsBValue = new JLabel();
  		jlblRingTimeFromSubsAValue = new JLabel();
  		jlblVoicemailDurationTimeValue = new JLabel();
  		jlblGroupDurationTimeValue = new JLabel();
  		jlblPagingDurationTimeValue = new JLabel();
  		jbtnDefault1 = new JButton();
  		jpnlPBXTimes = new JPanel();
  		jpnlPBXNames = new JPanel();
  		jlblFlashMinTime = new JLabel();
  		jlblFlashMaxTime = new JLabel();
  		jlblHotLine = new JLabel();
  		jlblDontInterfere = new JLabel();
  		jlblHOLDTime = new JLabel();
  		jlblRCDTime = new JLabel();
  		jlblCOPolarTime = new JLabel();
  		jlblLogoutTime = new JLabel();
  		jlblBRAActTime = new JLabel();
  		jlblCLIPStartTime = new JLabel();
  		jlblDialingTimeout = new JLabel();
  		jlblRetryCallBusy = new JLabel();
  		jlblConfRoom = new JLabel();
  		jlblFailedCODeactTime = new JLabel();
  		jpnlPBXSliders = new JPanel();
  		jsldFlashMinTime = new JSlider();
  		jsldFlashMaxTime = new JSlider();
  		jsldHotLine = new JSlider();
  		jsldDontInterfere = new JSlider();
  		jsldHOLDTime = new JSlider();
  		jsldRCDTime = new JSlider();
  		jsldCOPolarTime = new JSlider();
  		jsldLogoutTime = new JSlider();
  		jsldBRAActTime = new JSlider();
  		jsldCLIPStartTime = new JSlider();
  		jsldDialingTimeout = new JSlider();
  		jsldRetryCallBusy = new JSlider();
  		jsldConfRoom = new JSlider();
  		jsldFailedCODeactTime = new JSlider();
  		jpnlPBXValues = new JPanel();
  		jlblFlashMinTimeValue = new JLabel();
  		jlblFlashMaxTimeValue = new JLabel();
  		jlblHotLineValue = new JLabel();
  		jlblDontInterfereValue = new JLabel();
  		jlblHOLDTimeValue = new JLabel();
  		jlblRCDTimeValue = new JLabel();
  		jlblCOPolarTimeValue = new JLabel();
  		jlblLogoutTimeValue = new JLabel();
  		jlblBRAActTimeValue = new JLabel();
  		jlblCLIPStartTimeValue = new JLabel();
  		jlblDialingTimeoutValue = new JLabel();
  		jlblRetryCallBusyValue = new JLabel();
  		jlblConfRoomValue = new JLabel();
  		jlblFailedCODeactTimeValue = new JLabel();
  		jchbTestCOActivity = new JCheckBox();
  		jbtnDefault2 = new JButton();
  		
  		// A single-column grid gives every row the same height. Because the three columns are
  		// stretched to a shared height, each name lines up beside its slider and its value.
  		jpnlRingNames.setLayout(new GridLayout(0, 1));

  		// Trailing alignment makes each name end right next to its slider.
  		jlblExtensionRingTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblExtensionRingTime.setText("Czas dzwonka wewnętrznego");
  		jpnlRingNames.add(jlblExtensionRingTime);

  		jlblVolumeRingDurationTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblVolumeRingDurationTime.setText("Czas regulacji dzwonka");
  		jpnlRingNames.add(jlblVolumeRingDurationTime);

  		jlblRingTimeFromSubsB.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRingTimeFromSubsB.setText("Czas dzwonka do Ab. B");
  		jpnlRingNames.add(jlblRingTimeFromSubsB);

  		jlblRingTimeFromSubsA.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRingTimeFromSubsA.setText("Czas dzwonka do Ab. A");
  		jpnlRingNames.add(jlblRingTimeFromSubsA);

  		jlblVoicemailDurationTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblVoicemailDurationTime.setText("Czas pow. o poczcie głosowej");
  		jpnlRingNames.add(jlblVoicemailDurationTime);

  		jlblGroupDurationTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblGroupDurationTime.setText("Czas dzwonka GWW/okólnika");
  		jpnlRingNames.add(jlblGroupDurationTime);

  		jlblPagingDurationTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblPagingDurationTime.setText("Czas dzwonka przywołania");
  		jpnlRingNames.add(jlblPagingDurationTime);
  		
  		jpnlRingSliders.setLayout(new GridLayout(0, 1));

  		// Ring sliders span 10 to 320, except voicemail. No snapping is set, so any integer in
  		// range can be chosen and the ticks are only painted marks. Starting from JSlider's
  		// default model of 0 to 100 at 50, maximum 320 keeps 50, minimum 10 keeps 50, and setValue
  		// then moves it to 120.
  		jsldExtensionRingTime.setMajorTickSpacing(30);
  		jsldExtensionRingTime.setMaximum(320);
  		jsldExtensionRingTime.setMinimum(10);
  		jsldExtensionRingTime.setMinorTickSpacing(10);
  		jsldExtensionRingTime.setPaintTicks(true);
  		jsldExtensionRingTime.setValue(120);
  		jsldExtensionRingTime.setBorder(BorderFactory.createEtchedBorder());
  		// Added after setValue, so the starting 120 never reaches the controller.
  		jsldExtensionRingTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldExtensionRingTimeStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldExtensionRingTime);

  		jsldVolumeRingDurationTime.setMajorTickSpacing(30);
  		jsldVolumeRingDurationTime.setMaximum(320);
  		jsldVolumeRingDurationTime.setMinimum(10);
  		jsldVolumeRingDurationTime.setMinorTickSpacing(10);
  		jsldVolumeRingDurationTime.setPaintTicks(true);
  		// The volume ring slider starts at 30, matching its value label's "30 s".
  		jsldVolumeRingDurationTime.setValue(30);
  		jsldVolumeRingDurationTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldVolumeRingDurationTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldVolumeRingDurationTimeStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldVolumeRingDurationTime);

  		// The B and A sliders share the 10 to 320 range and a start of 30. Only their handlers
  		// differ, in which controller setter they call.
  		jsldRingTimeFromSubsB.setMajorTickSpacing(30);
  		jsldRingTimeFromSubsB.setMaximum(320);
  		jsldRingTimeFromSubsB.setMinimum(10);
  		jsldRingTimeFromSubsB.setMinorTickSpacing(10);
  		jsldRingTimeFromSubsB.setPaintTicks(true);
  		jsldRingTimeFromSubsB.setValue(30);
  		jsldRingTimeFromSubsB.setBorder(BorderFactory.createEtchedBorder());
  		jsldRingTimeFromSubsB.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldRingTimeFromSubsBStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldRingTimeFromSubsB);

  		jsldRingTimeFromSubsA.setMajorTickSpacing(30);
  		jsldRingTimeFromSubsA.setMaximum(320);
  		jsldRingTimeFromSubsA.setMinimum(10);
  		jsldRingTimeFromSubsA.setMinorTickSpacing(10);
  		jsldRingTimeFromSubsA.setPaintTicks(true);
  		jsldRingTimeFromSubsA.setValue(30);
  		jsldRingTimeFromSubsA.setBorder(BorderFactory.createEtchedBorder());
  		jsldRingTimeFromSubsA.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldRingTimeFromSubsAStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldRingTimeFromSubsA);

  		// The only ring slider with a range of 1 to 256 and no minor tick spacing, so only major
  		// ticks every 30 are painted.
  		jsldVoicemailDurationTime.setMajorTickSpacing(30);
  		jsldVoicemailDurationTime.setMaximum(256);
  		jsldVoicemailDurationTime.setMinimum(1);
  		jsldVoicemailDurationTime.setPaintTicks(true);
  		jsldVoicemailDurationTime.setValue(30);
  		jsldVoicemailDurationTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldVoicemailDurationTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldVoicemailDurationTimeStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldVoicemailDurationTime);

  		// The group slider starts at 120, like the extension slider. The paging slider below
  		// starts at 30.
  		jsldGroupDurationTime.setMajorTickSpacing(30);
  		jsldGroupDurationTime.setMaximum(320);
  		jsldGroupDurationTime.setMinimum(10);
  		jsldGroupDurationTime.setMinorTickSpacing(10);
  		jsldGroupDurationTime.setPaintTicks(true);
  		jsldGroupDurationTime.setValue(120);
  		jsldGroupDurationTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldGroupDurationTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldGroupDurationTimeStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldGroupDurationTime);

  		jsldPagingDurationTime.setMajorTickSpacing(30);
  		jsldPagingDurationTime.setMaximum(320);
  		jsldPagingDurationTime.setMinimum(10);
  		jsldPagingDurationTime.setMinorTickSpacing(10);
  		jsldPagingDurationTime.setPaintTicks(true);
  		jsldPagingDurationTime.setValue(30);
  		jsldPagingDurationTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldPagingDurationTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldPagingDurationTimeStateChanged(evt);
  						}
  				});
  		jpnlRingSliders.add(jsldPagingDurationTime);
  		
  		jpnlRingValues.setLayout(new GridLayout(0, 1));

  		// Font style 1 is Font.BOLD. Each value label starts with text that matches its slider's
  		// starting value, and updateLocale overwrites it in the constructor with the localized
  		// unit.
  		jlblExtensionRingTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblExtensionRingTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblExtensionRingTimeValue.setText("120 s");
  		jpnlRingValues.add(jlblExtensionRingTimeValue);

  		jlblVolumeRingDurationTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblVolumeRingDurationTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblVolumeRingDurationTimeValue.setText("30 s");
  		jpnlRingValues.add(jlblVolumeRingDurationTimeValue);

  		jlblRingTimeFromSubsBValue.setFont(new Font("Tahoma", 1, 11));
  		jlblRingTimeFromSubsBValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRingTimeFromSubsBValue.setText("30 s");
  		jpnlRingValues.add(jlblRingTimeFromSubsBValue);

  		jlblRingTimeFromSubsAValue.setFont(new Font("Tahoma", 1, 11));
  		jlblRingTimeFromSubsAValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRingTimeFromSubsAValue.setText("30 s");
  		jpnlRingValues.add(jlblRingTimeFromSubsAValue);

  		jlblVoicemailDurationTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblVoicemailDurationTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblVoicemailDurationTimeValue.setText("30 s");
  		jpnlRingValues.add(jlblVoicemailDurationTimeValue);

  		jlblGroupDurationTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblGroupDurationTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblGroupDurationTimeValue.setText("120 s");
  		jpnlRingValues.add(jlblGroupDurationTimeValue);

  		jlblPagingDurationTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblPagingDurationTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblPagingDurationTimeValue.setText("30 s");
  		jpnlRingValues.add(jlblPagingDurationTimeValue);
  		
  		// Asks for confirmation and then requests ring defaults. The handler does not touch any
  		// slider itself.
  		jbtnDefault1.setText("Domyślne");
  		jbtnDefault1.addActionListener(new ActionListener() {
  		public void actionPerformed(ActionEvent evt) {
  			jbtnDefault1ActionPerformed(evt);
  						}
  				});

  		// Horizontally, names, sliders and values sit side by side, with the value column fixed at
  		// 51 pixels and the button under the columns. The trailing container gap prefers 337 and
  		// may grow.
  		GroupLayout jpnlRingTimesLayout = new GroupLayout(jpnlRingTimes);
  		jpnlRingTimes.setLayout(jpnlRingTimesLayout);
  		jpnlRingTimesLayout.setHorizontalGroup(
  			jpnlRingTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  			.addGroup(jpnlRingTimesLayout.createSequentialGroup()
  				.addContainerGap()
  				.addGroup(jpnlRingTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  					.addGroup(jpnlRingTimesLayout.createSequentialGroup()
  						.addComponent(jpnlRingNames, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
  						.addPreferredGap(ComponentPlacement.UNRELATED)
  						.addComponent(jpnlRingSliders, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
  						.addPreferredGap(ComponentPlacement.UNRELATED)
  						.addComponent(jpnlRingValues, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
  					.addComponent(jbtnDefault1))
  				.addContainerGap(337, Short.MAX_VALUE))
  		);
  		// Vertically, the three columns share one parallel group and may stretch without limit, so
  		// they always have equal heights. The button follows, with a fixed 178 gap under it.
  		jpnlRingTimesLayout.setVerticalGroup(
  			jpnlRingTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  			.addGroup(GroupLayout.Alignment.TRAILING, jpnlRingTimesLayout.createSequentialGroup()
  				.addContainerGap()
  				.addGroup(jpnlRingTimesLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
  					.addComponent(jpnlRingValues, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
  					.addComponent(jpnlRingNames, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
  					.addComponent(jpnlRingSliders, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
  				.addPreferredGap(ComponentPlacement.UNRELATED)
  				.addComponent(jbtnDefault1)
  				.addGap(178, 178, 178))
  		);

  		// Added first, so this tab is index 0 for setTitleAt.
  		jtbpTimes.addTab("Czasy dzwonków", jpnlRingTimes);

  		// The PBX names column must keep the same 14-row order as the sliders and values columns
  		// below.
  		jpnlPBXNames.setLayout(new GridLayout(0, 1));

  		jlblFlashMinTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblFlashMinTime.setText("Czas minimalny FLASH");
  		jpnlPBXNames.add(jlblFlashMinTime);

  		jlblFlashMaxTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblFlashMaxTime.setText("Czas maksymalny FLASH");
  		jpnlPBXNames.add(jlblFlashMaxTime);

  		jlblHotLine.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblHotLine.setText("Gorąca linia");
  		jpnlPBXNames.add(jlblHotLine);

  		jlblDontInterfere.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblDontInterfere.setText("Czas \"nie przeszkadzać\"");
  		jpnlPBXNames.add(jlblDontInterfere);

  		jlblHOLDTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblHOLDTime.setText("Czas HOLDu");
  		jpnlPBXNames.add(jlblHOLDTime);

  		jlblRCDTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRCDTime.setText("Czas dołączania gdy \"równomierna dyst. ruchu\"");
  		jpnlPBXNames.add(jlblRCDTime);

  		jlblCOPolarTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblCOPolarTime.setText("Czas oczekiwania na stabilizację polaryzacji LM");
  		jpnlPBXNames.add(jlblCOPolarTime);

  		jlblLogoutTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblLogoutTime.setText("Wylogowanie po czasie");
  		jpnlPBXNames.add(jlblLogoutTime);

  		jlblBRAActTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblBRAActTime.setText("Czas oczekiwania na aktywację łączy BRA");
  		jpnlPBXNames.add(jlblBRAActTime);

  		jlblCLIPStartTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblCLIPStartTime.setText("Czas rozpoczęcia nadawania CLIP FSK");
  		jpnlPBXNames.add(jlblCLIPStartTime);

  		jlblDialingTimeout.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblDialingTimeout.setText("Czas oczekiwania na wybór numeru: abonenta/miejskiego");
  		jpnlPBXNames.add(jlblDialingTimeout);

  		jlblRetryCallBusy.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRetryCallBusy.setText("Czas ponawiania połączenia z zajętym abonentem miejskim lub VoIP");
  		jpnlPBXNames.add(jlblRetryCallBusy);

  		jlblConfRoom.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblConfRoom.setText("Czas rezerwacji pokoju konferencyjnego");
  		jpnlPBXNames.add(jlblConfRoom);

  		jlblFailedCODeactTime.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblFailedCODeactTime.setText("Czas dezaktywacji uszkodzonej LM");
  		// The FailedCODeact name label, slider and value label all start disabled. Only the
  		// checkbox handler enables them.
  		jlblFailedCODeactTime.setEnabled(false);
  		jpnlPBXNames.add(jlblFailedCODeactTime);
  		
  		jpnlPBXSliders.setLayout(new GridLayout(0, 1));

  		// Flash minimum runs from 60 to 140 ms and starts at 90. Flash maximum runs from 150 to
  		// 1000 ms and starts at 800.
  		jsldFlashMinTime.setMajorTickSpacing(10);
  		jsldFlashMinTime.setMaximum(140);
  		jsldFlashMinTime.setMinimum(60);
  		jsldFlashMinTime.setPaintTicks(true);
  		jsldFlashMinTime.setValue(90);
  		jsldFlashMinTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldFlashMinTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldFlashMinTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldFlashMinTime);

  		jsldFlashMaxTime.setMajorTickSpacing(50);
  		jsldFlashMaxTime.setMaximum(1000);
  		jsldFlashMaxTime.setMinimum(150);
  		jsldFlashMaxTime.setPaintTicks(true);
  		jsldFlashMaxTime.setValue(800);
  		jsldFlashMaxTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldFlashMaxTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldFlashMaxTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldFlashMaxTime);

  		// HotLine runs from 300 to 8100 ms with major ticks every 500 and starts at 3100.
  		jsldHotLine.setMajorTickSpacing(500);
  		jsldHotLine.setMaximum(8100);
  		jsldHotLine.setMinimum(300);
  		jsldHotLine.setPaintTicks(true);
  		jsldHotLine.setValue(3100);
  		jsldHotLine.setBorder(BorderFactory.createEtchedBorder());
  		jsldHotLine.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldHotLineStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldHotLine);

  		// Do-not-disturb runs from 30 to 960 seconds in ticks of 30 and starts at 930.
  		jsldDontInterfere.setMajorTickSpacing(30);
  		jsldDontInterfere.setMaximum(960);
  		jsldDontInterfere.setMinimum(30);
  		jsldDontInterfere.setPaintTicks(true);
  		jsldDontInterfere.setValue(930);
  		jsldDontInterfere.setBorder(BorderFactory.createEtchedBorder());
  		jsldDontInterfere.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldDontInterfereStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldDontInterfere);

  		// HOLD runs from 10 to 320 seconds, RCD from 5 to 30 and COPolar from 100 to 2000 ms.
  		jsldHOLDTime.setMajorTickSpacing(10);
  		jsldHOLDTime.setMaximum(320);
  		jsldHOLDTime.setMinimum(10);
  		jsldHOLDTime.setPaintTicks(true);
  		jsldHOLDTime.setValue(60);
  		jsldHOLDTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldHOLDTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldHOLDTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldHOLDTime);

  		jsldRCDTime.setMajorTickSpacing(5);
  		jsldRCDTime.setMaximum(30);
  		jsldRCDTime.setMinimum(5);
  		jsldRCDTime.setPaintTicks(true);
  		jsldRCDTime.setValue(5);
  		jsldRCDTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldRCDTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldRCDTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldRCDTime);

  		jsldCOPolarTime.setMajorTickSpacing(100);
  		jsldCOPolarTime.setMaximum(2000);
  		jsldCOPolarTime.setMinimum(100);
  		jsldCOPolarTime.setPaintTicks(true);
  		jsldCOPolarTime.setValue(1000);
  		jsldCOPolarTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldCOPolarTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldCOPolarTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldCOPolarTime);

  		// Logout runs from 1 to 255 seconds with major ticks every 16 and starts at 120.
  		jsldLogoutTime.setMajorTickSpacing(16);
  		jsldLogoutTime.setMaximum(255);
  		jsldLogoutTime.setMinimum(1);
  		jsldLogoutTime.setPaintTicks(true);
  		jsldLogoutTime.setValue(120);
  		jsldLogoutTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldLogoutTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldLogoutTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldLogoutTime);

  		// BRA has a minimum of 1024 ms, not a round number, and starts at 5000.
  		jsldBRAActTime.setMajorTickSpacing(500);
  		jsldBRAActTime.setMaximum(10000);
  		jsldBRAActTime.setMinimum(1024);
  		jsldBRAActTime.setPaintTicks(true);
  		jsldBRAActTime.setValue(5000);
  		jsldBRAActTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldBRAActTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldBRAActTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldBRAActTime);

  		// There is no setValue here. The default model value 50 survives setMaximum(1600) and is
  		// raised to 500 by setMinimum(500), which matches the "500 ms" value label.
  		jsldCLIPStartTime.setMajorTickSpacing(100);
  		jsldCLIPStartTime.setMaximum(1600);
  		jsldCLIPStartTime.setMinimum(500);
  		jsldCLIPStartTime.setPaintTicks(true);
  		jsldCLIPStartTime.setBorder(BorderFactory.createEtchedBorder());
  		jsldCLIPStartTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldCLIPStartTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldCLIPStartTime);

  		// Dialing timeout runs from 1 to 30 seconds and starts at 4. Retry runs from 1 to 60
  		// seconds and starts at 10.
  		jsldDialingTimeout.setMajorTickSpacing(1);
  		jsldDialingTimeout.setMaximum(30);
  		jsldDialingTimeout.setMinimum(1);
  		jsldDialingTimeout.setPaintTicks(true);
  		jsldDialingTimeout.setValue(4);
  		jsldDialingTimeout.setBorder(BorderFactory.createEtchedBorder());
  		jsldDialingTimeout.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldDialingTimeoutStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldDialingTimeout);

  		jsldRetryCallBusy.setMajorTickSpacing(5);
  		jsldRetryCallBusy.setMaximum(60);
  		jsldRetryCallBusy.setMinimum(1);
  		jsldRetryCallBusy.setPaintTicks(true);
  		jsldRetryCallBusy.setValue(10);
  		jsldRetryCallBusy.setBorder(BorderFactory.createEtchedBorder());
  		jsldRetryCallBusy.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldRetryCallBusyStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldRetryCallBusy);

  		// ConfRoom counts days from 1 to 31 and starts at 7.
  		jsldConfRoom.setMajorTickSpacing(1);
  		jsldConfRoom.setMaximum(31);
  		jsldConfRoom.setMinimum(1);
  		jsldConfRoom.setPaintTicks(true);
  		jsldConfRoom.setValue(7);
  		jsldConfRoom.setBorder(BorderFactory.createEtchedBorder());
  		jsldConfRoom.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldConfRoomStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldConfRoom);

  		// There is no setValue here either. setMaximum(15) lowers the default value 50 to 15 and
  		// setMinimum(1) keeps it, which matches the "15 min." value label.
  		jsldFailedCODeactTime.setMajorTickSpacing(1);
  		jsldFailedCODeactTime.setMaximum(15);
  		jsldFailedCODeactTime.setMinimum(1);
  		jsldFailedCODeactTime.setPaintTicks(true);
  		jsldFailedCODeactTime.setBorder(BorderFactory.createEtchedBorder());
  		// Disabled before its listener is attached. It is re-enabled only by the checkbox handler,
  		// and only while the checkbox itself is enabled.
  		jsldFailedCODeactTime.setEnabled(false);
  		jsldFailedCODeactTime.addChangeListener(new ChangeListener() {
  		public void stateChanged(ChangeEvent evt) {
  		jsldFailedCODeactTimeStateChanged(evt);
  						}
  				});
  		jpnlPBXSliders.add(jsldFailedCODeactTime);
  		
  		jpnlPBXValues.setLayout(new GridLayout(0, 1));

  		jlblFlashMinTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblFlashMinTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblFlashMinTimeValue.setText("90 ms");
  		jpnlPBXValues.add(jlblFlashMinTimeValue);

  		jlblFlashMaxTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblFlashMaxTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblFlashMaxTimeValue.setText("800 ms");
  		jpnlPBXValues.add(jlblFlashMaxTimeValue);

  		jlblHotLineValue.setFont(new Font("Tahoma", 1, 11));
  		jlblHotLineValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblHotLineValue.setText("3100 ms");
  		jpnlPBXValues.add(jlblHotLineValue);

  		jlblDontInterfereValue.setFont(new Font("Tahoma", 1, 11));
  		jlblDontInterfereValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblDontInterfereValue.setText("930 s");
  		jpnlPBXValues.add(jlblDontInterfereValue);

  		jlblHOLDTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblHOLDTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblHOLDTimeValue.setText("60 s");
  		jpnlPBXValues.add(jlblHOLDTimeValue);

  		jlblRCDTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblRCDTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRCDTimeValue.setText("5 s");
  		jpnlPBXValues.add(jlblRCDTimeValue);

  		jlblCOPolarTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblCOPolarTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblCOPolarTimeValue.setText("1000 ms");
  		jpnlPBXValues.add(jlblCOPolarTimeValue);

  		jlblLogoutTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblLogoutTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblLogoutTimeValue.setText("120 s");
  		jpnlPBXValues.add(jlblLogoutTimeValue);

  		jlblBRAActTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblBRAActTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblBRAActTimeValue.setText("5000 ms");
  		jpnlPBXValues.add(jlblBRAActTimeValue);

  		jlblCLIPStartTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblCLIPStartTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblCLIPStartTimeValue.setText("500 ms");
  		jpnlPBXValues.add(jlblCLIPStartTimeValue);

  		jlblDialingTimeoutValue.setFont(new Font("Tahoma", 1, 11));
  		jlblDialingTimeoutValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblDialingTimeoutValue.setText("4 s");
  		jpnlPBXValues.add(jlblDialingTimeoutValue);

  		jlblRetryCallBusyValue.setFont(new Font("Tahoma", 1, 11));
  		jlblRetryCallBusyValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblRetryCallBusyValue.setText("10 s");
  		jpnlPBXValues.add(jlblRetryCallBusyValue);

  		jlblConfRoomValue.setFont(new Font("Tahoma", 1, 11));
  		jlblConfRoomValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblConfRoomValue.setText("7 d");
  		jpnlPBXValues.add(jlblConfRoomValue);

  		jlblFailedCODeactTimeValue.setFont(new Font("Tahoma", 1, 11));
  		jlblFailedCODeactTimeValue.setHorizontalAlignment(SwingConstants.TRAILING);
  		jlblFailedCODeactTimeValue.setText("15 min.");
  		jlblFailedCODeactTimeValue.setEnabled(false);
  		jpnlPBXValues.add(jlblFailedCODeactTimeValue);

  		jchbTestCOActivity.setText("Test aktywności LM");
  		// An item listener, not an action listener, so it also fires when updateView changes the
  		// selection through code.
  		jchbTestCOActivity.addItemListener(new ItemListener() {
  		public void itemStateChanged(ItemEvent evt) {
  		jchbTestCOActivityItemStateChanged(evt);
  						}
  				});
  		
  		// Asks for confirmation and then requests PBX defaults.
  		jbtnDefault2.setText("Domyślne");
  		jbtnDefault2.addActionListener(new ActionListener() {
  		public void actionPerformed(ActionEvent evt) {
  			jbtnDefault2ActionPerformed(evt);
  						}
  				});
  		
  		// The checkbox sits under the names column, indented by 160. The names, sliders and values
  		// columns are fixed at 425, 224 and 76 pixels wide.
  		GroupLayout jpnlPBXTimesLayout = new GroupLayout(jpnlPBXTimes);
  		jpnlPBXTimes.setLayout(jpnlPBXTimesLayout);
  		jpnlPBXTimesLayout.setHorizontalGroup(
  			jpnlPBXTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  			.addGroup(jpnlPBXTimesLayout.createSequentialGroup()
  				.addContainerGap()
  				.addGroup(jpnlPBXTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  					.addGroup(jpnlPBXTimesLayout.createSequentialGroup()
  						.addGroup(jpnlPBXTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  							.addGroup(jpnlPBXTimesLayout.createSequentialGroup()
  								.addGap(160, 160, 160)
                  .addComponent(jchbTestCOActivity))
  							.addComponent(jpnlPBXNames, GroupLayout.PREFERRED_SIZE, 425, GroupLayout.PREFERRED_SIZE))
  						.addPreferredGap(ComponentPlacement.RELATED)
  						.addComponent(jpnlPBXSliders, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
  						.addPreferredGap(ComponentPlacement.UNRELATED)
  						.addComponent(jpnlPBXValues, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
  					.addComponent(jbtnDefault2))
  				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
  		);
  		// The three PBX columns stretch together to equal heights, followed by the checkbox, the
  		// default button and a fixed 30 gap.
  		jpnlPBXTimesLayout.setVerticalGroup(
  			jpnlPBXTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  			.addGroup(GroupLayout.Alignment.TRAILING, jpnlPBXTimesLayout.createSequentialGroup()
  				.addContainerGap()
  				.addGroup(jpnlPBXTimesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  					.addComponent(jpnlPBXNames, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
  					.addComponent(jpnlPBXSliders, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
  					.addComponent(jpnlPBXValues, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
  				.addPreferredGap(ComponentPlacement.RELATED)
  				.addComponent(jchbTestCOActivity)
  				.addPreferredGap(ComponentPlacement.UNRELATED)
  				.addComponent(jbtnDefault2)
  				.addGap(30, 30, 30)
  				)
  		);

  		// Added second, so this tab is index 1.
  		jtbpTimes.addTab("Czasy serwera", jpnlPBXTimes);

  		// The tabbed pane fills this panel inside container gaps. Its height prefers 531 and can
  		// grow.
  		GroupLayout layout = new GroupLayout(this);
  		setLayout(layout);
  		layout.setHorizontalGroup(
  			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
  			.addGroup(layout.createSequentialGroup()
  				.addContainerGap()
  				.addComponent(jtbpTimes)
  				.addContainerGap())
  		);
  		layout.setVerticalGroup(
  			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
  			.addGroup(layout.createSequentialGroup()
  				.addContainerGap()
  				.addComponent(jtbpTimes, GroupLayout.PREFERRED_SIZE, 531, Short.MAX_VALUE)
  				.addContainerGap())
  		);
   }

	/**
	 * Every slider handler follows one pattern: rewrite the value label from the slider and its
	 * unit, then send the value to one controller setter. It runs on each value change, including
	 * every step of a drag and the setValue calls from updateView.
	 */
	private void jsldVolumeRingDurationTimeStateChanged(ChangeEvent evt) {
  		 jlblVolumeRingDurationTimeValue.setText(String.valueOf(jsldVolumeRingDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
  		 // The cast holds because this listener is registered only on the volume slider, so the
  		 // event source is that slider.
  		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setRingsTimes_setVolume(v);
  }
	
	/**
	 * The paging value is sent in seconds, matching the unit on its label.
	 */
	private void jsldPagingDurationTimeStateChanged(ChangeEvent evt) {
  		 jlblPagingDurationTimeValue.setText(String.valueOf(jsldPagingDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
  		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setRingsTimes_paging(v);
  }

  /**
   * The extension ring value goes to setRingsTimes_internal, the same field updateView reads it
   * from.
   */
  private void jsldExtensionRingTimeStateChanged(ChangeEvent evt) {
		 jlblExtensionRingTimeValue.setText(String.valueOf(jsldExtensionRingTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setRingsTimes_internal(v);

	}

  /**
   * The voicemail value is limited to 1 to 256 by the slider before it reaches the controller.
   */
  private void jsldVoicemailDurationTimeStateChanged(ChangeEvent evt) {
		 jlblVoicemailDurationTimeValue.setText(String.valueOf(jsldVoicemailDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setRingsTimes_voiceMail(v);
	}

	/**
	 * The A slider writes the toB field, matching how updateView loads it.
	 */
	private void jsldRingTimeFromSubsAStateChanged(ChangeEvent evt) {
		 jlblRingTimeFromSubsAValue.setText(String.valueOf(jsldRingTimeFromSubsA.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setRingsTimes_toB(v);
	}

	/**
	 * The group value goes to setRingsTimes_group, the field updateView reads for this slider.
	 */
	private void jsldGroupDurationTimeStateChanged(ChangeEvent evt) {
		 jlblGroupDurationTimeValue.setText(String.valueOf(jsldGroupDurationTime.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setRingsTimes_group(v);
	}

	/**
	 * The B slider writes the toA field, matching how updateView loads it.
	 */
	private void jsldRingTimeFromSubsBStateChanged(ChangeEvent evt) {
		 jlblRingTimeFromSubsBValue.setText(String.valueOf(jsldRingTimeFromSubsB.getValue())+" "+ I18UIManager.getString("secondsAbb", "s"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setRingsTimes_toA(v);
	}

	/**
	 * COPolar is shown in milliseconds and stored as the stabilisation value.
	 */
	private void jsldCOPolarTimeStateChanged(ChangeEvent evt) {
		 jlblCOPolarTimeValue.setText(String.valueOf(jsldCOPolarTime.getValue())+" "+  I18UIManager.getString("milisecondsAbb", "ms"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setPbxTimes_stabilisation(v);
	}

	/**
	 * The CLIP value stays within 500 to 1600 ms.
	 */
	private void jsldCLIPStartTimeStateChanged(ChangeEvent evt) {
		 jlblCLIPStartTimeValue.setText(String.valueOf(jsldCLIPStartTime.getValue())+" "+  I18UIManager.getString("milisecondsAbb", "ms"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setPbxTimes_clip(v);
	}

	/**
	 * The HOLD value goes out in seconds, between 10 and 320.
	 */
	private void jsldHOLDTimeStateChanged(ChangeEvent evt) {
		 jlblHOLDTimeValue.setText(String.valueOf(jsldHOLDTime.getValue())+" "+I18UIManager.getString("secondsAbb", "s"));
		 final Integer v = ((JSlider) evt.getSource()).getValue();
		 controller.setPbxTimes_hold(v);
	}

	/**
	 * The logout value goes out in seconds, between 1 and 255.
	 */
	private void jsldLogoutTimeStateChanged(ChangeEvent evt) {
 		 jlblLogoutTimeValue.setText(String.valueOf(jsldLogoutTime.getValue())+" "+I18UIManager.getString("secondsAbb", "s"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_logout(v);
	}

	/**
	 * The do-not-disturb value goes out in seconds, between 30 and 960.
	 */
	private void jsldDontInterfereStateChanged(ChangeEvent evt) {
 		 jlblDontInterfereValue.setText(String.valueOf(jsldDontInterfere.getValue())+" "+I18UIManager.getString("secondsAbb", "s"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_dontInterfere(v);
	}

	/**
	 * The BRA value goes out in milliseconds, between 1024 and 10000.
	 */
	private void jsldBRAActTimeStateChanged(ChangeEvent evt) {
 		 jlblBRAActTimeValue.setText(String.valueOf(jsldBRAActTime.getValue())+" "+ I18UIManager.getString("milisecondsAbb", "ms"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_bra(v);
	}

	/**
	 * RCD is shown in seconds and stored as the regularDistrubution value.
	 */
	private void jsldRCDTimeStateChanged(ChangeEvent evt) {
 		 jlblRCDTimeValue.setText(String.valueOf(jsldRCDTime.getValue())+" "+I18UIManager.getString("secondsAbb", "s"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_regularDistrubution(v);
	}

	/**
	 * This runs even while the slider is disabled, because updateView can still move it with
	 * setValue.
	 */
	private void jsldFailedCODeactTimeStateChanged(ChangeEvent evt) {
 		 jlblFailedCODeactTimeValue.setText(String.valueOf(jsldFailedCODeactTime.getValue())+" "+I18UIManager.getString("minutesAbb", "min."));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		controller.setPbxTimes_lineDamage(v);
	}

	/**
	 * Flash minimum is sent in milliseconds within 60 to 140. No rule here ties it to the flash
	 * maximum.
	 */
	private void jsldFlashMinTimeStateChanged(ChangeEvent evt) {
 		 jlblFlashMinTimeValue.setText(String.valueOf(jsldFlashMinTime.getValue())+" "+I18UIManager.getString("milisecondsAbb", "ms"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_minFlash(v);
	}

	/**
	 * Flash maximum is sent in milliseconds within 150 to 1000.
	 */
	private void jsldFlashMaxTimeStateChanged(ChangeEvent evt) {
 		 jlblFlashMaxTimeValue.setText(String.valueOf(jsldFlashMaxTime.getValue())+" "+I18UIManager.getString("milisecondsAbb", "ms"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_maxFlash(v);
	}

	/**
	 * HotLine is shown in milliseconds and stored as the acmLine value.
	 */
	private void jsldHotLineStateChanged(ChangeEvent evt) {
 		 jlblHotLineValue.setText(String.valueOf(jsldHotLine.getValue())+" "+I18UIManager.getString("milisecondsAbb", "ms"));
 		 final Integer v = ((JSlider) evt.getSource()).getValue();
 		 controller.setPbxTimes_acmLine(v);
	}

	/**
	 * The checkbox gates the line-damage controls. Its name label and value label follow the
	 * selection, the slider does so only while the checkbox itself is enabled, and the flag goes
	 * to the controller.
	 */
	private void jchbTestCOActivityItemStateChanged(ItemEvent evt) {
 		 Boolean v = ((JCheckBox)evt.getSource()).isSelected();
 		 jlblFailedCODeactTime.setEnabled(v);
 		 // Checking isEnabled keeps the slider locked after the level lock has disabled the
 		 // checkbox, because updateView can still change the selection through code.
 		 jsldFailedCODeactTime.setEnabled(v && jchbTestCOActivity.isEnabled());
 		 jlblFailedCODeactTimeValue.setEnabled(v);
 		 // The flag goes to the controller on every selection change, including changes made by
 		 // updateView.
 		 controller.setPbxTimes_lineDamageEnabled(v);
	}

	private void jbtnDefault1ActionPerformed(ActionEvent evt) {
		// Shows a modal yes/no dialog over the main panel's content pane. Only YES sends the
		// request; NO or closing the dialog does nothing.
		if(JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
		I18UIManager.getString("default.message","Czy na pewno przywrócić ustawienia?"),
		LibraPC.getController().updatePbxTypeString("LibraWeb"),
		JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
		controller.setRingsTimesDefaultRequest();
	}

	/**
	 * Dialing timeout is sent in seconds within 1 to 30.
	 */
	private void jsldDialingTimeoutStateChanged(ChangeEvent evt) {
		 jlblDialingTimeoutValue.setText(String.valueOf(jsldDialingTimeout.getValue())+" "+I18UIManager.getString("secondsAbb", "s"));
			 final Integer v = ((JSlider) evt.getSource()).getValue();
		     controller.setPbxTimes_dialingTimeout(v);
	}

	/**
	 * The retry value is sent in seconds within 1 to 60.
	 */
	private void jsldRetryCallBusyStateChanged(ChangeEvent evt) {
		 jlblRetryCallBusyValue.setText(String.valueOf(jsldRetryCallBusy.getValue())+" "+I18UIManager.getString("secondsAbb", "s"));
			 final Integer v = ((JSlider) evt.getSource()).getValue();
			 controller.setPbxTimes_retryCallBusy(v);
	}

	/**
	 * ConfRoom is shown in days, not seconds, and the same unit is used in updateLocale.
	 */
	private void jsldConfRoomStateChanged(ChangeEvent evt) {
		 jlblConfRoomValue.setText(String.valueOf(jsldConfRoom.getValue())+" "+I18UIManager.getString("daysAbb", "d"));
			 final Integer v = ((JSlider) evt.getSource()).getValue();
			 controller.setPbxTimes_confRoom(v);
	}

	private void jbtnDefault2ActionPerformed(ActionEvent evt) {
		// The same confirmation as the ring button, but YES requests PBX defaults instead.
		if(JOptionPane.showInternalConfirmDialog(LibraPC.mainPanel.getRootPane().getContentPane(),
		I18UIManager.getString("default.message","Czy na pewno przywrócić ustawienia?"),
		LibraPC.getController().updatePbxTypeString("LibraWeb"),
		JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
		controller.setPbxTimesDefaultRequest();
	}
  
  /**
   * Delegates to the level controller. The hooks overridden in the constructor define what its
   * lock does to this panel.
   */
  public void hideLevelImposedComponents(){
  	ulc.hideLevelImposedComponents();
  	}
 }
