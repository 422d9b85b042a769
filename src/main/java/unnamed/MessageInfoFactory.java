/*
 * Makes the MessageInfo of the message classes it supports.
 */
package unnamed;

public interface MessageInfoFactory {
    MessageInfo createMessageInfo(Class messageType);

    boolean isSupported(Class messageType);
}
