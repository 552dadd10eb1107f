/*
 * Turns a server status code, together with the kind of operation that received it, into an
 * Android string resource ID for a message to show the user. getMessageResourceId switches on the
 * code and passes the operation type to one helper per code. Some helpers choose a message by
 * operation type and fall back to a default; others return one fixed message whatever the type.
 * For example, code 460 gives the invalid-password text for login (0) but the bad-parameters text
 * for search (6).
 */
package dalnetia.fulive.comm.network;

import dalnetia.fulive.R;

public class DalnetiaStatusUtil {
    /**
     * Operation kinds that callers pass as type. The helpers below use these constants as switch
     * case labels, so each value must stay distinct. A helper that lists two equal constants would
     * no longer compile.
     */
    public static final int TYPE_OF_LOGIN = 0;
    public static final int TYPE_OF_FILE = 1;
    public static final int TYPE_OF_REGISTER = 2;
    public static final int TYPE_OF_UPLOAD = 3;
    public static final int TYPE_OF_ACTIVATE = 4;
    public static final int TYPE_OF_FORGET_PASSWORD = 5;
    public static final int TYPE_OF_SEARCH = 6;
    public static final int TYPE_OF_BIND = 7;
    public static final int TYPE_OF_BIND_MOBILE = 8;
    public static final int TYPE_OF_BIND_MAIL = 9;

    public static final int TYPE_OF_UNBIND = 19;
    public static final int TYPE_OF_SCAN_FILE = 20;
    public static final int TYPE_OF_DEVICE_MANAGE = 21;
    public static final int TYPE_OF_NET_SURF = 22;




    //400
    public static int extract400Resource(int type) {
        // Only login (0) gets its own text for code 400. Every other type, including values that
        // match no constant, gets the generic bad-parameters message.
        int resId;
        switch (type) {
            case TYPE_OF_LOGIN:
                resId = R.string.dalnetia_status_code_400_for_login;
                break;
            default:
                resId = R.string.dalnetia_error_for_bad_params;
                break;
        }
        return resId;
    }

    //401
    public static int extract401Resource(int type) {
        // The type is ignored, so every operation gets the same unauthorized message. The other
        // one-line helpers below work the same way, each with its own fixed message.
        return R.string.dalnetia_error_unauthorized;
    }

    //460
    public static int extract460Resource(int type) {
        int resId;
        // Forget-password (5) and login (0) each get their own text. Any other type, for example
        // bind (7), falls through to bad parameters.
        switch (type) {
            case TYPE_OF_FORGET_PASSWORD:
                resId = R.string.dalnetia_status_code_460_for_forgetpassword;
                break;
            case TYPE_OF_LOGIN:
                resId = R.string.account_invalid_password;
                break;
            default:
                resId = R.string.dalnetia_error_for_bad_params;
                break;
        }
        return resId;
    }

    //461
    public static int extract461Resource(int type) {
        int resId;
        // Login, register, forget-password and bind each have their own 461 text. Any other type,
        // such as upload (3), gets the generic not-verified message.
        switch (type) {
            case TYPE_OF_LOGIN:
                resId = R.string.dalnetia_status_code_461_for_login;
                break;
            case TYPE_OF_REGISTER:
                resId = R.string.dalnetia_status_code_461_for_register;
                break;
            case TYPE_OF_FORGET_PASSWORD:
                resId = R.string.dalnetia_status_code_461_for_forget;
                break;
            case TYPE_OF_BIND:
                resId = R.string.dalnetia_status_code_461_for_bind;
                break;
            default:
                resId = R.string.dalnetia_error_for_not_verify;
                break;
        }
        return resId;
    }

    //462
    public static int extract462Resource(int type) {
        int resId;
        // Only unbind (19) and register (2) have their own 462 text. All other types get the
        // generic operation-failed message.
        switch (type) {
            case TYPE_OF_UNBIND:
                resId = R.string.dalnetia_status_code_462_for_unbind;
                break;
            case TYPE_OF_REGISTER:
                resId = R.string.dalnetia_status_code_462_for_register;
                break;
            default:
                resId = R.string.dalnetia_error_for_operate_failed;
                break;
        }
        return resId;
    }

    //463
    public static int extract463Resource(int type) {
        return R.string.dalnetia_error_for_not_permitted;
    }

