// Stand-in for Minecraft's resource: its text, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;

@FunctionalInterface
public interface Resource {
    BufferedReader openAsReader() throws IOException;
}
