// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

import wiruntime.core.WiRuntime;

public class MailService {
	public static void sendMail(WiRuntime rt, Object from, String to, String cc, String bcc, String subject, String body,
			String attachments, String replyTo, int priority, String charset, Object[] headers) {}
}
