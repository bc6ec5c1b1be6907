package unnamed;

import android.app.Activity;
import android.util.Log;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the password-recovery mail over SMTP (JavaMail) to the mail server that the settings
 * "mail_smtp_host" (default localhost) and "mail_smtp_port" (default 25) name. Once the server has
 * taken the mail, the time is kept as "latest_send_email_time", which limits recovery mails to one
 * every five minutes.
 */
public class EmailSender {

  /**
   * Runs on a worker thread. showResult reports the outcome on the activity; html marks the body
   * format. Returns whether the mail was handed to the server.
   */
  public static boolean send(Activity activity, String to, String subject, String body,
      boolean showResult, boolean html) {
    String host = PrefUtils.getString("mail_smtp_host", "localhost");
    Properties properties = new Properties();
    properties.put("mail.smtp.host", host);
    properties.put("mail.smtp.port", String.valueOf(PrefUtils.getInt("mail_smtp_port", 25)));
    properties.put("mail.smtp.connectiontimeout", "10000");
    properties.put("mail.smtp.timeout", "10000");
    String result;
    boolean sent;
    try {
      MimeMessage message = new MimeMessage(Session.getInstance(properties));
      message.setFrom(new InternetAddress("noreply@" + host));
      message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
      message.setSubject(subject, "UTF-8");
      message.setText(body, "UTF-8", html ? "html" : "plain");
      message.setSentDate(new Date());
      Transport.send(message);
      PrefUtils.put("latest_send_email_time", System.currentTimeMillis());
      result = activity.getString(R.string.recovery_email_sent, to);
      sent = true;
    } catch (MessagingException e) {
      Log.w("EmailSender", "mail to " + to + " not sent", e);
      result = activity.getString(R.string.unknow_error, e.getMessage());
      sent = false;
    }
    if (showResult) {
      String shown = result;
      activity.runOnUiThread(() -> ToastUtils.show(shown));
    }
    return sent;
  }
}
