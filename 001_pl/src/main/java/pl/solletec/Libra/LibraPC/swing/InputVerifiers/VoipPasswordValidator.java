/*
 * Checks a password typed into a Swing text component and reports a rejection through an error
 * dialog. verify reads the component's text and may accept an empty string. Otherwise it passes
 * the text to the static checkString rules and shows errorMessage when they fail. Subclasses
 * supply checkDocument, and all three DocumentListener callbacks forward to it, so edits can also
 * be checked while the user types.
 */
package pl.solletec.Libra.LibraPC.swing.InputVerifiers;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

public abstract class VoipPasswordValidator extends InputVerifier implements DocumentListener {

	/**
	 * When true, an empty field passes verify without running checkString and without showing the
	 * error dialog.
	 */
	private final boolean forceInputVerifierValidOnEmptyString;	
	private final String errorMessage;
	
	public VoipPasswordValidator(boolean forceInputVerifierValidOnEmptyString,String errorMessage){
		this.forceInputVerifierValidOnEmptyString = forceInputVerifierValidOnEmptyString;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * One encoder is shared by every isPureAscii call; canEncode throws IllegalStateException
	 * while an encoding operation is in progress, and that case is reported as not ASCII.
	 */
	static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();
	public static boolean isPureAscii(String v) {
		try{
		  return asciiEncoder.canEncode(v);
		} catch (IllegalStateException ise) {
		    return false;
		}
	}
	
	/**
	 * Accepts only ASCII text of 8 to 32 characters with no space characters and at least two
	 * digits and two letters, returning false at the first failed rule. For example "ab12cd34"
	 * passes with four letters and four digits, while "abcdefg1" fails because it has only one
	 * digit.
	 */
	public static boolean checkString(String s)
	{
	    
	    if (!isPureAscii(s))
	    {
	        return false;
	    }

	    if (s.length()>32)
	    {
	    	return false;
	    }
	    
	    if (s.length()<8)
	    {
	    	return false;
	    }

	    int digitsNum = 0;
	    int lettersNum = 0;
	    for (char c : s.toCharArray())
	    {
	        if (Character.isSpaceChar(c))
	        {
	            return false;
	        }
	        if (Character.isDigit(c))
	        {
	            digitsNum++;
	        }
	        if (Character.isLetter(c))
	        {
	            lettersNum++;
	        }
	    }

	    if (digitsNum >= 2 && lettersNum >= 2)
	    {
	        return true;
	    }
	    return false;
	}
	
	
	protected abstract void checkDocument(DocumentEvent e);
	@Override public void insertUpdate(DocumentEvent paramDocumentEvent) {checkDocument(paramDocumentEvent);}
	@Override public void removeUpdate(DocumentEvent paramDocumentEvent) {checkDocument(paramDocumentEvent);}
	@Override public void changedUpdate(DocumentEvent e) {checkDocument(e);}	
	
	@Override
	public boolean verify(JComponent input)
	{
		// The cast means the verifier must be attached to a text component; any other JComponent
		// throws ClassCastException here.
		JTextComponent field = (JTextComponent) input;
		
		String text = field.getText();
		// The empty-string shortcut comes before validation, so with the flag set a cleared field
		// produces no dialog.
		if (forceInputVerifierValidOnEmptyString && "".equals(text))return true;
		
		boolean retVal = checkString(text);
		
		if (retVal == false)
		{
			InternalDialog.showError(errorMessage);
		}

	    return retVal;
	}
}
