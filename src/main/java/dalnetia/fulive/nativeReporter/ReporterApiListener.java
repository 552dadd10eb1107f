/*
 * Forwards a network result to ReporterManager only when its tag lies strictly between the
 * REQUEST_NATIVEREPORT_BEGIN and REQUEST_NATIVEREPORT_END markers; any other tag, including either
 * marker, is ignored.
 */
package dalnetia.fulive.nativeReporter;

import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.comm.network.IESAPIListener;

class ReporterApiListener implements IESAPIListener{
    final ReporterApi owner;

    ReporterApiListener(ReporterApi api) {
        this.owner = api;
    }

    @Override
    public void onResult(int responseCode, String responseText, HttpRequestTag.REQUEST_TAG requestTag) {
        // Make sure the data is Report related
        if (requestTag.ordinal() <= HttpRequestTag.REQUEST_TAG.REQUEST_NATIVEREPORT_BEGIN.ordinal()
                || requestTag.ordinal() >= HttpRequestTag.REQUEST_TAG.REQUEST_NATIVEREPORT_END.ordinal())
            return;

        // The range check depends on enum declaration order: a reporter tag passes only if it is
        // declared between the two markers.
        ReporterManager.getInstance().onNetResult(responseCode, responseText, requestTag);
    }
}
