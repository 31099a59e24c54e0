package com.jalleria.concerto.es.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalleria.concerto.es.objectmodel.ESCoreContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.TimeZone;

import org.junit.Test;

/** The rules of the engine: parse, gen and run scripts; the written output is compared */
public class EcmaScriptEngineTest {

	private static String run(RunInterface program) {
		StringWriter out = new StringWriter();
		ESCoreContext ctx = new ESCoreContext();
		ctx.setWriter(new PrintBasicWriterImpl(new PrintWriter(out)));
		program.run(ctx);
		return out.toString();
	}

	private static ASTProgram parse(String script) throws ParseException {
		return new EcmaScript(new StringReader(script)).Program();
	}

	private static void check(String[][] table) throws ParseException {
		for (int i = 0; i < table.length; i++) {
			assertEquals(table[i][0], table[i][1], run(parse(table[i][0])));
		}
	}

	@Test
	public void operatorsAndPrecedence() throws Exception {
		check(new String[][] {
			{"write(1 + 2 * 3 - 8 / 4 % 3)", "5"},
			{"write((1 + 2) * 3 + ' ' + (10 - 4 - 3))", "9 3"},
			{"write(-3 + +2 + ' ' + !0 + ' ' + (1 << 3 >> 1) + ' ' + (-8 >>> 28))", "-1 true 4 15"},
			{"write(5 & 3 | 8 ^ 1)", "9"},
			{"write((1 < 2 == true) + ' ' + (3 >= 4 || 2 <= 2 && 1 != 1) + ' ' + (1 > 2 ? 'y' : 'n'))", "true false n"},
			{"write('a' + 1 + 2 + ' ' + (1 + 2 + 'a') + ' ' + (1 == '1') + (null == undefined))", "a12 3a truetrue"},
			{"var i = 5; var j = i++; var k = ++i; i--; write(i + ',' + j + ',' + k + ',' + --i)", "6,5,7,5"},
			{"var x = 10; x += 5; x -= 3; x *= 2; x /= 4; x %= 4; var y = 1; y <<= 4; y >>= 1; y |= 1; y &= 7; y ^= 2; write(x + ' ' + y)", "2 3"},
			{"var a, b; a = b = 3; var s = 'x'; s += a; write(a + b + s)", "6x3"},
			{"var o = 1; var p = o; o += 1; write(o + ' ' + p)", "2 1"},
			{"write(0x1F + ' ' + 017 + ' ' + 1.5e2 + ' ' + .5 + ' ' + \"q'\" + '\\t\\x41\\101\\u0041')", "31 15 150 0.5 q'\tAAA"},
			{"var x = 7.5; x %= 2; var u; write((5 % 0) + ' ' + (7.5 % 2) + ' ' + x + ' ' + (0 == undefined) + (u == 0))", "NaN 1.5 1.5 falsefalse"},
			{"write(0xFFFFFFFF + ' ' + (0xFF112233 >> 24))", "4294967295 -1"},
		});
	}

	@Test
	public void controlFlow() throws Exception {
		check(new String[][] {
			{"if (1) write('t'); else write('f'); if (0) write('t'); else write('f'); if (0) write('x')", "tf"},
			{"var n = 0; while (n < 9) { n++; if (n == 2) continue; if (n == 4) break; write(n); }", "13"},
			{"for (var i = 0, j = 5; i < 3; i++) write(i + j); for (i = 2; i > 0; i--) write(i)", "56721"},
			{"var z = 0; for (;;) { if (++z > 3) break; } for (z = 0; z < 4; z++) { if (z == 1) continue; write(z); }", "023"},
			{"var o = new Object(); o.a = 1; o['b'] = 'x'; var k; for (k in o) write(k); for (var v in o) write(o[v])", "ab1x"},
			{"function f(n) { while (true) { if (n > 2) return n; n++; } } write(f(0))", "3"},
			{"var a = 1\nvar b = 2\nwrite(a + b) // no semicolons\n/* end */", "3"},
		});
	}

	@Test
	public void functionsAndNew() throws Exception {
		check(new String[][] {
			{"write(f(2, 3) + f('a', 'b')); function f(a, b) { return a + b; }", "5ab"},
			{"function g(n) { if (n > 0) { return n + g(n - 1); } return 0; } write(g(4))", "10"},
			{"function c() { return arguments.length + ':' + arguments[1]; } write(c(1, 2, 3))", "3:2"},
			{"var gl = 1; function sh() { var gl = 2; return gl; } function m() { gl = 9; } write(sh()); m(); write(gl)", "29"},
			{"function P(x, y) { this.x = x; this.y = y; } var p = new P(1, 2); write(p.x + p.y)", "3"},
			{"function C() { this.v = 3; } function get() { return this.v; } C.prototype.get = get; write(new C().get())", "3"},
		});
		try {
			run(parse("write(new Foo())"));
			fail();
		} catch (ESRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Foo is not a constructor"));
		}
	}

