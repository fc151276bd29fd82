/*
 * StringTokenizer with one-token lookahead. peekToken caches the next token in peekt, and
 * nextToken and hasMoreTokens check that cache first, so a peeked token is still returned exactly
 * once.
 */
package com.soltevo.cmd;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class CmdStringTokenizer extends StringTokenizer {

   public CmdStringTokenizer(String str)
	{
	super(str);
	}
	 String peekt = null;
   public CmdStringTokenizer (String str, String delim)  {super(str, delim);}  

   public boolean hasMoreTokens() {
      if(peekt != null || super.hasMoreTokens()) 
        return true;
      else
         return false;
   }

   public String nextToken(){
	if(peekt == null) {
	    return super.nextToken();
	}else {
	    String q = peekt;
	    peekt = null;
	    return q;
	}
   }

   public String peekToken(){
       if(peekt == null) peekt = super.nextToken();
       return peekt;
   }

   /**
    * Skips i-1 tokens and returns the i-th; for i = 3, two tokens are discarded.
    */
   public String nextToken(int i) throws NoSuchElementException
	{
	while(i-- > 1) nextToken(); //skip
	return nextToken();
	}

}
