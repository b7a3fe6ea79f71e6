/*
 * Checked exception thrown by geo_cipher that keeps the text which failed to parse and appends it
 * to the message.
 */
package nz.co.zenteto.util;

public class CypherException extends Exception {

	String val;
	public CypherException(String message, NumberFormatException e, String s) {
		super(message,e);
		val = s;
		
	}
	
	public String getMessage(){
		return super.getMessage() + ": Value: " + this.getValue();
		
	}
	
	public String getValue(){
		return val;
	}

}
