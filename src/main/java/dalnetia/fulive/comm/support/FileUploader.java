/*
 * Contract for uploading a file described by an UploadFileToCSInfoBean, reporting result and
 * progress through listeners.
 */
package dalnetia.fulive.comm.support;

import dalnetia.fulive.manager.bean.UploadFileToCSInfoBean;

public interface FileUploader {

	public void upload(String serviceId, UploadFileToCSInfoBean bean, JsonResultListener resultListener, StringDoubleListener progressListener);

	public boolean isReady();
	
}
