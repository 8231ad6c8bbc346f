package pl.solletec.Libra.LibraLauncher.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Executes action when any of the value change events occur on the document 
 * with the modeled textfield.
 */
public abstract class SimpleDocumentAdapter implements DocumentListener, KeyListener
{
  /** 
   * Executes whatever was modelled. 
   */
  public abstract void executeAction(DocumentEvent e);

  /** 
   * Invokes {@link #executeAction(DocumentEvent) executeAction} whenever the
   * document change occurs.
   * {@inheritDoc}
   */
  public void insertUpdate(DocumentEvent e)
  {
    // The active flag allows programmatic text changes to be made without firing the action.
    if (active)
    {
      executeAction(e);
    }
  }

  /** 
   * Invokes {@link #executeAction(DocumentEvent) executeAction} whenever the
   * document change occurs.
   * {@inheritDoc}                     
   */
  public void removeUpdate(DocumentEvent e)
  {
    if (active)
    {
      executeAction(e);
    }
  }

  /** 
   * Invokes {@link #executeAction(DocumentEvent) executeAction} whenever the
   * document change occurs.
   * {@inheritDoc}
   */
  public void changedUpdate(DocumentEvent e)
  {
    if (active)
    {
      executeAction(e);
    }
  }

  /**
   * Does nothing
   * @param e
   * {@inheritDoc}
   */
  @Override
  public void keyTyped(KeyEvent e) 
  {
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    if (active)
    {
      // Key presses fire the action with a null event, so executeAction implementations must
      // accept null.
      executeAction(null);
    }    
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
  }
  
  private boolean active = true;
  
  public boolean isActive()
  {
    return active;
  }
  
  public void setActive(boolean active)
  {
    this.active = active;
  }
}
