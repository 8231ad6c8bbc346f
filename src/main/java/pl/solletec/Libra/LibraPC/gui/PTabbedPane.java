/*
 * A JTabbedPane whose tabs each get a header made of a title label and a close button, with tab
 * content opened either from a ready component or by creating one reflectively from a class name.
 * The list `tabs` holds each tab's unwrapped content at the same index as its tab in the pane, and
 * each add, reload and close path updates both together. Hooks on IPTab and on reflectively found
 * methods (stopRefreshThread, stopTableEditing, disposeView) tie tab lifecycle to the content. One
 * shared change listener is detached during structural changes and reattached afterwards. On a
 * selection change it stops editing and refreshing in every tab, then asks the selected tab to
 * update its view.
 */
package pl.solletec.Libra.LibraPC.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PTabbedPane extends JTabbedPane implements Serializable {
    private static final String uiClassID = "PTabbedPaneUI";

    private Image backgroungImage = null;
    /**
     * Index-aligned with the pane's tabs, but holds the content itself even when the pane shows it
     * inside a JScrollPane. This is why tabs.indexOf and the pane's indexOfComponent can disagree
     * for scrolled tabs.
     */
    private ArrayList<Component> tabs = new ArrayList<>();
    /**
     * A single instance, so that each removeChangeListener/addChangeListener pair detaches and
     * reattaches the same listener.
     */
    private ChangeListener listener = new ChangeListenerImpl();

    /**
     * Every constructor forces scrolling tab layout and registers the shared listener.
     */
    public PTabbedPane() { 
        setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
        addChangeListener(listener);
    }

    public PTabbedPane(int placement) {
        super(placement);
        setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
        addChangeListener(listener);
    }
    
    /**
     * The layoutPolicy passed to super is overwritten by SCROLL_TAB_LAYOUT on the next line.
     */
    public PTabbedPane(int placement, int layoutPolicy) {
        super(placement, layoutPolicy);
        setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
        addChangeListener(listener);
    }
    
    @Override
    protected void processMouseEvent(MouseEvent e) { 
        // A middle-button press over a tab header closes that tab at once, without any close
        // confirmation, and the event is not passed to super; indexAtLocation gives -1 when the
        // press misses every tab.
        if (e.getID()==MouseEvent.MOUSE_PRESSED && SwingUtilities.isMiddleMouseButton(e)) {
            int idx = indexAtLocation(e.getX(), e.getY()); 
            if (idx>-1) closeTabAt(idx);
        } else {
            super.processMouseEvent(e);
        }
    }
    
    /**
     * The deprecated component overloads all funnel into the five-argument form with scroll
     * defaulting to false.
     */
    @Deprecated
    @Override
    public void addTab(String title, Component c) {
        addTab(title, null, c, null, false);
    }

    @Deprecated
    public void addTab(String title, Component c, boolean scroll) {
        addTab(title, null, c, null, scroll);
    }

    @Deprecated
    @Override
    public void addTab(String title, Icon icon, Component c) {
        addTab(title, icon, c, null, false);
    }

    @Deprecated
    @Override
    public void addTab(String title, Icon icon, Component c, String tip) {
        addTab(title, icon, c, tip, false);
    }

    /**
     * Only one tab per component class is allowed here. If a tab of the same class already exists,
     * it is selected, c's disposeView is called reflectively, and c is never added. Classes
     * without that method are still just selected, because the exception is swallowed.
     */
    @Deprecated
    public void addTab(String title, Icon icon, Component c, String tip, boolean scroll) {
        // Refresh threads of all open tabs are stopped first, even when the call ends up only
        // selecting an existing tab.
        stopRefreshThreads();
        // Duplicates are detected by comparing runtime classes against the unwrapped contents in
        // tabs, not against the possibly scroll-wrapped pane components.
        for (int j=0; j<tabs.size(); j++) {
            if (tabs.get(j).getClass().equals(c.getClass())) {
                setSelectedIndex(j);
                 try {
                    c.getClass().getMethod("disposeView").invoke(c);
                    System.gc();
                 } catch (Exception e) {}
                 return;
            } 
        }
        // Adding to tabs before insertTab makes tabs.size()-1 the new last position. For example,
        // with 3 tabs the list grows to 4 and the tab is inserted at index 3.
        tabs.add(hideLevelImposedComponents(c));
        // Detached so that insertTab, which selects the first tab ever inserted, does not trigger
        // the stop/update cycle in stateChanged.
        removeChangeListener(listener);
        insertTab(title, icon, scroll?new JScrollPane(c):c, tip, tabs.size()-1);
        // The custom header replaces the default title rendering, and the title-based lookups
        // elsewhere read it back through getTitle.
        setTabComponentAt(tabs.size()-1,new TabComponent(title));
        // Selection runs on a later event-dispatch turn and is computed at run time, so it picks
        // whatever tab is last then. The listener is reattached only after setSelectedIndex, so
        // this selection also bypasses stateChanged.
        SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
            setSelectedIndex(tabs.size()-1);
            addChangeListener(listener);
        }});
    }
    
    public Object addTab(String title, String className) {
        return addTab(title, null, className, null, false);
    }
    
    public Object addTab(String title, String className, boolean scroll) {
        return addTab(title, null, className, null, scroll);
    }
    
    public Object addTab(String title, String className, boolean scroll, Object... params) {
        return addTab(title, null, className, null, scroll, params);
    }

    /**
     * Deduplicates by trimmed header title rather than by class. A matching tab is selected and
     * its unwrapped content returned instead of a new instance.
     */
    public Object addTab(String title, Icon icon, String className, String tip, boolean scroll) {
        stopRefreshThreads();
        try {
             for (int j=0; j<tabs.size(); j++) {
                 try {
                    if (((TabComponent)getTabComponentAt(j)).getTitle().equals(title)) {
                        setSelectedIndex(j);
                        return tabs.get(j);
                    }
                 } catch (Exception e){}
            }
            // Needs a public no-argument constructor. Lookup and instantiation failures of the
            // three caught kinds are logged, and null is returned with no tab added.
            Class cls = Class.forName(className);
            final Component c = (Component) cls.newInstance();
            tabs.add(hideLevelImposedComponents(c));
            removeChangeListener(listener);
            insertTab(title, icon, scroll?new JScrollPane(c):c, tip, tabs.size()-1);
            setTabComponentAt(tabs.size()-1,new TabComponent(title));
            SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                setSelectedIndex(tabs.size()-1);
                addChangeListener(listener);
            }});
            return c;
        } catch (ClassNotFoundException ex) {
          Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Builds the component through the first public constructor whose parameter count equals
     * params.length, in the order getConstructors returns them. For example, params ("A", 5) tries
     * the first two-argument constructor found, even if its types do not fit. A type mismatch then
     * surfaces as a logged IllegalArgumentException.
     */
    public Object addTab(String title, Icon icon, String className, String tip, boolean scroll, Object... params) {
        stopRefreshThreads();
        try {
            for (int j=0; j<tabs.size(); j++) {
                try {
                    String tabTitle = ((TabComponent)getTabComponentAt(j)).getTitle();
                    if (tabTitle.equals(title)) {
                        setSelectedIndex(j);
                        return tabs.get(j);
                    }
                } catch (Exception e) {}
            }
            Component c = null; 
            Class cls = Class.forName(className);
            Constructor[] constructors = cls.getConstructors();
            for (Constructor constructor : constructors) {
                if (constructor.getParameterTypes().length==params.length) {
                  c = (Component) cls.getConstructor(constructor.getParameterTypes()).newInstance(params);
                  break;
                }
            }
            // When no constructor has a matching arity, c stays null, nothing is added and null is
            // returned.
            if (c!=null) {
                tabs.add(hideLevelImposedComponents(c));
                removeChangeListener(listener);
                insertTab(title, icon, scroll?new JScrollPane(c):c, tip, tabs.size()-1);
                setTabComponentAt(tabs.size()-1,new TabComponent(title));
                SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                    setSelectedIndex(tabs.size()-1);
                    addChangeListener(listener);
                }});
                return c;
            }
        } catch (InstantiationException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * Same as the no-argument-constructor variant, but the header carries closeMessage. The
     * message is shown only after showCloseMessage(panel, true) sets the header's flag.
     */
    public Object addTab(String title, Icon icon, String className, String closeMessage, String tip, boolean scroll) {
        stopRefreshThreads();
        try {
             for (int j=0; j<tabs.size(); j++) {
                 try {
                    if (((TabComponent)getTabComponentAt(j)).getTitle().equals(title)) {
                        setSelectedIndex(j);
                        return tabs.get(j);
                    }
                 } catch (Exception e){}
            }
            Class cls = Class.forName(className);
            Component c = (Component) cls.newInstance();
            tabs.add(hideLevelImposedComponents(c));
            removeChangeListener(listener);
            insertTab(title, icon, scroll?new JScrollPane(c):c, tip, tabs.size()-1);
            setTabComponentAt(tabs.size()-1,new TabComponent(title,closeMessage));
            SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                setSelectedIndex(tabs.size()-1);
                addChangeListener(listener);
            }});
            return c;
        } catch (ClassNotFoundException ex) {
          Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public Object addOrReloadTab(String title, String className, boolean scroll) {
        return addOrReloadTab(title,null,className,null,scroll);
    }

    /**
     * Creates the new instance before deciding. If a tab with this title exists, its content and
     * header are replaced in place at the same index; otherwise the new instance is appended like
     * addTab does.
     */
    public Object addOrReloadTab(String title, Icon icon, String className, String tip, boolean scroll) {
        stopRefreshThreads();
        try {
             int reloadIdx = -1;
             for (int j=0; j<tabs.size(); j++) {
                try {
                    if (((TabComponent)getTabComponentAt(j)).getTitle().equals(title)) {
                        reloadIdx = j;
                        break;
                    }
                } catch (Exception e){}
             }
            Class cls = Class.forName(className);
            final Component c = (Component) cls.newInstance();
            if (reloadIdx>-1) {
                // An effectively final copy is needed for the anonymous Runnable to capture the
                // index.
                final int finalReloadIdx = reloadIdx;
                System.out.println("wwwwww 0 reload="+reloadIdx);
                tabs.set(reloadIdx, hideLevelImposedComponents(c));
                removeChangeListener(listener);
                // setComponentAt keeps the tab's position, icon and tooltip, so the icon and tip
                // arguments take effect only in the append branch. The fresh header also drops any
                // close message the old one had.
                setComponentAt(reloadIdx, scroll?new JScrollPane(c):c);
                setTabComponentAt(reloadIdx,new TabComponent(title));
                SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                    setSelectedIndex(finalReloadIdx);
                    addChangeListener(listener);
                }});
            } else {
                System.out.println("wwwwww 1 reload="+reloadIdx);
                tabs.add(hideLevelImposedComponents(c));
                removeChangeListener(listener);
                insertTab(title, icon, scroll?new JScrollPane(c):c, tip, tabs.size()-1);
                setTabComponentAt(tabs.size()-1,new TabComponent(title));
                SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                    setSelectedIndex(tabs.size()-1);
                    addChangeListener(listener);
                }});
            }
            return c;
        } catch (ClassNotFoundException ex) {
          Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * Called from a header's close button; the header component locates the tab index. If the
     * content is not an IPTab, the cast throws before anything is removed, so the tab stays open
     * and false is returned.
     */
    private boolean closeTabAt(Component comp) {
        int i = indexOfTabComponent(comp);
        if (i>=0) {
            try {
                ((IPTab)tabs.get(i)).disposeView();
                tabs.remove(i);
                removeChangeListener(listener);
                // The pane removal happens with the listener detached, so the selection shift
                // caused by removal does not run stateChanged.
                remove(i);
                addChangeListener(listener);
                // When the selection lands on the last remaining tab, a one-shot 50 ms timer
                // re-lays the strip, reselects the last tab and fires stateChanged with the
                // listener attached again, so that tab gets its update. For example, closing
                // selected index 2 of 3 leaves index 1 selected, which equals size-1.
                if (getSelectedIndex()==tabs.size()-1) {
                   javax.swing.Timer timer = new javax.swing.Timer(50, new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                       move();
                       setSelectedIndex(tabs.size()-1);
                       fireStateChanged();
                   }});
                   timer.setRepeats(false);
                   timer.start();
                }
                System.gc();
                return true;
            } catch (Exception e) {}
        }
        return false;
    }
    
    /**
     * Middle-click path: it re-lays the strip immediately, with no timer and no explicit
     * stateChanged.
     */
    private boolean closeTabAt(int index) {
        if (index>=0) {
            try {
                ((IPTab)tabs.get(index)).disposeView();
                tabs.remove(index);
                removeChangeListener(listener);
                remove(index);
                addChangeListener(listener);
                move();
                System.gc();
                return true;
            } catch (Exception e) {}
        }
        return false;
    }
    
    /**
     * Searches the unwrapped contents, so a scroll-wrapped panel is still found here.
     */
    public boolean closeTab(JPanel panel) { 
        int i = tabs.indexOf(panel);
        if (i>=0) {
            try {
                ((IPTab)tabs.get(i)).disposeView();
                tabs.remove(i);
                removeChangeListener(listener);
                remove(i);
                addChangeListener(listener);
                if (getSelectedIndex()==tabs.size()-1) {
                   javax.swing.Timer timer = new javax.swing.Timer(50, new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                       move();
                       setSelectedIndex(tabs.size()-1);
                       fireStateChanged();
                   }});
                   timer.setRepeats(false);
                   timer.start();
                }
                System.gc();
                return true;
            } catch (Exception e) {}
        }
        return false;
    }

    /**
     * Matches titles ignoring case and then clicks the close button programmatically. The close
     * therefore goes through the header's confirmation logic, and true is returned even if the
     * user answers No.
     */
    public boolean closeTab(String title) { 
        for (int i=0; i<tabs.size(); i++) {
            if (((TabComponent)getTabComponentAt(i)).getTitle().equalsIgnoreCase(title)) {
                ((TabComponent)getTabComponentAt(i)).jButtonClose.doClick();
                return true;
            }
        }
        return false;
    }
    
    private boolean closeTab() { 
        int i = getSelectedIndex();
        removeChangeListener(listener);
        if (i>=0) {
            try {
                // Only a JPanel that sits directly in the pane is hidden and emptied; a
                // JScrollPane wrapper fails the instanceof test.
                if (getComponentAt(i) instanceof JPanel) {
                    ((JPanel)getComponentAt(i)).setVisible(false);  
                    ((JPanel)getComponentAt(i)).removeAll();
                }
                ((IPTab)tabs.get(i)).disposeView();
                tabs.remove(i);
                removeChangeListener(listener);
                remove(i);
                addChangeListener(listener);
                if (getSelectedIndex()==tabs.size()-1) {
                   javax.swing.Timer timer = new javax.swing.Timer(50, new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
                       move();
                       setSelectedIndex(tabs.size()-1);
                       fireStateChanged();
                   }});
                   timer.setRepeats(false);
                   timer.start();
                }
                System.gc();
                return true;
            } catch (Exception e) {}
        }
        return false;
    }
    
    /**
     * Uses the pane's own components, so a panel wrapped in a JScrollPane is not found and -1 is
     * returned.
     */
    public int getTabIndex(JPanel panel) { //-1 nie znalazl
        return indexOfComponent(panel);
    }
    
    public int getSelectecTabIndex() { //-1 nie znalazl
        return getSelectedIndex();
    }

    /**
     * Disposes contents in order. If any content is not an IPTab or throws, the loop stops there,
     * nothing is removed and false is returned.
     */
    public boolean closeAllTabs() {
        try {
            for (Component c : tabs) ((IPTab)c).disposeView();
            tabs.clear();
            removeChangeListener(listener);
            removeAll();
            addChangeListener(listener);
            return true;
        } catch (Exception e) {}
        return false;
     }
     
    /**
     * Looks the panel up among the pane's components, so a scroll-wrapped panel is not matched and
     * the flag stays unchanged.
     */
    public void showCloseMessage(JPanel panel, boolean show) {
        int i = indexOfComponent(panel);
        if (i>=0) {
            (((TabComponent)getTabComponentAt(i))).showCloseMessage=show;
        }
    }
    
    // scroll the tab strip back and forth so it lays itself out again
    private void move() {
        // These action names come from the tab pane UI's action map; invoking backward then
        // forward brings the scrolled strip back to a fresh layout.
        ActionMap map = getActionMap();
        Action action = map.get("scrollTabsBackwardAction");
        action.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,new String("")));
        action = map.get("scrollTabsForwardAction");
        action.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,new String("")));
    }
    
    public void setBackgroundImage(Image image) {
        backgroungImage = image;
    }
    
    /**
     * Unlike closeTab(String), the title match is case-sensitive; only the first match is renamed.
     */
    public boolean renameTab(String oldname,String newname) {
        for (int i=0; i<tabs.size(); i++) {
            if (((TabComponent)getTabComponentAt(i)).getTitle().equals(oldname)) {
                ((TabComponent)getTabComponentAt(i)).setTitle(newname);
                return true;
            }
        }
        return false;
    }
    
    public boolean renameSelectedTab(String newname) {
        int index = getSelectedIndex();
        if (index!=-1) {
             ((TabComponent)getTabComponentAt(index)).setTitle(newname);
             return true;
        }
        return false;
    }

    public void stopEditingTables() {
        stopEditingTables(getSelectedIndex());
    }
    
    /**
     * Calls a public no-argument stopTableEditing on the tab content if it exists. A missing
     * method or any failure is ignored, and so is a negative index.
     */
    private void stopEditingTables(int index) {
        try {
            if (index>=0) {
                tabs.get(index).getClass().getMethod("stopTableEditing").invoke(tabs.get(index));
            }
        } catch (NoSuchMethodException e) {}
        catch (Exception e) {}
    }

    /**
     * Same reflective pattern for one tab's stopRefreshThread, used by the change listener for
     * each index.
     */
    private void stopRefreshThread(int index) {
        try {
            if (index>=0) {
                tabs.get(index).getClass().getMethod("stopRefreshThread").invoke(tabs.get(index));
            }
        } catch (NoSuchMethodException e) {}
        catch (Exception e) {}
    }

    /**
     * Applies stopRefreshThread to every tab; contents without the method are skipped silently.
     */
    private void stopRefreshThreads() {
        for (int j=0; j<tabs.size(); j++) {
            try {
                tabs.get(j).getClass().getMethod("stopRefreshThread").invoke(tabs.get(j));
            } catch (NoSuchMethodException e) {}
            catch (Exception e) {}
        }
    }
    
    /**
     * Content that is not an IPTab only produces an info log entry and is still returned, so the
     * tab is added anyway.
     */
    private Component hideLevelImposedComponents(final Component c) {
        try {
            ((IPTab)c).hideLevelImposedComponents();
         } catch (Exception e) {
            Logger.getLogger(getClass().getName()).info(e.toString());
         }
        return c;
    }
   
    /**
     * For every tab, invokes each public void method whose name matches ignoring case and whose
     * parameter count equals params.length. With overloads foo(int) and foo(String), both are
     * called with the same arguments; the mismatched one fails with a logged
     * IllegalArgumentException.
     */
    public void fireTabsMethod(String methodName, Object... params) {
        for (Component comp : tabs) {
            Class cls = comp.getClass();
            Method[] methods = cls.getMethods();
            for (Method method : methods) {
               if (method.getName().equalsIgnoreCase(methodName) && (method.getParameterTypes().length==params.length) && (method.getReturnType()==void.class)) {
                   try {
                       method.invoke(comp, params);
                   } catch (IllegalAccessException ex) {
                       Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
                   } catch (IllegalArgumentException ex) {
                       Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
                   } catch (InvocationTargetException ex) {
                       Logger.getLogger(PTabbedPane.class.getName()).log(Level.SEVERE, null, ex);
                   }
               }
            }
        }
    }

    public void fireLocaleChanged() {
        // Runs only on the event-dispatch thread; otherwise it reports to standard error and
        // notifies no tab. Non-IPTab contents are skipped.
        if (SwingUtilities.isEventDispatchThread()) {
            for (Component component : tabs) {
                if (component instanceof IPTab) ((IPTab)component).localeChanged();
            }
        } else System.err.println("fireLocaleChanged: isn't EventDispatchThread()");
    }
    
    /**
     * True when every open IPTab reports valid data.
     */
    public boolean isTabsValidated() {
        // Contents that are not IPTab count as valid, and with no tabs open the result is true.
        for (Component component : tabs) {
            if (component instanceof IPTab && !((IPTab) component).isTabValid()) {
                return false;
            }
        }
        return true;
    }

    public String[] getTabsTitleList() {
        // Returns null rather than an empty array when no tab is open; each title is the trimmed
        // header label text.
        if (tabs.size()>0) {
            String[] titles = new String[tabs.size()];
            for (int i=0; i<tabs.size(); i++) titles[i] = ((TabComponent)getTabComponentAt(i)).getTitle(); 
            return titles;
        } else return null;
    }
    
    /**
     * The tab header. The label stores the title with three trailing spaces as padding, and
     * getTitle trims it away. For example, setTitle("Orders") shows "Orders   " and getTitle
     * returns "Orders".
     */
    private class TabComponent extends JPanel implements ActionListener {
        private JLabel jLabelTitle;
        private JButton jButtonClose;
        /**
         * Defaults to empty so that the isEmpty check in actionPerformed skips the dialog for
         * headers built without a message.
         */
        private String closeMessage = "";
        private boolean showCloseMessage = false;
        public TabComponent(String title) {
            this(title,null,null);
        }
        public TabComponent(String title, Icon icon) {
            this(title,icon,null);
        }
        public TabComponent(String title, Icon icon, String tooltip) {
            // Left-aligned flow with no horizontal gap keeps the label and button tight; the panel
            // is non-opaque so the tab's own background shows through.
            super(new FlowLayout(FlowLayout.LEFT,0,2));
            setOpaque(false);
            jLabelTitle = new JLabel(title+"   ",icon,JLabel.LEFT);
            jButtonClose = new JButton();
            jButtonClose.setFocusable(false);
            try {
                // The icon comes from the system class loader and is scaled to 12x12. Any
                // exception while loading falls back to the look-and-feel's internal-frame close
                // icon.
                ImageIcon img = new ImageIcon(ClassLoader.getSystemResource("pl/solletec/Libra/LibraPC/gui/CLOSE_ICON.PNG"));
               jButtonClose.setIcon(new ImageIcon(img.getImage().getScaledInstance(12,12,Image.SCALE_SMOOTH)));
            } catch (Exception e) {
               jButtonClose.setIcon(UIManager.getIcon("InternalFrame.closeIcon"));
            }
            jButtonClose.setToolTipText(tooltip);
            // Matches the 12x12 scaled icon so the button adds no extra padding.
            jButtonClose.setPreferredSize(new Dimension(12,12));
            jButtonClose.addActionListener(this);
            add(jLabelTitle);
            add(jButtonClose);
        }
        public TabComponent(String title, String closeMessage) {
            this(title);
            this.closeMessage=closeMessage;
        }
        public String getTitle() {
            return jLabelTitle.getText().trim();
        }
        public void setTitle(String title) {
            jLabelTitle.setText(title+"   ");
        } 
        @Override
        public void actionPerformed(ActionEvent e) {
            // The confirmation dialog appears only when a message exists and showCloseMessage has
            // been switched on. Otherwise, or after a Yes answer, the tab is closed through the
            // header-based closeTabAt.
            if (e.getSource()==jButtonClose) {
                if (!closeMessage.isEmpty() && showCloseMessage) {
                    int ans = JOptionPane.showConfirmDialog(PTabbedPane.this,closeMessage,null,JOptionPane.YES_NO_OPTION);
                    if (ans==JOptionPane.YES_OPTION) closeTabAt(this); 
                } else closeTabAt(this); 
            }
        }
    }

    /**
     * Reacts to user-driven selection changes. The running flag blocks new rounds while a
     * scheduled updateView is still pending, and is cleared on the event-dispatch thread once that
     * update has run.
     */
    private class ChangeListenerImpl implements ChangeListener {
        private boolean running = false;
        @Override
        synchronized public void stateChanged(ChangeEvent evt) {
            if (!running) {
                running = true;
                // Stops editing and refresh threads in every tab, not just the one being left.
                for (int i=0; i<tabs.size(); i++) {
                    stopEditingTables(i);
                    stopRefreshThread(i);
                }
                if (getSelectedIndex()>=0) {
                    // The view update is deferred so that it sees the final selected index after
                    // the current event has been handled.
                    SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                          if (getSelectedIndex()>=0 && tabs.size()>0) {
                             if (tabs.get(getSelectedIndex()) instanceof IPTab) ((IPTab)tabs.get(getSelectedIndex())).updateView();
                             running = false;
                          }
                    }});
                } else running = false;
            }
        }
    }

}
