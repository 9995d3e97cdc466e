package internal.client.net.socket.request;

/**
 * Every message type on the signaling connection, both directions: the "type" field of each line.
 */
public enum RequestType {
    CONNECT, REGISTER_PUSH_TOKEN, UNREGISTER_PUSH_TOKEN, CUSTOM_MESSAGE, CHANGE_ATTRIBUTE,
    MAKE_CALL, CALL_RINGING, CALL_ANSWER, CALL_REJECT, CALL_HANGUP, CALL_SIGNAL, CALL_INFO,
    TRANSFER_CALL, CALL_DTMF,
    REPLY, INCOMING_CALL, CALL_STATE, HANDLED_ON_ANOTHER_DEVICE
}