	@Test
	public void builtIns() throws Exception {
		check(new String[][] {
			{"var s = 'Hello'; write(s.length + s.charAt(1) + s.indexOf('l') + s.toLowerCase() + s.substring(1, 3) + s.split('l').length)", "5e2helloel3"},
			{"write(new String('ab') + String.fromCharCode(65) + 'x'.concat('y'))", "abAxy"},
			{"var a = new Array(3, 1, 2); a.push(0); write(a.length + ':' + a.sort().join(',') + ':' + a.reverse().join('') + ':' + a.pop())", "4:0,1,2,3:3210:0"},
			{"var q = parseQuery('off=50%&b=2'); write(q.off + ' ' + q.b)", "50% 2"},
			{"var d = new Date(2000, 0, 15, 10, 30, 0); write(d.getFullYear() + '/' + d.getMonth() + '/' + d.getDate() + ' ' + d.getHours() + ':' + d.getMinutes() + ' ' + d.getDay())", "2000/0/15 10:30 6"},
			{"var d = new Date(86400000); write(d.getTime()); d.setTime(5); write(' ' + d.valueOf())", "86400000 5"},
			{"write(Math.abs(-2) + Math.ceil(1.2) + Math.round(2.5) + Math.sqrt(16) + Math.pow(2, 3) + Math.max(1, 4) + ' ' + Math.PI)", "23 3.141592653589793"},
			{"var n = new Number(3.14159); write(n.toFixed(2) + ' ' + n + ' ' + new Boolean(false) + new Boolean(1))", "3.14 3.14159 falsetrue"},
			{"write(parseInt('42px') + parseInt('ff', 16) + ' ' + parseInt('x') + ' ' + NaN + ' ' + Infinity + ' ' + unescape('%41%u0042%zz'))", "297 NaN NaN Infinity AB%zz"},
			{"var q = parseQuery('a=1&b=x%20y&a=2'); write(q.b + ' ' + q.a.length + q.a[1] + toArray().length)", "x y 220"},
		});
	}

