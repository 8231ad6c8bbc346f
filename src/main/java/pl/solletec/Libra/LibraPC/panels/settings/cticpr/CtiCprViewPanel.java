/*
 * Swing settings panel that shows a set of on/off options as checkboxes in two areas: a CTI area
 * with a PCTI master switch above command and feature boxes, and a CPR area with number forwarding
 * and answering options. Data flows both ways through a CtiCprController that receives this panel
 * as its ICtiCprView. Each user click is forwarded to exactly one controller setter, and values
 * come back through updateView(CtiCprData), which only sets selection and enabled state. An
 * anonymous UserLevelController supplies the per-level hooks that disable the boxes, and its
 * isPanelEditable answer decides whether the master switch may grey out its dependent boxes.
 * Labels and border titles are passed through I18UIManager at construction and again on every
 * localeChanged call.
 */
package pl.solletec.Libra.LibraPC.panels.settings.cticpr;

import javax.swing.JCheckBox;
import javax.swing.border.TitledBorder;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class CtiCprViewPanel extends javax.swing.JPanel implements CtiCprController.ICtiCprView {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned as the last step of the constructor, after initComponents has already registered
	 * the listeners that call it. No user action may reach the handlers before the constructor
	 * finishes, or they would find this field null. The handlers and updateView() all go through
	 * this one instance.
	 */
	private final CtiCprController controller;
	/**
	 * Anonymous UserLevelController built in the constructor. Besides supplying the level hooks,
	 * its isPanelEditable(CtiCpr) answer gates every place where the enabled state of the PCTI
	 * boxes is recomputed, so read-only levels are never undone by data refreshes or clicks.
	 */
	private final UserLevelController ulc;

	/** Creates new form CtiCprViewPanel */
	public CtiCprViewPanel() {
		// Must run first. The level hooks, updateLocale, updateView and the handlers all
		// dereference the checkbox and panel fields that this call creates.
		initComponents();
		// The overrides below are the level hooks. Within this class the only direct call between
		// them is level2_User2 falling back to level1_User1. Both touch the checkbox fields, so
		// those fields must already exist when the controller object is created here.
		ulc = new UserLevelController() {
			// Read-only treatment: disables every checkbox on the panel, including the master
			// switch and the three CPR boxes. jpnlPCTI itself is not disabled here. A Swing
			// container's enabled flag does not cascade to its children anyway, so each box has to
			// be switched off one by one. A new checkbox must be added to this list, or it stays
			// editable for read-only users.
			@Override
			protected void level1_User1() {
				jchbC01.setEnabled(false);
				jchbC101.setEnabled(false);
				jchbC02.setEnabled(false);
				jchbC102.setEnabled(false);
				jchbC03.setEnabled(false);
				jchbC103.setEnabled(false);
				jchbC04.setEnabled(false);
				jchbC10.setEnabled(false);
				jchbC110.setEnabled(false);
				jchbC11.setEnabled(false);
				jchbC12.setEnabled(false);
				jchbC13.setEnabled(false);
				jchbC14.setEnabled(false);
				jchbC15.setEnabled(false);
				jchbC115.setEnabled(false);
				jchbC16.setEnabled(false);
				jchbC116.setEnabled(false);
				jchbC17.setEnabled(false);
				jchbC18.setEnabled(false);
				jchbC120.setEnabled(false);
				jchbC121.setEnabled(false);
				
				// CLIP, CLIP-UUS and UUS are disabled only in this hook. setCTIComponentsEnabled
				// never touches them, so once this runs they stay disabled for the life of the
				// panel.
				jchbCLIP.setEnabled(false);
				jchbCLIPUUS.setEnabled(false);
				jchbDM.setEnabled(false);
				jchbDW.setEnabled(false);
				jchbGSM.setEnabled(false);
				jchbGWW.setEnabled(false);
				jchbRW.setEnabled(false);
				jchbSMS.setEnabled(false);
				jchbUUS.setEnabled(false);
				jchbVB.setEnabled(false);
				jchbVM.setEnabled(false);
				jchbSTER.setEnabled(false);
				
				// A disabled master switch cannot be clicked. That also blocks
				// jchbServerEnabledActionPerformed, the only handler that changes the enabled
				// state of the PCTI boxes in response to a user action.
				jchbServerEnabled.setEnabled(false);
			}

			// Level 2 gets the full read-only treatment only when the CtiCpr panel is not editable
			// for it. Otherwise nothing is disabled, and enabled state is left to updateView and
			// the master switch handler.
			@Override
			protected void level2_User2() {
				if(!isPanelEditable(RestrictedPanel.CtiCpr)) level1_User1();
			}
		};
		// Runs after initComponents has set the built-in labels and borders, so every component
		// and TitledBorder that updateLocale reads already exists.
		updateLocale();
		// The controller is created only once the view is fully built and localized, because it
		// receives this panel as its view. The refresh request follows immediately. Until values
		// arrive through updateView, the boxes keep the initComponents defaults, for example C121
		// starting checked and all others unchecked.
		controller = new CtiCprController(this);
		controller.updateViewRequest();
	}

	/**
	 * Copies each flag of the controller's data object into its checkbox. setSelected fires no
	 * ActionEvent, so these writes never re-enter the handlers below and never echo values back to
	 * the controller setters. When adding an option, give it a line here, a key line in
	 * updateLocale, a line in level1_User1, a handler, entries on both layout axes and, if it
	 * should follow the master switch, a line in setCTIComponentsEnabled.
	 */
	@Override
	public void updateView(CtiCprController.CtiCprData data) {
		// The enabled state is recomputed from the stored server flag, so the dependent boxes
		// match it after any refresh and not only after a click. Example: data with the server
		// flag false on an editable panel greys out the PCTI boxes, which still show their stored
		// values. On a non-editable panel this step is skipped, so the states set by the level
		// hooks are kept.
		if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.CtiCpr)) setCTIComponentsEnabled(data.getCtiserverEnabled());
		// The master switch is never disabled by the server flag itself. The user can turn PCTI
		// back on unless a level hook has disabled the switch.
		jchbServerEnabled.setSelected(data.getCtiserverEnabled());
		jchbC01.setSelected(data.getCtic01());
		jchbC101.setSelected(data.getCtic101());
		jchbC02.setSelected(data.getCtic02());
		jchbC102.setSelected(data.getCtic102());
		jchbC03.setSelected(data.getCtic03());
		jchbC103.setSelected(data.getCtic103());
		jchbC04.setSelected(data.getCtic04());
		jchbC10.setSelected(data.getCtic10());
		jchbC110.setSelected(data.getCtic110());
		jchbC11.setSelected(data.getCtic11());
		jchbC12.setSelected(data.getCtic12());
		jchbC13.setSelected(data.getCtic13());
		jchbC14.setSelected(data.getCtic14());
		jchbC15.setSelected(data.getCtic15());
		jchbC115.setSelected(data.getCtic115());
		jchbC16.setSelected(data.getCtic16());
		jchbC116.setSelected(data.getCtic116());
		jchbC17.setSelected(data.getCtic17());
		jchbC18.setSelected(data.getCtic18());
		jchbC120.setSelected(data.getCtic120());
		jchbC121.setSelected(data.getCtic121());
		
		// Feature boxes follow the master switch like the command boxes above. Their order here
		// does not matter, because each assignment is independent.
		jchbVM.setSelected(data.getCtiVM());
		jchbVB.setSelected(data.getCtiVB());
		jchbGSM.setSelected(data.getCtiGSM());
		jchbSMS.setSelected(data.getCtiSMS());
		jchbDM.setSelected(data.getCtiDM());
		jchbDW.setSelected(data.getCtiDW());
		jchbRW.setSelected(data.getCtiRW());
		jchbGWW.setSelected(data.getCtiGWW());
		
		// CPR options are not in setCTIComponentsEnabled, so their enabled state does not depend
		// on the server flag.
		jchbCLIP.setSelected(data.getCprclip());
		jchbUUS.setSelected(data.getCpruus());
		jchbCLIPUUS.setSelected(data.getCprclipUus());
		jchbSTER.setSelected(data.getCtiSTER());
	}

	/**
	 * The panel holds no resources of its own, so there is nothing to release here.
	 */
	public void disposeView() {
	}

	/**
	 * This no-argument overload applies no values itself. It only asks the controller again, and
	 * new values enter through updateView(CtiCprData).
	 */
	public void updateView() {
		controller.updateViewRequest();
	}

	/**
	 * Re-runs updateLocale. Each getString call receives the component's current text, so on a
	 * second call that argument is the previously localized text rather than the initComponents
	 * literal.
	 */
	public void localeChanged() {
		updateLocale();
	}
	
	/**
	 * Each lookup uses a key equal to the component's field name, with the current text or title
	 * as the second argument. Renaming a field therefore means renaming its resource key as well.
	 * setTitle changes the existing border object in place, so no new border is installed.
	 */
	private void updateLocale() {
		TitledBorder border;
		// The casts rely on initComponents having given each of the five panels a TitledBorder.
		// Replacing one with another border type would make the cast throw ClassCastException
		// here.
		border = (TitledBorder)jpnlCTI.getBorder();
		border.setTitle(I18UIManager.getString("jpnlCTI", border.getTitle()));
		border = (TitledBorder)jpnlPCTI.getBorder();
		border.setTitle(I18UIManager.getString("jpnlPCTI", border.getTitle()));
		jchbC01.setText(I18UIManager.getString("jchbC01", jchbC01.getText()));
		jchbC101.setText(I18UIManager.getString("jchbC101", jchbC101.getText()));
		jchbC02.setText(I18UIManager.getString("jchbC02", jchbC02.getText()));
		jchbC102.setText(I18UIManager.getString("jchbC102", jchbC102.getText()));
		jchbC03.setText(I18UIManager.getString("jchbC03", jchbC03.getText()));
		jchbC103.setText(I18UIManager.getString("jchbC103", jchbC103.getText()));
		jchbC04.setText(I18UIManager.getString("jchbC04", jchbC04.getText()));
		jchbC10.setText(I18UIManager.getString("jchbC10", jchbC10.getText()));
		jchbC110.setText(I18UIManager.getString("jchbC110", jchbC110.getText()));
		jchbC11.setText(I18UIManager.getString("jchbC11", jchbC11.getText()));
		jchbC12.setText(I18UIManager.getString("jchbC12", jchbC12.getText()));
		jchbC13.setText(I18UIManager.getString("jchbC13", jchbC13.getText()));
		jchbC14.setText(I18UIManager.getString("jchbC14", jchbC14.getText()));
		jchbC15.setText(I18UIManager.getString("jchbC15", jchbC15.getText()));
		jchbC115.setText(I18UIManager.getString("jchbC115", jchbC115.getText()));
		jchbC16.setText(I18UIManager.getString("jchbC16", jchbC16.getText()));
		jchbC116.setText(I18UIManager.getString("jchbC116", jchbC116.getText()));
		jchbC17.setText(I18UIManager.getString("jchbC17", jchbC17.getText()));
		jchbC18.setText(I18UIManager.getString("jchbC18", jchbC18.getText()));
		jchbC120.setText(I18UIManager.getString("jchbC120", jchbC120.getText()));
		jchbC121.setText(I18UIManager.getString("jchbC121", jchbC121.getText()));
		
		// The feature boxes, STER and the master switch use the same key-equals-field-name rule.
		jchbVM.setText(I18UIManager.getString("jchbVM", jchbVM.getText()));
		jchbVB.setText(I18UIManager.getString("jchbVB", jchbVB.getText()));
		jchbGSM.setText(I18UIManager.getString("jchbGSM", jchbGSM.getText()));
		jchbSMS.setText(I18UIManager.getString("jchbSMS", jchbSMS.getText()));
		jchbDM.setText(I18UIManager.getString("jchbDM", jchbDM.getText()));
		jchbDW.setText(I18UIManager.getString("jchbDW", jchbDW.getText()));
		jchbRW.setText(I18UIManager.getString("jchbRW", jchbRW.getText()));
		jchbGWW.setText(I18UIManager.getString("jchbGWW", jchbGWW.getText()));
		// Area and subpanel titles are translated through the same border-cast pattern as jpnlCTI
		// and jpnlPCTI.
		border = (TitledBorder)jpnlCPR.getBorder();
		border.setTitle(I18UIManager.getString("jpnlCPR", border.getTitle()));
		border = (TitledBorder)jpnlNumberForwardedBy.getBorder();
		border.setTitle(I18UIManager.getString("jpnlNumberForwardedBy", border.getTitle()));
		jchbCLIP.setText(I18UIManager.getString("jchbCLIP", jchbCLIP.getText()));
		jchbUUS.setText(I18UIManager.getString("jchbUUS", jchbUUS.getText()));
		border = (TitledBorder)jpnlNumberAnsweredBy.getBorder();
		border.setTitle(I18UIManager.getString("jpnlNumberAnsweredBy", border.getTitle()));
		jchbCLIPUUS.setText(I18UIManager.getString("jchbCLIPUUS", jchbCLIPUUS.getText()));
		jchbSTER.setText(I18UIManager.getString("jchbSTER", jchbSTER.getText()));
		jchbServerEnabled.setText(I18UIManager.getString("jchbServerEnabled", jchbServerEnabled.getText()));
	}

	/**
	 * Enables or disables, as one unit, the PCTI command boxes, the feature boxes and STER: 30
	 * checkboxes in all, plus jpnlPCTI. Because setEnabled on the panel does not reach its
	 * children, every box is listed explicitly. A box missing from this list would stay clickable
	 * while the server is off. The master switch and the CLIP, UUS and CLIP-UUS boxes are not
	 * listed, so they keep whatever state they had. Selection is never changed here.
	 */
	private void setCTIComponentsEnabled(boolean b) {
		jpnlPCTI.setEnabled(b);
		jchbC01.setEnabled(b);
		jchbC101.setEnabled(b);
		jchbC02.setEnabled(b);
		jchbC102.setEnabled(b);
		jchbC03.setEnabled(b);
		jchbC103.setEnabled(b);
		jchbC04.setEnabled(b);
		jchbC10.setEnabled(b);
		jchbC110.setEnabled(b);
		jchbC11.setEnabled(b);
		jchbC12.setEnabled(b);
		jchbC13.setEnabled(b);
		jchbC14.setEnabled(b);
		jchbC15.setEnabled(b);
		jchbC115.setEnabled(b);
		jchbC16.setEnabled(b);
		jchbC116.setEnabled(b);
		jchbC17.setEnabled(b);
		jchbC18.setEnabled(b);
		jchbC120.setEnabled(b);
		jchbC121.setEnabled(b);
		
		jchbVM.setEnabled(b);
		jchbVB.setEnabled(b);
		jchbGSM.setEnabled(b);
		jchbSMS.setEnabled(b);
		jchbDM.setEnabled(b);
		jchbDW.setEnabled(b);
		jchbRW.setEnabled(b);
		jchbGWW.setEnabled(b);
		jchbSTER.setEnabled(b);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// All components are created before any text, listener or layout is set, because the
		// layout groups further down reference them. The layouts are then nested from the inside
		// out: jpnlPCTI inside jpnlCTI, the two number panels inside jpnlCPR, and both areas
		// inside this panel.
		jpnlCTI = new javax.swing.JPanel();
		jchbServerEnabled = new javax.swing.JCheckBox();
		jpnlPCTI = new javax.swing.JPanel();
		jchbC01 = new javax.swing.JCheckBox();
		jchbC02 = new javax.swing.JCheckBox();
		jchbC03 = new javax.swing.JCheckBox();
		jchbC04 = new javax.swing.JCheckBox();
		jchbC10 = new javax.swing.JCheckBox();
		jchbC11 = new javax.swing.JCheckBox();
		jchbC12 = new javax.swing.JCheckBox();
		jchbC13 = new javax.swing.JCheckBox();
		jchbC14 = new javax.swing.JCheckBox();
		jchbC15 = new javax.swing.JCheckBox();
		jchbC16 = new javax.swing.JCheckBox();
		jchbC17 = new javax.swing.JCheckBox();
		jchbVM = new javax.swing.JCheckBox();
		jchbVB = new javax.swing.JCheckBox();
		jchbGSM = new javax.swing.JCheckBox();
		jchbSMS = new javax.swing.JCheckBox();
		jchbDM = new javax.swing.JCheckBox();
		jchbDW = new javax.swing.JCheckBox();
		jchbRW = new javax.swing.JCheckBox();
		jchbGWW = new javax.swing.JCheckBox();
		jchbSTER = new javax.swing.JCheckBox();
		jchbC18 = new javax.swing.JCheckBox();
		jchbC110 = new javax.swing.JCheckBox();
		jchbC102 = new javax.swing.JCheckBox();
		jchbC101 = new javax.swing.JCheckBox();
		jchbC116 = new javax.swing.JCheckBox();
		jchbC115 = new javax.swing.JCheckBox();
		jchbC103 = new javax.swing.JCheckBox();
		jchbC120 = new javax.swing.JCheckBox();
		jchbC121 = new javax.swing.JCheckBox();
		jpnlCPR = new javax.swing.JPanel();
		jpnlNumberForwardedBy = new javax.swing.JPanel();
		jchbCLIP = new javax.swing.JCheckBox();
		jchbUUS = new javax.swing.JCheckBox();
		jpnlNumberAnsweredBy = new javax.swing.JPanel();
		jchbCLIPUUS = new javax.swing.JCheckBox();

		// The literal title is only the initial text. updateLocale later rewrites it through the
		// TitledBorder.
		jpnlCTI.setBorder(javax.swing.BorderFactory.createTitledBorder("CTI"));

		jchbServerEnabled.setText("Aktywny protokół PCTI");
		// Every checkbox gets an anonymous ActionListener that forwards to a named handler method.
		// ActionEvents fire on user clicks and doClick, not on setSelected, so only user changes
		// reach the controller.
		jchbServerEnabled.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbServerEnabledActionPerformed(evt);
			}
		});

		jpnlPCTI.setBorder(javax.swing.BorderFactory.createTitledBorder("Komendy PCTI"));

		// The literal labels set here are the initial texts that updateLocale passes along with
		// each key.
		jchbC01.setText("C01");
		jchbC01.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC01ActionPerformed(evt);
			}
		});

		jchbC02.setText("C02");
		jchbC02.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC02ActionPerformed(evt);
			}
		});

		jchbC03.setText("C03");
		jchbC03.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC03ActionPerformed(evt);
			}
		});

		jchbC04.setText("C04");
		jchbC04.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC04ActionPerformed(evt);
			}
		});

		jchbC10.setText("C10");
		jchbC10.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC10ActionPerformed(evt);
			}
		});

		jchbC11.setText("C11");
		jchbC11.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC11ActionPerformed(evt);
			}
		});

		jchbC12.setText("C12");
		jchbC12.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC12ActionPerformed(evt);
			}
		});

		jchbC13.setText("C13");
		jchbC13.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC13ActionPerformed(evt);
			}
		});

		jchbC14.setText("C14");
		jchbC14.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC14ActionPerformed(evt);
			}
		});

		jchbC15.setText("C15");
		jchbC15.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC15ActionPerformed(evt);
			}
		});

		jchbC16.setText("C16");
		jchbC16.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC16ActionPerformed(evt);
			}
		});

		jchbC17.setText("C17");
		jchbC17.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC17ActionPerformed(evt);
			}
		});

		jchbVM.setText("VM");
		jchbVM.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbVMActionPerformed(evt);
			}
		});

		jchbVB.setText("VB");
		jchbVB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbVBActionPerformed(evt);
			}
		});

		jchbGSM.setText("GSM");
		jchbGSM.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbGSMActionPerformed(evt);
			}
		});

		jchbSMS.setText("SMS");
		jchbSMS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbSMSActionPerformed(evt);
			}
		});

		jchbDM.setText("DM");
		jchbDM.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbDMActionPerformed(evt);
			}
		});

		jchbDW.setText("DW");
		jchbDW.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbDWActionPerformed(evt);
			}
		});

		jchbRW.setText("RW");
		jchbRW.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbRWActionPerformed(evt);
			}
		});

		jchbGWW.setText("GWW");
		jchbGWW.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbGWWActionPerformed(evt);
			}
		});

		jchbSTER.setText("STER");
		jchbSTER.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbSTERActionPerformed(evt);
			}
		});

		// The C18 box and the three-digit command boxes use the same listener wiring. The layout
		// places each of them beside a two-digit box.
		jchbC18.setText("C18");

		jchbC18.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC18ActionPerformed(evt);
			}
		});

		jchbC110.setText("C110");

		jchbC110.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC110ActionPerformed(evt);
			}
		});

		jchbC102.setText("C102");

		jchbC102.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC102ActionPerformed(evt);
			}
		});

		jchbC101.setText("C101");

		jchbC101.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC101ActionPerformed(evt);
			}
		});

		jchbC116.setText("C116");

		jchbC116.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC116ActionPerformed(evt);
			}
		});

		jchbC115.setText("C115");

		jchbC115.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC115ActionPerformed(evt);
			}
		});

		jchbC103.setText("C103");

		jchbC103.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC103ActionPerformed(evt);
			}
		});

		jchbC120.setText("C120");

		jchbC120.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC120ActionPerformed(evt);
			}
		});

		// C121 is the only box created selected. That default lasts only until updateView writes
		// the controller's value.
		jchbC121.setSelected(true);
		jchbC121.setText("C121");

		jchbC121.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbC121ActionPerformed(evt);
			}
		});

		// Horizontally, jpnlPCTI has two columns with a fixed 24 px gap between them. The left
		// column stacks the two-digit commands, with three-digit boxes 18 px to their right:
		// C01–C03 as a block beside C101–C103, then C10/C110, C15/C115, C16/C116, C17/C120 and
		// C18/C121. The right column holds STER and the eight feature boxes. The trailing
		// container gap absorbs any extra width.
		javax.swing.GroupLayout jpnlPCTILayout = new javax.swing.GroupLayout(jpnlPCTI);
		jpnlPCTI.setLayout(jpnlPCTILayout);
		jpnlPCTILayout.setHorizontalGroup(
			jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlPCTILayout.createSequentialGroup()
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jchbC11)
					.addComponent(jchbC12)
					.addComponent(jchbC13)
					.addComponent(jchbC14)
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC15)
						.addGap(18, 18, 18)
						.addComponent(jchbC115))
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC16)
						.addGap(18, 18, 18)
						.addComponent(jchbC116))
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC17)
						.addGap(18, 18, 18)
						.addComponent(jchbC120))
						.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC18)
						.addGap(18, 18, 18)
						.addComponent(jchbC121))
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jchbC01)
							.addComponent(jchbC02)
							.addComponent(jchbC03))
						.addGap(18, 18, 18)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jchbC101)
							.addComponent(jchbC102)
							.addComponent(jchbC103)))
					.addComponent(jchbC04)
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC10)
						.addGap(18, 18, 18)
						.addComponent(jchbC110)))
				.addGap(24, 24, 24)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jchbSTER)
					.addComponent(jchbVB)
					.addComponent(jchbVM)
					.addComponent(jchbGSM)
					.addComponent(jchbSMS)
					.addComponent(jchbDM)
					.addComponent(jchbDW)
					.addComponent(jchbRW)
					.addComponent(jchbGWW))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertically, rows baseline-align a left box with a feature box, for example C01 with VM,
		// C04 with SMS, and C10 with DM and C110. C101 and C102 form their own sequence beside the
		// C01–C03 rows, while C103 shares the third row with C03 and GSM. STER sits in a parallel
		// group with the C14–C18 stack, so it starts at C14's row. Every component must appear on
		// both axes, because GroupLayout rejects a component placed in only one dimension.
		jpnlPCTILayout.setVerticalGroup(
			jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlPCTILayout.createSequentialGroup()
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC01)
							.addComponent(jchbVM))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC02)
							.addComponent(jchbVB))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC03)
							.addComponent(jchbGSM)
							.addComponent(jchbC103)))
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC101)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jchbC102)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jchbC04)
					.addComponent(jchbSMS))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jchbC10)
					.addComponent(jchbDM)
					.addComponent(jchbC110))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jchbC11)
					.addComponent(jchbDW))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jchbC12)
					.addComponent(jchbRW))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jchbC13)
					.addComponent(jchbGWW))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jchbSTER)
					.addGroup(jpnlPCTILayout.createSequentialGroup()
						.addComponent(jchbC14)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC15)
							.addComponent(jchbC115))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC16)
							.addComponent(jchbC116))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC17)
							.addComponent(jchbC120))
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jpnlPCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jchbC18)
							.addComponent(jchbC121))))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// jpnlCTI puts the master switch at 8 px from the left and 5 px from the top, above
		// jpnlPCTI. jpnlPCTI stretches to fill the remaining width and height inside standard
		// container gaps.
		javax.swing.GroupLayout jpnlCTILayout = new javax.swing.GroupLayout(jpnlCTI);
		jpnlCTI.setLayout(jpnlCTILayout);
		jpnlCTILayout.setHorizontalGroup(
			jpnlCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlCTILayout.createSequentialGroup()
				.addGap(8, 8, 8)
				.addComponent(jchbServerEnabled)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(jpnlCTILayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jpnlPCTI, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		jpnlCTILayout.setVerticalGroup(
			jpnlCTILayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlCTILayout.createSequentialGroup()
				.addGap(5, 5, 5)
				.addComponent(jchbServerEnabled)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jpnlPCTI, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		jpnlCPR.setBorder(javax.swing.BorderFactory.createTitledBorder("CPR"));

		// Same TitledBorder arrangement as the CTI panels, so updateLocale can cast and retitle
		// these borders.
		jpnlNumberForwardedBy.setBorder(javax.swing.BorderFactory.createTitledBorder("Przekazywanie numeru przez:"));

		jchbCLIP.setText("CLIP (Calling Party Subaddress)");
		jchbCLIP.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbCLIPActionPerformed(evt);
			}
		});

		jchbUUS.setText("UUS (User - User)");
		jchbUUS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbUUSActionPerformed(evt);
			}
		});

		// The two forwarding options stack with an UNRELATED gap between them. The trailing
		// horizontal gap prefers 77 px and may grow to Short.MAX_VALUE.
		javax.swing.GroupLayout jpnlNumberForwardedByLayout = new javax.swing.GroupLayout(jpnlNumberForwardedBy);
		jpnlNumberForwardedBy.setLayout(jpnlNumberForwardedByLayout);
		jpnlNumberForwardedByLayout.setHorizontalGroup(
			jpnlNumberForwardedByLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlNumberForwardedByLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jpnlNumberForwardedByLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jchbCLIP)
					.addComponent(jchbUUS))
				.addContainerGap(77, Short.MAX_VALUE))
		);
		jpnlNumberForwardedByLayout.setVerticalGroup(
			jpnlNumberForwardedByLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlNumberForwardedByLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jchbCLIP)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jchbUUS)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		jpnlNumberAnsweredBy.setBorder(javax.swing.BorderFactory.createTitledBorder("Odbieranie numeru przez:"));

		jchbCLIPUUS.setText("CLIP i UUS");
		jchbCLIPUUS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jchbCLIPUUSActionPerformed(evt);
			}
		});

		// A single checkbox is framed by container gaps, with a trailing gap that can grow to fill
		// any spare width.
		javax.swing.GroupLayout jpnlNumberAnsweredByLayout = new javax.swing.GroupLayout(jpnlNumberAnsweredBy);
		jpnlNumberAnsweredBy.setLayout(jpnlNumberAnsweredByLayout);
		jpnlNumberAnsweredByLayout.setHorizontalGroup(
			jpnlNumberAnsweredByLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlNumberAnsweredByLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jchbCLIPUUS)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jpnlNumberAnsweredByLayout.setVerticalGroup(
			jpnlNumberAnsweredByLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlNumberAnsweredByLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jchbCLIPUUS)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// jpnlCPR stacks the forwarded-by panel over the answered-by panel at their preferred
		// heights, followed by a trailing gap preferring 103 px. Both subpanels stretch to the
		// full width of jpnlCPR.
		javax.swing.GroupLayout jpnlCPRLayout = new javax.swing.GroupLayout(jpnlCPR);
		jpnlCPR.setLayout(jpnlCPRLayout);
		jpnlCPRLayout.setHorizontalGroup(
			jpnlCPRLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jpnlNumberAnsweredBy, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(jpnlNumberForwardedBy, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		jpnlCPRLayout.setVerticalGroup(
			jpnlCPRLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jpnlCPRLayout.createSequentialGroup()
				.addComponent(jpnlNumberForwardedBy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jpnlNumberAnsweredBy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(103, Short.MAX_VALUE))
		);

		// At top level, the CTI and CPR areas sit side by side at preferred size and are
		// top-aligned. Extra width and height go to the trailing gaps, never to either area.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jpnlCTI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jpnlCPR, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jpnlCPR, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jpnlCTI, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * Each handler reads the new state from the event source rather than the field and forwards
	 * exactly one flag to its matching controller setter. When copying a handler for a new box,
	 * the setter name must change as well.
	 */
	private void jchbC01ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic01Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC02ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic02Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC03ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic03Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC04ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic04Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC10ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic10Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC11ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic11Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC12ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic12Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC13ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic13Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC14ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic14Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC15ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic15Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC16ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic16Request(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC17ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic17Request(((JCheckBox) evt.getSource()).isSelected());
	}

	/**
	 * Feature box handlers follow the same one-setter pattern. Their enabled state, unlike that of
	 * the CPR boxes, also follows the master switch.
	 */
	private void jchbVMActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiVMRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbVBActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiVBRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbGSMActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiGSMRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbSMSActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiSMSRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbDMActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiDMRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbDWActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiDWRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbRWActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiRWRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbGWWActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiGWWRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	/**
	 * CPR handlers. These boxes are disabled only by level1_User1, never by the master switch.
	 */
	private void jchbCLIPActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCprclipRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbUUSActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCpruusRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbCLIPUUSActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCprclipUusRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	/**
	 * STER belongs with the feature boxes for layout and enabling, even though its handler follows
	 * the CPR ones. Method order has no effect.
	 */
	private void jchbSTERActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtiSTERRequest(((JCheckBox) evt.getSource()).isSelected());
	}

	private void jchbC18ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic18Request(((JCheckBox) evt.getSource()).isSelected());
	}

	/**
	 * Forwards the new master state to the controller first, then mirrors it onto the dependent
	 * boxes at once, without waiting for a refresh through updateView. Example: unticking the
	 * switch on an editable panel sends false to setCtiserverEnabledRequest and greys out the 30
	 * boxes in setCTIComponentsEnabled. The editability check keeps a read-only state set by the
	 * level hooks from being re-enabled.
	 */
	private void jchbServerEnabledActionPerformed(java.awt.event.ActionEvent evt) {
		boolean b = ((JCheckBox) evt.getSource()).isSelected();
		controller.setCtiserverEnabledRequest(b);
		if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.CtiCpr)) setCTIComponentsEnabled(b);
	}

	/**
	 * Handlers for the three-digit command boxes use the same pattern, each bound to its own
	 * setter.
	 */
	private void jchbC101ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic101Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC102ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic102Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC110ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic110Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC115ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic115Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC116ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic116Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC103ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic103Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC120ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic120Request(((JCheckBox) evt.getSource()).isSelected());
	}
	
	private void jchbC121ActionPerformed(java.awt.event.ActionEvent evt) {
		controller.setCtic121Request(((JCheckBox) evt.getSource()).isSelected());
	}

	/**
	 * Level-based hiding is left entirely to the UserLevelController built in the constructor. The
	 * panel adds no logic of its own here.
	 */
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}

	// Variables declaration
	private javax.swing.JCheckBox jchbC01;
	/**
	 * These component fields are not final because they are assigned inside initComponents, a
	 * method, rather than directly in the constructor. They are shared by the level hooks,
	 * updateView, updateLocale, setCTIComponentsEnabled and the handlers.
	 */
	private javax.swing.JCheckBox jchbC02;
	private javax.swing.JCheckBox jchbC03;
	private javax.swing.JCheckBox jchbC04;
	private javax.swing.JCheckBox jchbC10;
	
	private javax.swing.JCheckBox jchbC101;
	private javax.swing.JCheckBox jchbC102;
	private javax.swing.JCheckBox jchbC110;
	private javax.swing.JCheckBox jchbC115;
	private javax.swing.JCheckBox jchbC116;
	private javax.swing.JCheckBox jchbC103;
	private javax.swing.JCheckBox jchbC120;
	private javax.swing.JCheckBox jchbC121;
	
	private javax.swing.JCheckBox jchbC11;
	private javax.swing.JCheckBox jchbC12;
	private javax.swing.JCheckBox jchbC13;
	private javax.swing.JCheckBox jchbC14;
	private javax.swing.JCheckBox jchbC15;
	private javax.swing.JCheckBox jchbC16;
	private javax.swing.JCheckBox jchbC17;
	private javax.swing.JCheckBox jchbC18;
	private javax.swing.JCheckBox jchbCLIP;
	private javax.swing.JCheckBox jchbCLIPUUS;
	private javax.swing.JCheckBox jchbDM;
	private javax.swing.JCheckBox jchbDW;
	private javax.swing.JCheckBox jchbGSM;
	private javax.swing.JCheckBox jchbGWW;
	private javax.swing.JCheckBox jchbRW;
	private javax.swing.JCheckBox jchbSMS;
	private javax.swing.JCheckBox jchbSTER;
	private javax.swing.JCheckBox jchbServerEnabled;
	private javax.swing.JCheckBox jchbUUS;
	private javax.swing.JCheckBox jchbVB;
	private javax.swing.JCheckBox jchbVM;
	/**
	 * These panels carry the TitledBorders that updateLocale retitles. jpnlPCTI also has its own
	 * enabled flag switched by setCTIComponentsEnabled.
	 */
	private javax.swing.JPanel jpnlCPR;
	private javax.swing.JPanel jpnlCTI;
	private javax.swing.JPanel jpnlNumberAnsweredBy;
	private javax.swing.JPanel jpnlNumberForwardedBy;
	private javax.swing.JPanel jpnlPCTI;
}
