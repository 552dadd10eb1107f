/*
 * Four button constants; DEFAULT is declared last, with ordinal 3.
 */
package dalnetia.fulive.comm.enumeration;

/**
 * Programmable Buttons
 */
public enum PreClickItem
{
    MESSAGE, ASSISTANT, REPORTER, DEFAULT
}
