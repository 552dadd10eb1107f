/*
 * Carries one portal operation: portal id, user id, operation type and a service function name.
 * All start null and the accessors pass them through unchanged.
 */
package dalnetia.fulive.manager.bean;

import dalnetia.fulive.comm.enumeration.PortalOperationType;

public class PortalOperationBean {

    private String portalId;
    private String userId;
    /**
     * The type is an enum, while the other three fields are free text.
     */
    private PortalOperationType optType;
    private String serviceFunction;

    public PortalOperationType getOptType() {
        return optType;
    }

    public String getPortalId() {
        return portalId;
    }

    public String getServiceFunction() {
        return serviceFunction;
    }

    public String getUserId() {
        return userId;
    }

    public void setOptType(PortalOperationType optType) {
        this.optType = optType;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    public void setServiceFunction(String serviceFunction) {
        this.serviceFunction = serviceFunction;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
