/*
 * Sends reporter submissions and cloud-storage uploads through one lazily created shared instance.
 * Text and media sends store the caller's PageLoader in a package-visible field, register a
 * listener with ESAPIListenerManager, and then issue the request through DalnetiaServerAPI. When
 * the response arrives, TextUploadListener or MediaUploadListener reads that field and unregisters
 * itself. File uploads go to the FileUploader chosen for the given CloudStorageSupplier, and that
 * uploader is kept so isUploaderReady can report on it.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.enumeration.CloudStorageSupplier;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.support.FileUploader;
import dalnetia.fulive.comm.support.JsonResultListener;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.StringDoubleListener;
import dalnetia.fulive.manager.bean.UploadFileToCSInfoBean;
import dalnetia.fulive.reporter.CloudStorageHolder;

import java.io.IOException;

public class ReporterManager {

    private FileUploader uploader;
    /**
     * Created on the first getInstance call. There is no locking, so the first call is expected on
     * a single thread.
     */
    private static ReporterManager instance;

    /**
     * Set by sendRepText and read by TextUploadListener when the response arrives. A second send
     * before the first reply redirects that reply to the newer callback.
     */
    PageLoader textCallback = null;
    PageLoader mediaCallback = null;
    /**
     * Created once on the first send and reused, so register and unregister always see the same
     * object.
     */
    IESAPIListener textResultListener = null;
    IESAPIListener mediaResultListener = null;

    public static ReporterManager getInstance() {
        if (instance == null) {
            instance = new ReporterManager();
        }
        return instance;
    }

    public void uploadFile(CloudStorageSupplier supplier, String token,
                           UploadFileToCSInfoBean object,
                           JsonResultListener resultListener,
                           StringDoubleListener stringDoubleListener
    ) {
        // Each call replaces the stored uploader with the one for the given supplier, so
        // isUploaderReady reports on the latest upload's storage.
        uploader = CloudStorageHolder.getStorage(supplier);
        uploader.upload(token, object, resultListener, stringDoubleListener);
    }

    public boolean isUploaderReady() {
        // Returns false until uploadFile has been called at least once.
        return uploader != null ? uploader.isReady() : false;
    }

    public void getUpToken(String tokenUrl,
                            String reporterPubKey,
                            int reporterNodeId,
                            String sig,
                            IESAPIListener listener) {
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            // The caller's listener is registered before the request is sent, so a fast response
            // cannot arrive with no one listening. Unregistering it is left to that listener.
            ESAPIListenerManager.getInstance().register(listener);
            DalnetiaServerAPI.getInstance().getUpToken(tokenUrl, reporterPubKey,
                    reporterNodeId, sig);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void sendRepText(String reporterPubKey,
                             String reporterId,
                             String title,
                             String content,
                             String email,
                             String phone,
                             String sig,
                             String tag,
                             PageLoader textCallback2) {

        // The callback must be stored before the request goes out, because TextUploadListener
        // calls it without a null check.
        textCallback = textCallback2;
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            if (textResultListener == null) {
                textResultListener = new TextUploadListener(this);
            }
            // Registered again on every send, because TextUploadListener unregisters it after each
            // matching response.
            ESAPIListenerManager.getInstance().register(textResultListener);
            DalnetiaServerAPI.getInstance().sendRepText(reporterPubKey, reporterId,
                    title, content, email, phone, sig, tag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendMediaText(String reporterPubKey,
                               String videoId,
                               String pictures,
                               String mediaTitle,
                               String cloudPlatform,
                               String title,
                               String content,
                               String email,
                               String phone,
                               String sig,
                               String tag,
                               PageLoader mediaCallbackPageLoader) {

        // Stored before the request for the same reason as textCallback: MediaUploadListener reads
        // it when the response arrives.
        this.mediaCallback = mediaCallbackPageLoader;
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            if (mediaResultListener == null) {
                mediaResultListener = new MediaUploadListener(this);
            }
            ESAPIListenerManager.getInstance().register(mediaResultListener);
            DalnetiaServerAPI.getInstance().sendMediaText(reporterPubKey, videoId,
                    pictures, mediaTitle, cloudPlatform, title, content, email, phone, sig, tag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
