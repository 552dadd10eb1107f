/*
 * Two effect states; EFFE is documented as already in effect.
 */
package dalnetia.fulive.nativeReporter.types;

public enum EffectState {

    /**
     * 已生效
     */
    EFFE,
    UNEFFE
}
