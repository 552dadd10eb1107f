package dalnetia.fulive.comm.enumeration;

public enum ProviderAttribute
{
    /**
     * Native Static Application Information
     */
    STATIC_APP,

    /**
     * Native Dynamic App Information
     */
    DYNAMIC_APP,

    /**
     * Native App Information
     */
    PRE_INSTALL_APP;
}
