package dalnetia.fulive.comm.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks login ids: a mail address (same pattern as mail registration) or a mobile number
 * (same pattern as phone registration).
 */
public class EmailValidator {
	private static final String MAIL_REGEX = "^[a-zA-Z0-9][\\w\\.\\-]*[a-zA-Z0-9]+@[a-zA-Z0-9][a-zA-Z0-9\\.\\-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
	private static final String MOBILE_REGEX = "(^(\\+86)?((13)|(14)|(15)|(18)|(17)|(19))\\d{9}$)|(^(\\+886)?((09)|(9))\\d{8}$)";

	public static boolean isValid(String mail) {
		Pattern p = Pattern.compile(MAIL_REGEX);
		Matcher matcher = p.matcher(mail);
		return matcher.matches();
	}

	public static boolean isEmail(String mail) {
		return isValid(mail);
	}

	public static boolean isMobile(String phonenum) {
		Pattern p = Pattern.compile(MOBILE_REGEX);
		Matcher matcher = p.matcher(phonenum);
		return matcher.matches();
	}
}
