/*
 * Three audit states; only UNAUDITED and AUDITED carry descriptions.
 */
package dalnetia.fulive.nativeReporter.types;

public enum AuditState {

    AUDITING,
    /**
     * 没有审核过的状态
     */
    UNAUDITED,
    /**
     * 已审核通过了
     */
    AUDITED
}
