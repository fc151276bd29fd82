/*
 * Checks, with no filer connection, how CommandModule.buildCmd quotes arguments and how StrTok and
 * CmdStringTokenizer split reply text. Each assertion gives an input and the exact string or token
 * expected back.
 */
package com.soltevo.cmd;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * The command-line quoting and the tokenizers the command modules parse filer replies with.
 */
public class ParsingTest {

    @Test
    public void buildCmdQuotesOnlyWhatTheFilerShellWouldSplit() {
	// Plain arguments are joined with single blanks and left unquoted.
	assertEquals("options a.b on", CommandModule.buildCmd("options", new String[] {"a.b", "on"}));
	// An empty string, a blank, a semicolon, a leading hash and an apostrophe each cause the
	// argument to be wrapped in double quotes.
	assertEquals("snmp contact \"\" \"a b\" \"x;y\" \"#c\" \"it's\"",
		     CommandModule.buildCmd("snmp contact", new String[] {"", "a b", "x;y", "#c", "it's"}));
	// An embedded double quote closes the quoted text, is written as '"' in single quotes, and the
	// quotes then reopen, so say "hi" becomes "say "'"'"hi"'"'"".
	assertEquals("echo \"say \"'\"'\"hi\"'\"'\"\"",
		     CommandModule.buildCmd("echo", new String[] {"say \"hi\""}));
	assertEquals("x \"a\tb\"", CommandModule.buildCmd("x", new String[] {"a\tb"}));
    }

    @Test
    public void strTokSkipsOrKeepsEmptyFieldsAndSplitsComments() {
	// With false as the second argument, the empty field between the two semicolons is returned as
	// "", and null marks the end.
	StrTok t = new StrTok("a;;b");
	assertEquals("a", t.next(";", false));
	assertEquals("", t.next(";", false));
	assertEquals("b", t.next(";", false));
	assertNull(t.next(";", false));

	// With one argument, runs of blanks count as one separator, and remaining() returns the rest
	// of the line without splitting it.
	t = new StrTok("host1   host2 rest of line");
	assertEquals("host1", t.next(" "));
	assertEquals("host2", t.next(" "));
	assertEquals("rest of line", t.remaining());

	// getComment returns the text from the hash to the end of the line, and the later next calls
	// stop before it; remaining() then gives "" rather than null.
	t = new StrTok("10.0.0.1 filer  # the filer");
	assertEquals("# the filer", t.getComment());
	assertEquals("10.0.0.1", t.next(" "));
	assertEquals("filer", t.next(" "));
	assertNull(t.next(" "));
	assertEquals("", t.remaining());
	assertNull(new StrTok("no comment").getComment());
    }

    @Test
    public void cmdStringTokenizerPeeksAndSkips() {
	CmdStringTokenizer t = new CmdStringTokenizer("one two three four");
	assertEquals("one", t.peekToken());
	assertEquals("one", t.peekToken());
	assertTrue(t.hasMoreTokens());
	assertEquals("one", t.nextToken());
	// After "one" has been taken, nextToken(2) skips "two" and returns "three", and nextToken(0)
	// then returns the following token.
	assertEquals("three", t.nextToken(2));
	assertEquals("four", t.nextToken(0));
	assertFalse(t.hasMoreTokens());
	try {
	    t.peekToken();
	    fail("peek past the end");
	} catch (NoSuchElementException e) { }
    }
}
