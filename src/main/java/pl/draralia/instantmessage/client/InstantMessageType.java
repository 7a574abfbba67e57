/*
 * Names the three kinds of entry; isMessage is false for both command kinds.
 */
package pl.draralia.instantmessage.client;

/**
 * What an entry sends: a chat message, a command, or a command followed by GUI click steps.
 */
enum InstantMessageType {
    CHAT_MESSAGE,
    COMMAND,
    GUI_COMMAND;

    boolean isMessage() {
        return this == CHAT_MESSAGE;
    }
}
