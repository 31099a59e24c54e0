package com.jalleria.concerto.xa;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.Test;

/** Email through an SMTP server (GreenMail) and Directory through an LDAP server (UnboundID in-memory). */
public class MailDirectoryTest extends ScriptPages {

	@Test
	public void email() throws Exception {
		// Port 0 lets the SMTP server take a free port.
		GreenMail gm = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
		gm.start();
		try {
			file("att.txt", "attached text");
			// Backslashes in the path would be escapes inside the script's string literal.
			assertEquals("true", run(context(), "write(new Email('127.0.0.1', " + gm.getSmtp().getPort()
					+ ", 'me@a.org', 'to@b.org', 'cc@c.org', 'Hello', 'Body text', 5000, 'bcc@d.org', '"
					+ new File(root, "att.txt").getPath().replace('\\', '/') + "').send());"));
			MimeMessage[] m = gm.getReceivedMessages();
			// One copy is delivered for each of to, cc and bcc.
			assertEquals(3, m.length);
			// Bcc leaves no header, so only the account for its address shows it got a copy.
			assertNotNull(gm.getUserManager().getUserByEmail("bcc@d.org"));
			assertEquals("to@b.org", m[0].getRecipients(Message.RecipientType.TO)[0].toString());
			assertEquals("cc@c.org", m[0].getRecipients(Message.RecipientType.CC)[0].toString());
			assertEquals("Hello", m[0].getSubject());
			String all = GreenMailUtil.getWholeMessage(m[0]);
			assertTrue(all, all.contains("Body text") && all.contains("filename=att.txt") && all.contains("attached text"));
		} finally {
			gm.stop();
		}
		// This port was just freed and is not reopened, so the send meets a refused connection and
		// the error must name the port.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int closed = s.getLocalPort();
		s.close();
		String out = run(context(), "var e = new Email('127.0.0.1', " + closed + ", 'me@a.org', 'to@b.org', '', 's', 'm'); write(e.send() + '|' + e.error);");
		assertTrue(out, out.startsWith("false|Messaging Error: ") && out.contains("" + closed));
	}

	@Test
	public void directory() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
		// The base entry must exist before any entry under it.
		ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ds.add("dn: uid=jo,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jo", "cn: Jo Bloggs", "sn: Bloggs");
		ds.startListening();
		try {
			String out = run(context(), "var v = new ContextEnvironment(); v.initial = 'com.sun.jndi.ldap.LdapCtxFactory';"
					+ "v.providerUrl = 'ldap://127.0.0.1:" + ds.getListenPort() + "/dc=example,dc=com'; var d = new Directory(v);"
					+ "var a = d.lookup('uid=jo').getAttributes(''); write(a.get('cn').get() + ',' + a.get('sn').get() + '|');"
					+ "d.lookup('uid=nobody'); write(d.error); d.close();");
			// LDAP result code 32 is noSuchObject. The failed lookup does not stop the page and
			// leaves its message in d.error.
			assertTrue(out, out.startsWith("Jo Bloggs,Bloggs|") && out.contains("error code 32"));
		} finally {
			// true also closes client connections still open.
			ds.shutDown(true);
		}
	}
}
