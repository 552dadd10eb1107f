/*
 * Receives server API results and forwards those in the account request range to RequestManager.
 */
package dalnetia.fulive.comm.account;

import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;

class ApiResultListener
        implements IESAPIListener
{
    final AccountApi api;

    ApiResultListener(AccountApi accountApi)
    {

        this.api = accountApi;
    }

    @Override
    public void onResult(int resultCode, String result, REQUEST_TAG requestTag)
    {
        // Only tags strictly between REQUEST_NONE and REQUEST_LIST_BEGIN are forwarded, which
        // matches the slots RequestManager keeps; other tags are ignored here.
        if ((requestTag.ordinal() > REQUEST_TAG.REQUEST_NONE.ordinal()) && (requestTag.ordinal() < REQUEST_TAG.REQUEST_LIST_BEGIN.ordinal()))
        {
            RequestManager.getInstance().dispatchResult(resultCode, result, requestTag);
        }
    }
}
