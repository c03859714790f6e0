package de.welrilor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HighlightsTest {
    @TempDir
    Path plugins;

    @Test
    void highlightsAreAddedListedRemovedAndSaved() throws Exception {
        TestServer.execute("DROP TABLE IF EXISTS highlighttest_players");
        TestServer test = new TestServer(plugins, "highlighttest");
        Player anna = test.join("anna");
        List<String> messages = anna.getReceivedMessages();
        test.server.dispatchCommand(anna, "settings addhighlight");
        assertEquals("/settings addhighlight <alias>", messages.get(messages.size() - 1));
        test.server.dispatchCommand(anna, "settings addhighlight Foo,Bar");
        test.server.dispatchCommand(anna, "settings addhighlight FOOBAR");
        test.server.dispatchCommand(anna, "settings addhighlight b");
        test.server.dispatchCommand(anna, "settings listhighlights");
        assertEquals("Highlights: [foobar, b]", messages.get(messages.size() - 1));
        assertEquals("foobar,b", test.row(anna).get("aliasNames"));

        test.server.dispatchCommand(anna, "settings removehighlight FooBar");
        assertEquals("b", test.row(anna).get("aliasNames"));
        for (int i = 0; i < 14; i++) {
            test.server.dispatchCommand(anna, "settings addhighlight n" + i);
        }
        test.server.dispatchCommand(anna, "settings addhighlight x");
        assertEquals("Maximal 15 Highlights sind möglich.", messages.get(messages.size() - 1));
        assertEquals(15, test.plugin.getSettings(anna).getAliasNames().size());
        test.server.shutdown();
    }
}
