package dalnetia.fulive.comm.enumeration;

/**
 * Long Click Event Types。
 */
public enum LongClickEffect {
    LEFTDOWN, MIDDLEDOWN, RIGHTDOWN, LEFTUP, MIDDLEUP, RIGHTUP,
}
