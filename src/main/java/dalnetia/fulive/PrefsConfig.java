package dalnetia.fulive;

/** Preference file of the user's profile; the same file as AppConstants.PREFS_NAME. */
public class PrefsConfig {

	public static final String PREFS_NAME = AppConstants.PREFS_NAME;
}
