/*
 * Declares three constants naming the stages of a login attempt.
 */
package dalnetia.fulive;

public enum LoginStatus
{
    NOTLOGIN, 
    LOGINING,
    LOGINSUCCESSED
}
