/*
 * Holds one pending callback per account request tag and routes each result to it once. A request
 * method stores the callback in its slot, then asks the shared AccountApi to send. The result
 * comes back through dispatchResult, which calls loadPage and empties the slot. A cancel method
 * empties the slot so that a later result is dropped. initAccountApi must run before any request
 * method, since they all use the static accountApi.
 */
package dalnetia.fulive.comm.account;

import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;

public class RequestManager
{
    private static RequestManager instance;
    /**
     * Static, yet replaced through the instance method initAccountApi; stays null until that is
     * called.
     */
    private static AccountApi accountApi;
    /**
     * Ordinal of REQUEST_NONE, used as the zero point for slot indexes.
     */
    private final int baseOrdinal = REQUEST_TAG.REQUEST_NONE.ordinal();
    /**
     * One slot per ordinal from REQUEST_NONE up to but not including REQUEST_LIST_BEGIN; if those
     * ordinals were 0 and 14, there would be 14 slots, with index 0 belonging to REQUEST_NONE
     * itself.
     */
    private PageLoader[] callbacks = new PageLoader[REQUEST_TAG.REQUEST_LIST_BEGIN.ordinal() - this.baseOrdinal];

    /**
     * A tag outside that range gives an index outside the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    private int callbackIndex(REQUEST_TAG requestTag)
    {
        return requestTag.ordinal() - this.baseOrdinal;
    }

    public static synchronized RequestManager getInstance()
    {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Overwrites the slot, so if a second request with the same tag is made before the first
     * result arrives, only the newer callback is called.
     */
    private void setCallback(REQUEST_TAG requestTag, PageLoader callback)
    {
        this.callbacks[callbackIndex(requestTag)] = callback;
    }

    private PageLoader getCallback(REQUEST_TAG requestTag)
    {
        return this.callbacks[callbackIndex(requestTag)];
    }

