/*
 * Registers a Mod Menu config-screen factory that opens a new InstantMessageScreen and ignores the
 * parent screen it is given.
 */
package pl.draralia.instantmessage.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class InstantMessageModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new InstantMessageScreen();
    }
}