	@Test
	public void builtInsFollowEcma() throws Exception {
		check(new String[][] {
			{"var a = new Array(1, 2, 3, 4); var r = a.splice(1, 2, 'x'); var h = new Array(3); h.splice(0, 1); write(r + ' ' + a + ' ' + a.length + h.length)", "2,3 1,x,4 32"},
			{"write(Math.round(NaN) + ' ' + Math.round(1 / 0) + ' ' + parseInt('-42px'))", "NaN Infinity -42"},
			{"var n = new Number(9.99); write(n.toExponential(1) + ' ' + n.toPrecision(2))", "1.0e+1 10"},
			{"var a = new Array(1); a[-1] = 'n'; write(a[-1] + a.length)", "n1"},
			{"function C() {} function get() { return 1; } C.prototype.get = get; write(new C().get ? 'y' : 'n')", "y"},
			{"write(String.fromCharCode(-1).charCodeAt(0) + ' ' + 'a,b'.split(',', -1).length + 'abc'.charAt(-0.5))", "65535 2a"},
			{"var a = new Array(3); a[0] = 'a'; a[2] = 'c'; a.unshift('x'); write(a.join('-') + a.length)", "x-a--c4"},
			{"function C() {} var c = new C(); var o = new Object(); write(C.prototype.isPrototypeOf(c) + ' ' + Object.prototype.isPrototypeOf(c) + ' ' + o.isPrototypeOf(o) + ' ' + Object.prototype.isPrototypeOf(5))", "true true false false"},
			{"write(parseInt('4294967296') + ' ' + parseInt('-12345678901x') + ' ' + parseInt('0x100000000') + ' ' + parseInt('z', 36))", "4294967296 -12345678901 4294967296 35"},
		});
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			check(new String[][] {
				{"var d = new Date(Date.UTC(1999, 11, 31, 23, 50)); write(d.getUTCFullYear() + '/' + d.getUTCMonth() + '/' + d.getUTCDate() + ' ' + d.getUTCDay() + ' ' + d.getUTCHours() + ':' + d.getUTCMinutes() + ' ' + d.getHours())", "1999/11/31 5 23:50 5"},
				{"var u = Date.UTC(2000, 11, 31, 20, 0); var d = new Date(u); d.setUTCFullYear(1999); write(d.getUTCFullYear()); d = new Date(u); d.setUTCMonth(4); write(' ' + d.getUTCMonth()); d = new Date(u); d.setUTCDate(5); write(' ' + d.getUTCDate()); d = new Date(u); d.setUTCHours(3); write(' ' + d.getUTCHours()); d = new Date(u); d.setUTCMinutes(10); write(' ' + d.getUTCMinutes())", "1999 4 5 3 10"},
			});
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void javaBridge() throws Exception {
		check(new String[][] {
			{"var v = new java.util.Vector(); v.addElement('z'); write(v.size() + v.elementAt(0))", "1z"},
			{"var h = new Packages.java.util.Hashtable(); h.put('k', 'v'); write(h.get('k') + java.lang.Integer.MAX_VALUE)", "v2147483647"},
			{"write(java.lang.Math.max(3, 8) + ' ' + new java.lang.StringBuffer('ab').reverse())", "8 ba"},
			{"write((new java.lang.Float(1.5).floatValue() + 1) + ' ' + (new java.lang.String('a,b').split(',') == null))", "2.5 false"},
			{"var g = new java.awt.GridBagConstraints(); var i = g.insets; g.insets = new java.awt.Insets(1, 2, 3, 4); write(g.insets.top + ' ' + (g.insets == g.insets))", "1 true"},
		});
	}

	@Test
	public void obfRoundTrip() throws Exception {
		String script = "function f(a) { return a * 2; }\nvar s = 'x<&>\"\\t'; var n = null;\n"
				+ "for (var i = 0; i < 3; i++) { write(f(i) + ','); }\nwrite(s + n + true + 0x10 + 1.5);";
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		OutputStreamWriter w = new OutputStreamWriter(xml, "UTF-8");
		parse(script).writeXML(w, 0);
		w.flush();
		ASTProgram loaded = new ASTProgram(new InputStreamReader(new ByteArrayInputStream(xml.toByteArray()), "UTF-8"));
		assertEquals(run(parse(script)), run(loaded));
		assertEquals("0,2,4,x<&>\"\tnulltrue161.5", run(loaded));
	}

	@Test
	public void parseErrors() throws Exception {
		String[][] errors = {
			{"var a = 1;\nvar b = (2 + ;", "2", "Encountered \";\" at line 2, column 14."},
			{"write(1);\nwrite(\"abc);\nwrite(2);", "2", "Lexical error at line 2"},
			{"/* open", "1", "Lexical error"},
			{"var u = 1 ~ 2;", "1", "Lexical error"},
			{"write(typeof x)", "1", "Encountered \"typeof\""},
			{"if (1) { function f() {} }", "1", "Encountered \"function\""},
			{"write(1) write(2)", "1", "Encountered \"write\" at line 1, column 10."},
			{"var a;\na + 1 = 3", "2", "Encountered \"=\" at line 2, column 7."},
			{"function f() {}\nfunction f() {}", "0", "Duplicate function definitions found for function f on lines 2,1"},
		};
		for (int i = 0; i < errors.length; i++) {
			try {
				parse(errors[i][0]);
				fail(errors[i][0]);
			} catch (ParseException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(errors[i][2]));
				assertEquals(errors[i][0], Integer.parseInt(errors[i][1]), e.getErrorLine());
			}
		}
	}

	@Test
	public void debuggerEvaluatesOnlyNonModifyingExpressions() throws Exception {
		ESCoreContext ctx = new ESCoreContext();
		ctx.put("v", ctx.newNumericPrimitive(4));
		VarEcmaScriptEvaluationResult r = (VarEcmaScriptEvaluationResult) new NonModifyingEcmaScriptEvaluator("v * 2 + 1", ctx).evaluate();
		assertEquals("9", ((ESObjectValueInterface) r.getResultVariable()).stringValue());
		String[] rejected = {"v = 3", "v++", "v += 1", "write(v)", "var w", "new Object()", "v +"};
		for (int i = 0; i < rejected.length; i++) {
			assertTrue(rejected[i], new NonModifyingEcmaScriptEvaluator(rejected[i], ctx).evaluate().evaluationFailed());
		}
		assertEquals("4", ((ESObjectValueInterface) ctx.get("v")).stringValue());
	}
}
