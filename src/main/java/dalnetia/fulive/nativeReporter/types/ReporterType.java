/*
 * Names reporter screens or modes a caller can request; OwnReportClickListener puts OWNREPORTER
 * into its message bundle under "reportInfoType".
 */
package dalnetia.fulive.nativeReporter.types;

public enum ReporterType {

    NONEREPORTER,

    /**
     * 用于根据reporterid点对我信息进行回显
     */
    OWNREPORTER,

    OWNREPORTERDETAILS,

    /**
     * 用于根据reporterid点别人信息进行回显
     */
    OTHERREPORTER,

    OTHERREPORTERDETAILS,

    REPORTERMAIN,

    /**
     * 用于开启详情页面
     */
    REPORTERMAINDETAILS,

    /**
     * 用于 ReporterBillboard 页面
     */
    BILLBOARD,

    /**
     * 用于展现大图
     */
    BIGPHOTO

}
