package com.ralvelio.seven.util;

import java.io.ByteArrayOutputStream;

/**
 * HEX编码
 */
public class HexCodec {

  /**
   * Sixteen characters, one per nibble value 0 to 15; a character's index in this string is the
   * value it encodes, so toHex and fromHex must share this exact table.
   */
  private  static String HEX_CHARS= "ABC7412589630DEF";
  public static String toHex(String text) {
		if(text == null){
			return "";
		}
    if(text.equals("") || text.length() <= 0) {
    	return "";
    }else{
  	    // Uses the platform default charset, so the output depends on the device encoding.
  	    byte[] b = text.getBytes();

  	    StringBuilder sb = new StringBuilder(b.length * 2);
  	    
  	    // Process 4 bits (1 HEX digit) at a time, starting from the high bits
  	    for (int i = 0; i < b.length; i++)
  	    {
  	        // Look up high nibble char
  	        sb.append(HEX_CHARS.charAt((b[i] & 0xf0) >> 4));  	        
  	        // Look up low nibble char
  	        sb.append(HEX_CHARS.charAt((b[i] & 0x0f) >> 0));
  	    }
  	    return sb.toString();
    }
    
	}

	/**
	 * Expects an even-length string built from HEX_CHARS; an odd length reads past the end and
	 * throws.
	 */
	public static String fromHex(String hex) {
		if(hex == null){
			return "";
		}
		if(hex.equals("") || hex.length() <= 0) {
			return "";
		}
	    ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length()/2);

	    // Convert 2 chars (1 byte) at a time
	    for(int i=0; i<hex.length(); i+=2)
	    {
	        // A character not in HEX_CHARS gives indexOf -1, which corrupts the byte.
	        baos.write((HEX_CHARS.indexOf(hex.charAt(i))<<4 | HEX_CHARS.indexOf(hex.charAt(i+1))));
	    }

	    return new String(baos.toByteArray());
	}
}
