/*
 * Checks that entries bound to keys send their payload once per press, and only while no screen is
 * open. With the panel open the key press goes to the panel and nothing is sent; after Escape
 * closes it, the same key sends again.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SendTest {
    @Test
    void boundKeysSendOncePerPressOnlyInTheWorld() throws Exception {
        Game.start("send", """
                {"entries": [
                  {"payload": "hello there", "type": "CHAT_MESSAGE", "keyCode": 71},
                  {"payload": "/say hi", "type": "COMMAND", "keyCode": 72},
                  {"payload": "   ", "type": "COMMAND", "keyCode": 74}
                ]}""");

        // Holding a key across two ticks still sends once. The leading slash is dropped from /say
        // hi, and the blank command sends nothing.
        Game.run("hold 71", "tick", "tick", "release 71", "hold 72", "tick", "release 72", "hold 74", "tick",
                "release 74");
        assertEquals("chat: hello there\ncommand: say hi", Game.sent());

        Game.openPanel();
        Game.run("hold 71", "tick", "release 71");
        assertEquals("chat: hello there\ncommand: say hi", Game.sent());
        Game.run(Game.ESCAPE, "hold 71", "tick", "release 71");
        assertEquals("chat: hello there\ncommand: say hi\nchat: hello there", Game.sent());
    }
}