    //464
    public static int extract464Resource(int type) {
        int resId;
        // Forget-password (5) returns the same resource as login. Any unlisted type, such as
        // search (6), gets the 464 default text.
        switch (type) {
            case TYPE_OF_LOGIN:
                resId = R.string.dalnetia_status_code_464_for_login;
                break;
            case TYPE_OF_FILE:
                resId = R.string.dalnetia_status_code_464_for_file;
                break;
            case TYPE_OF_BIND:
                resId = R.string.dalnetia_status_code_464_for_bind;
                break;
            case TYPE_OF_ACTIVATE:
                resId = R.string.dalnetia_status_code_464_for_activate;
                break;
            case TYPE_OF_FORGET_PASSWORD:
                resId = R.string.dalnetia_status_code_464_for_login;
                break;
            default:
                resId = R.string.dalnetia_status_code_464_for_default;
                break;
        }
        return resId;
    }

    //465
    public static int extract465Resource(int type) {
        return R.string.dalnetia_error_for_disk_not_existed;
    }

    //466
    public static int extract466Resource(int type) {
        return R.string.dalnetia_error_for_offline;
    }

    //467
    public static int extract467Resource(int type) {
        return R.string.dalnetia_error_for_bad_params;
    }

    //468
    public static int extract468Resource(int type) {
        return R.string.dalnetia_error_for_time_out;
    }

    //469
    public static int extract469Resource(int type) {
        int resId;
        // Activate (4) maps to the bind-existed message rather than a 469-specific one. Any
        // unlisted type, for example login (0), gets the generic already-existed message.
        switch (type) {
            case TYPE_OF_REGISTER:
                resId = R.string.dalnetia_status_code_469_for_register;
                break;
            case TYPE_OF_BIND:
                resId = R.string.dalnetia_status_code_469_for_bind;
                break;
            case TYPE_OF_BIND_MAIL:
                resId = R.string.dalnetia_status_code_469_for_bind_mail;
                break;
            case TYPE_OF_BIND_MOBILE:
                resId = R.string.dalnetia_status_code_469_for_bind_mobile;
                break;
            case TYPE_OF_ACTIVATE:
                resId = R.string.dalnetia_error_for_bind_existed;
                break;
            default:
                resId = R.string.dalnetia_error_for_existed;
                break;
        }
        return resId;
    }

    //470
    public static int extract470Resource(int type) {
        return R.string.dalnetia_error_for_associate_resource_contrains;
    }

    //473
    public static int extract473Resource(int type) {
        return R.string.dalnetia_error_for_not_found_relay_service;
    }

    //474
    public static int extract474Resource(int type) {
        return R.string.dalnetia_error_for_no_relay_address;
    }

    //475
    public static int  extract475Resource(int type) {
        return R.string.login_login_email_not_verify;
    }

    //500
    public static int extract500Resource(int type) {
        return R.string.dalnetia_status_code_500;
    }

    private static Class TAG = DalnetiaStatusUtil.class;
    /**
     * 返回错误码对应的字符串资源ID
     *
     * @param type 具体接口类型，例如TYPE_OF_LOGIN
     * @param code 返回的错误码
     * @return 字符串资源ID
     */
    public static int getMessageResourceId(int type, int code) {
        int resId;
        // The code is checked first, then the type. Tracing (TYPE_OF_BIND_MAIL = 9, code 469): the
        // call goes to extract469Resource(9), which returns
        // dalnetia_status_code_469_for_bind_mail.
        switch (code) {
            case 400:
                resId = extract400Resource(type);
                break;
            case 401:
                resId = extract401Resource(type);
                break;
            case 460:
                resId = extract460Resource(type);
                break;
            case 461:
                resId = extract461Resource(type);
                break;
            case 462:
                resId = extract462Resource(type);
                break;
            case 463:
                resId = extract463Resource(type);
                break;
            case 464:
                resId = extract464Resource(type);
                break;
            case 465:
                resId = extract465Resource(type);
                break;
            case 466:
                resId = extract466Resource(type);
                break;
            case 467:
                resId = extract467Resource(type);
                break;
            case 468:
                resId = extract468Resource(type);
                break;
            case 469:
                resId = extract469Resource(type);
                break;
            case 470:
                resId = extract470Resource(type);
                break;
            case 473:
                resId = extract474Resource(type);
                break;
            case 474:
                resId = extract473Resource(type);
                break;
            case 475:
                resId = extract475Resource(type);
                break;
            case 500:
                resId = extract500Resource(type);
                break;

            default:
                // Any code without a case, such as 200 or 404, returns the network-unavailable
                // text. Because of this fallback, every (type, code) pair yields some resource ID.
                resId = R.string.alt_network_unavailable;
                break;
        }
        return resId;
    }
}
