/*
 * Text area whose setText expands tabs to spaces, with a tab stop every eight columns.
 */
package com.soltevo.admin;

import com.soltevo.gui.CmdText;

import java.util.StringTokenizer;

class VolCmdText extends CmdText {
	public VolCmdText(int nr, int nc) {
		super(nr, nc);
	}

	public void setText(String value) {
		super.setText(expandTabs(value));
	}

	String expandTabs(String line) {
		if(line.indexOf('\t') == -1)
			return(line);

		String r = "";
		StringTokenizer tok = new StringTokenizer(line, "\n", true);
		while(tok.hasMoreTokens()) {
			String part = tok.nextToken();
			if(part.equals("\n")) {
				r += part;
				continue;
			}

			String rpart = "";
			for(int i=0; i<part.length(); i++) {
				if(part.charAt(i) != '\t')
					rpart += part.charAt(i);
				else {
					// The do-while adds at least one space, then pads to the next multiple of 8
					// within the current line. "ab\tc" becomes "ab", six spaces, then "c".
					do {
						rpart += ' ';
					} while(rpart.length()%8 != 0);
				}
			}

			r += rpart;
		}

		return(r);
	}
}
