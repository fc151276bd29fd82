package com.soltevo.cmd;

// A class similar to StringTokenizer, but with a string return value and
// with the remaining() method to return a block of unparsed text.

public class StrTok {

	public StrTok(String src) {
		str = src;
		i = 0;
	}

	public String next(String delims) {
		return next(delims, true);
	}

	// get the next token. A token is delimited by one or more occurrences of
	// any character in the string 'delims'.
	public String next(String delims, boolean skipMultiple) {
		try {
			// Null means the text is used up. A returned token may itself be empty, so callers
			// test for null rather than emptiness.
			if (i >= str.length())
				return null;

			int afterField;
			// scan for the first occurance of a delimiter char (or end of
			// the string)
			for (afterField = i; afterField < str.length() && delims.indexOf(str.charAt(afterField)) < 0; afterField++)
				;

			// set returning string to the text just parsed..
			String ret = str.substring(i, afterField);
			// set pointer to just past the inter-field gap
			i = afterField;
			if (skipMultiple) {
				// scan for a non-delimiter char (or end of the string)
				while (i < str.length() && delims.indexOf(str.charAt(i)) >= 0)
					i++;
			} else {
				// Only one delimiter is consumed here, so "a;;b" yields "a", "", "b".
				if (i < str.length())
					i++;
			}
			// Return the token. This could be an empty string.
			return ret;
		} catch (Exception e) {
			return "";
		}
	}

	// return the unparsed text
	public String remaining() {
		if (i >= str.length())
			return "";
		else
			return str.substring(i);
	}

	// if the text contains a comment delimiter, chop it off
	// and return the comment.
	public String getComment() {
		// Everything from the first '#' onward is returned as the comment. str keeps only the
		// trimmed text before it, so later next() calls never see the comment.
		int hash = str.indexOf("#");
		if (hash < 0)
			return null;
		String comment = str.substring(hash);
		str = str.substring(0, hash).trim();
		return comment;
	}

	int i;
	String str;
};
