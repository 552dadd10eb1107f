package dalnetia.fulive.comm.enumeration;

public enum RightMenuType
{
    /**
     * Local sharing
     */
    NATIVE,

    /**
     * WEB sharing
     */
    WEBVIEW,

    /**
     * More
     */
    MENU
}
