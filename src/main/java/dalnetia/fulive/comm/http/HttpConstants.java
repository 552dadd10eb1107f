/*
 * Holds the endpoint paths, base URLs and preference names that the networking code builds
 * requests from. Some values are full URLs and some are paths meant to be joined to a base.
 * Several end with a query key such as userId= so the caller appends the value. Derived URLs are
 * concatenated once, when the class is initialized, so reassigning the non-final API_URL or
 * URL_MINISOCIAL at run time leaves them unchanged.
 */
package dalnetia.fulive.comm.http;

public class HttpConstants {
    public static final String PLATFORM_SYMBOL_CHAR = "/auth/api";
    
    //USER
    public static final String API_REGISTER_NEW_USER = "/api/users";
    public static final String API_FORGET_PASSWORD = "/api/password";
    public static final String API_FORGET_PASSWORD_FOR_VERIFY_CODE = "/api/password/resetRequest";
    public static final String API_ACTIVATE_USER_INFO = "/api/loginId";
    public static final String API_GET_COUNTRY_CODE = "/api/countryCodes";
    public final static String API_USER = "/api/user";
    /**
     * Paths starting with web/ have no leading slash, while the /api paths have one;
     * URL_MINISOCIAL ends in a slash and API_URL does not, so each joins with a single separator,
     * as URL_FEED_BACK does.
     */
    public final static String API_LOGIN = "web/minisocials/oauth/login";
    
    //OAUTH
    public final static String API_OAUTH_TOKEN = "/oauth/token";
    
    //user profile
    public final static String API_GET_USER_INFO = "web/minisocials/users/get_info";
    public final static String API_COMMIT_USER_PHOTO = "web/minisocials/users/update_portrait";
    public final static String API_EDIT_USER_NAME = "web/minisocials/users/update";
    
    public static String API_URL = "http://api.platform.example";
    public static String URL_MINISOCIAL = "http://platform.example/";
    public static final String HUB30_OAUTH_URL = HttpConstants.API_URL + HttpConstants.API_OAUTH_TOKEN;
    
    /**
     * SharedPreferences file that HttpTask reads the session value from.
     */
    public static final String PREFENCE_USER_INFO = "userInfo";
    
  //authentication
    public static final String URL_AUTHENTICATION = "http://portal.example:8080/ms-web/jsp/Employee_Identity.jsp?fromAndroid=1&userId="; //FOR AUTHENTICATION
    public static final String URL_AUTHENTICATION_INFO = "http://portal.example:8080/ms-web/jsp/Identity_Success.jsp?userId="; //FOR AUTHENTICATION INFO
    
  //Fulive
    public static final String URL_FUILVE_COLLECTION = "http://portal.example:8080/ms-web/jsp/collect.jsp"; //For Fulive//Favorites
    
  //Scan
    public static final String radarScanning = "http://portal.example:8080/RadarScanning/";
    
  //community
    public static final String URL_FEED_BACK = URL_MINISOCIAL + "op-web/op/addFeedback"; //FOR FEED BACK
    
    //Upgrade
    public static final String UPDATE_URL = "http://upgrade.portal.example/update"; //升级URL
    public static final String UPDATEAPPNAME = "com.fulive.dalnetia";       //升级：要升级的APK名称
    
  //PROMENADE
    public final static String URL_MINISOCIAL_FULL = HttpConstants.URL_MINISOCIAL + "MiniSocials/html/promenade.html";
    public static final String URL_FULIVE = "http://portal.example:8080";
    public static final String URL_FULIVE_API = URL_FULIVE + "/preprocess/mobile/mobileService";
    public static final String URL_MINISOCIAL_REFRESH_TOKEN = HttpConstants.URL_MINISOCIAL + "minisocials/oauth/token/refresh";
    
    //Reporter Prefix URL
    public static final String URL_REPORTER = "http://portal.example:8080/preprocess/mobile/mobileService/"; //For Report
    //Reporter main page URL
    public static final String URL_REPORTER_MAINPAGE = "http://portal.example:8080/reporter-web/fu-reporter/jsp/native-reporter-index.jsp"; //For Report
    //Reporter content URL
    public static final String URL_REPORTER_DETAILURL = "http://portal.example:8080/reporter-web/fu-reporter/jsp/native-reporter-inside.jsp?newsId="; //FOR REPORTER DETAILURL
    //Reporter share URL
    public static final String URL_REPORTER_SHAREURL = "http://portal.example:8080/reporter-web/fu-reporter/jsp/reporter-inside-share.jsp?newsId="; //FOR REPORTER DETAIL SHAREURL
    //Reporter user share URL
    public static final String URL_REPORTER_USERSHAREURL = "http://portal.example:8080/reporter-web/fu-reporter/jsp/reporter-others.jsp?ownerId="; //FOR REPORTER USER SHAREURL AND OTHERS
}