    /**
     * Does nothing when the slot is empty, which is how cancelled or already answered requests are
     * ignored.
     */
    public void dispatchResult(int resultCode, String result, REQUEST_TAG requestTag)
    {
        PageLoader taskRequest = getCallback(requestTag);
        if (taskRequest != null)
        {

            // Every ordinal, listed or not, reaches the same loadPage call, so the switch does not
            // change behaviour per tag.
            switch (requestTag.ordinal())
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                default:
                    taskRequest.loadPage(resultCode, result);
            }

            // Clearing after the call makes each callback one-shot; a duplicate result for the
            // same tag finds an empty slot.
            setCallback(requestTag, null);
        }
    }

    /**
     * The callback is stored before sending because sendRequest can dispatch a failure
     * synchronously if the hand-off throws; storing it afterwards would lose that failure.
     */
    public void requestUserAccountInfo(PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_GET_USER_ACCOUNT_INFO;
        setCallback(requestTag, callback);
        accountApi.getUser(requestTag);
    }

    /**
     * Cancel methods only empty the slot; a request already handed off still runs, and its result
     * is just dropped.
     */
    public void cancelUserAccountInfo()
    {
        setCallback(REQUEST_TAG.REQUEST_GET_USER_ACCOUNT_INFO, null);
    }

    /**
     * Each call replaces the shared AccountApi, and the new one registers its own result listener
     * on its first request.
     */
    public void initAccountApi(String userId)
    {
        this.accountApi = new AccountApi(userId);
    }

    public void requestUnbindMail(String mailId, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_UNBIND_MAIL;
        setCallback(requestTag, callback);
        accountApi.removeLoginId(mailId, requestTag);
    }

    public void cancelUnbindMail()
    {
        setCallback(REQUEST_TAG.REQUEST_UNBIND_MAIL, null);
    }

    /**
     * isEMail is unboxed when passed to addLoginId, so a null Boolean throws NullPointerException
     * after the callback is stored.
     */
    public void requestVerifyCode(String mailId, Boolean isEMail, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_GET_VERIFY_CODE;
        setCallback(requestTag, callback);
        accountApi.addLoginId(mailId, isEMail, requestTag);
    }

    public void requestLogin(String loginId, String password, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_LOGIN;
        setCallback(requestTag, callback);
        accountApi.login(loginId, password, requestTag);
    }

    public void cancelLogin()
    {
        setCallback(REQUEST_TAG.REQUEST_LOGIN, null);
    }

    public void requestCommitPhoto(PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_COMMIT_PHOTO_TO_SERVER;
        setCallback(requestTag, callback);
        accountApi.uploadPortrait(requestTag);
    }

    /**
     * The userId given here goes into the JSON body, while the one from initAccountApi is what
     * getMap receives.
     */
    public void requestPayValue(String userId, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_GET_PAY_VALUE;
        setCallback(requestTag, callback);
        accountApi.queryBalance(userId, requestTag);
    }

    public void cancelPayValue()
    {
        setCallback(REQUEST_TAG.REQUEST_GET_PAY_VALUE, null);
    }

    /**
     * Uses verifyLoginId; requestBindPhone calls the same method under a different tag, so both
     * can be pending at once.
     */
    public void requestBindMail(String mailId, String code, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_BIND_MAIL;
        setCallback(requestTag, callback);
        accountApi.verifyLoginId(mailId, code, requestTag);
    }

    public void requestUserInfo(PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_GET_USER_INFO;
        setCallback(requestTag, callback);
        accountApi.getUserProfile(requestTag);
    }

    public void requestTradeQuery(String userId, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_GET_TRADE_QUERY;
        setCallback(requestTag, callback);
        accountApi.queryTrade(userId, requestTag);
    }

    public void cancelTradeQuery()
    {
        setCallback(REQUEST_TAG.REQUEST_GET_TRADE_QUERY, null);
    }

    /**
     * Arguments pass by position: the first becomes the new password that resetPassword hashes,
     * and the second becomes the reset code.
     */
    public void requestForgetPassword(String userId, String password, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_FORGETPASSWORD;
        setCallback(requestTag, callback);
        accountApi.resetPassword(userId, password, requestTag);
    }

    public void requestBindPhone(String userId, String code, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_BIND_PHONE;
        setCallback(requestTag, callback);
        accountApi.verifyLoginId(userId, code, requestTag);
    }

    public void requestCountryCodes(PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_COUNTRY_CODE;
        setCallback(requestTag, callback);
        accountApi.getCountryCodes(requestTag);
    }

    public void requestEmpnoAuth(String userId, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_GET_EMPNO_AUTH;
        setCallback(requestTag, callback);
        accountApi.findUserStatus(userId, requestTag);
    }

    /**
     * Sends through bindPhone on the mobile service, not through verifyLoginId as requestBindPhone
     * does.
     */
    public void requestBindFullPay(String userId, String phoneNo, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_BIND_FULL_PAY;
        setCallback(requestTag, callback);
        accountApi.bindPhone(userId, phoneNo, requestTag);
    }

    public void requestEditUserName(String name, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_EDIT_USER_NAME;
        setCallback(requestTag, callback);
        accountApi.updateNickName(name, requestTag);
    }

    /**
     * userId is the login id, and whether it contains @ decides where register puts verifyCode.
     */
    public void requestRegister(String userId, String password, String verifyCode, String resetTicket, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_REGISTER;
        setCallback(requestTag, callback);
        accountApi.register(userId, password, verifyCode, resetTicket, requestTag);
    }

    public void requestModifyPassword(String oldPwd, String newPwd, PageLoader callback)
    {
        REQUEST_TAG requestTag = REQUEST_TAG.REQUEST_MODIFY_PASSWORD;
        setCallback(requestTag, callback);
        accountApi.updatePassword(oldPwd, newPwd, requestTag);
    }

    public void cancelForgetPassword()
    {
        setCallback(REQUEST_TAG.REQUEST_FORGETPASSWORD, null);
    }

    public void cancelBindFullPay()
    {
        setCallback(REQUEST_TAG.REQUEST_BIND_FULL_PAY, null);
    }

    public void cancelEmpnoAuth()
    {
        setCallback(REQUEST_TAG.REQUEST_GET_EMPNO_AUTH, null);
    }

    public void cancelEditUserName()
    {
        setCallback(REQUEST_TAG.REQUEST_EDIT_USER_NAME, null);
    }

    public void cancelRegister()
    {
        setCallback(REQUEST_TAG.REQUEST_REGISTER, null);
    }

    public void cancelModifyPassword()
    {
        setCallback(REQUEST_TAG.REQUEST_MODIFY_PASSWORD, null);
    }

    public void cancelUserInfo()
    {
        setCallback(REQUEST_TAG.REQUEST_GET_USER_INFO, null);
    }
}
