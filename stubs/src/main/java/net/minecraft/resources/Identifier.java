package net.minecraft.resources;

/**
 * Stand-in for the game's namespaced identifier, such as {@code instant_message:general}.
 */
public record Identifier(String namespace, String path) {
    /**
     * Unlike the game, this does no character validation.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
