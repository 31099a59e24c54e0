package com.jalleria.utils.argumentprocessor;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArgumentProcessorTest {

	@Test
	public void readsSwitchesAndArguments() throws Exception {
		// In "cs:t:h*", s and t take an argument, given either apart ("-s root") or attached
		// ("-tout"). For h the expected argument stops before '='.
		ArgumentProcessor a = new ArgumentProcessor(new String[] {"-c", "-s", "root", "-tout", "-hhost=local"}, "cs:t:h*");
		StringBuffer seen = new StringBuffer();
		while(a.nextParameter()) {
			seen.append(a.getOption()).append('=').append(a.getArgument()).append(';');
		}
		assertEquals("c=null;s=root;t=out;h=host;", seen.toString());
		assertEquals("root", a.getOptionArgument('s'));
		assertTrue(a.isOption('c'));
		assertFalse(a.isOption('x'));
	}

	@Test(expected = InvalidOptionException.class)
	public void refusesUnknownSwitch() throws Exception {
		// z is not in the spec, so reading the parameters must throw.
		ArgumentProcessor a = new ArgumentProcessor(new String[] {"-z"}, "cs:");
		while(a.nextParameter()) {
		}
	}
}
