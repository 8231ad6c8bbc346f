package pl.solletec.Libra.LibraPC.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This abstract class serves as a simple DocumentListener.
 */
public abstract class SimpleDocumentAdapter implements DocumentListener, KeyListener {

    /**
     * Execute action only if the adapter is active.
     */
    private boolean active = true;

    /**
     * An action to be executed if active.
     * @param e document event
     */
    abstract public void executeAction(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
        if (active) executeAction(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        if (active) executeAction(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        if (active) executeAction(e);
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Key presses also run the action, with a null event, so executeAction must accept null.
        // For typed characters the document still holds the previous text at this point.
        if (active) executeAction(null);
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    public boolean isActive() {
        return active;
    }

    /**
     * While inactive, neither document events nor key presses reach executeAction.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
