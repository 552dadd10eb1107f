/*
 * Handles responses for the plaza "more detail" requests, covering both the REQUEST_PMOREDETAIL
 * and REQUEST_PMOREDETAILADD tags. A response that AppUtil.isOkResponse accepts goes to
 * plazaManager.setAppDetailNetJson along with the tag's ordinal. Any other response goes straight
 * to mMoreReadyListener. Once a matching tag arrives, the listener held in mGetMoreListener is
 * unregistered.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.support.AppUtil;

class PlazaDetailListener implements IESAPIListener {

    final PlazaManager plazaManager;

    PlazaDetailListener(PlazaManager plazaManager) {
        this.plazaManager = plazaManager;
    }

    @Override
    public void onResult(int resCode, String resp,
                         REQUEST_TAG tag) {
        if (tag == REQUEST_TAG.REQUEST_PMOREDETAIL
                || tag == REQUEST_TAG.REQUEST_PMOREDETAILADD) {
            if (AppUtil.isOkResponse(resCode, resp, tag)) {
                // The tag's ordinal is passed along so setAppDetailNetJson can tell the two
                // request kinds apart.
                plazaManager.setAppDetailNetJson(resp, tag.ordinal(),
                        plazaManager.mMoreReadyListener);
            } else {
                // On failure, a null mMoreReadyListener means the response is dropped without
                // notice.
                if (plazaManager.mMoreReadyListener != null) {
                    plazaManager.mMoreReadyListener.loadPage(resCode, resp);
                }
            }
            ESAPIListenerManager.getInstance()
                    .unregister(plazaManager.mGetMoreListener); //in onResult
        }
    }
}
