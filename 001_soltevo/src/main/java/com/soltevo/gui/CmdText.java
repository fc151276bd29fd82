/*
 * A read-only monospaced text area that expands tabs to 8-column stops, line by line, whenever its
 * text is set.
 */
package com.soltevo.gui;

import java.awt.Font;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class CmdText extends TextArea
{
	public CmdText(int rows,int cols)
	{
		super(rows,cols);
		setFont(new Font("Courier",Font.PLAIN,12));
		setEditable(false);
	}
	
	public void setText(String s)
	{
		super.setText(expandTabs(s));
	}
	
	String expandTabs(String s)
	{
		if (s.indexOf('\t') == -1)
			return s;
		else {
			String out="";
			// Splitting on newlines drops empty lines and ends each kept line with a newline, so
			// tab stops restart on every line.
			StringTokenizer tk = new StringTokenizer(s,"\n");
			while (tk.hasMoreTokens()) {
				s = tk.nextToken();
				String tmp="";
				for (int i=0; i<s.length(); ++i)
					if (s.charAt(i)=='\t') {
						do tmp+=' '; while ( tmp.length() % 8 != 0 );
						} else tmp+=s.charAt(i);
				out += tmp + "\n";
				}
			return out;
			}
	}
}
