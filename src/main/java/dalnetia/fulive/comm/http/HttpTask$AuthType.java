package dalnetia.fulive.comm.http;

public enum HttpTask$AuthType {
    OAUTH2, MD5, NAME_VALUE_PAIR, BASIC, USER_INFO, USER_PHOTO, NONE
}
