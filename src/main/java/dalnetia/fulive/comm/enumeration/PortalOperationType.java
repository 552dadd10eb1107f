package dalnetia.fulive.comm.enumeration;

/**
 * Portal Operation Type
 */
public enum PortalOperationType
{
    /**
     * share
     */
    share,

    /**
     * cancle share
     */
    cancleShare,

    /**
     * subscrible
     */
    sub,

    /**
     * cancle subscrible
     */
    cancleSub,

    /**
     * collect
     */
    collect,

    /**
     * cancle collect
     */
    cancleCollect
}
