/*
 * Supplies the plaza-advertisement details to the inherited ADManager flow. A single instance is
 * bound on the first getInstance call to the user's plaza-ad.data store. The list and detail hooks
 * send requests through the DalnetiaServerAPI singleton, and the two permit checks accept only
 * REQUEST_PADS and REQUEST_PADDETAIL.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.support.TextFileStore;

import net.sf.json.JSONArray;

/**
 * 广场广告管理器
 */
public class PlazaADManager extends ADManager {

    private static PlazaADManager adManager = null;
    private static final String FILE_NAME = "/plaza-ad.data";// 文件名称

    public static synchronized PlazaADManager getInstance(String userID) {
        // Only the first call's userID chooses the store file.
        if (adManager == null) {
            adManager = new PlazaADManager();
            adManager.setCache(new TextFileStore(userID, FILE_NAME));
        }
        return adManager;
    }

    @Override
    protected void callDetailNetAPI(String id) {
        DalnetiaServerAPI.getInstance().getNetPADDetail(null,id);
    }

    @Override
    protected void callListNetAPI(String id, int offset, int size) {
        // The id argument is not passed on; only offset and size reach the list request.
        DalnetiaServerAPI.getInstance().getNetPADList(null, offset, size);
    }

    @Override
    protected REQUEST_TAG getListRequestTag(String id) {
        return REQUEST_TAG.REQUEST_PADS;
    }

    @Override
    protected String analyzeId(JSONArray itemArray) {
        // Passes "plaza_ad" to the shared analyzeIdEx.
        return super.analyzeIdEx(itemArray, "plaza_ad");
    }

    @Override
    protected boolean isPermitDetialTag(REQUEST_TAG tag) {
        boolean passed = false;
        if (tag == REQUEST_TAG.REQUEST_PADDETAIL) {
            passed = true;
        }
        return passed;
    }

    @Override
    protected boolean isPermitListTag(REQUEST_TAG tag) {
        boolean passed = false;
        if (tag == REQUEST_TAG.REQUEST_PADS) {
            passed = true;
        }
        return passed;
    }
}
