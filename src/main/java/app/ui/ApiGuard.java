package app.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guards API_EXPERIMENTAL: only classes compiled as preview class files (minor version 0xFFFF)
 * may use it.
 */
final class ApiGuard {

    private ApiGuard() {
    }

    static void checkExperimental(Object caller) {
        Class<?> callerClass = caller.getClass();
        String resource = callerClass.getName().replace('.', '/') + ".class";
        ClassLoader loader = callerClass.getClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("Bytecode not available, can't check class version");
        }
        int minorVersion;
        try (DataInputStream data = new DataInputStream(in)) {
            data.readInt();
            minorVersion = data.readUnsignedShort();
        } catch (IOException e) {
            throw new IllegalStateException("I/O error, can't check class version", e);
        }
        if (minorVersion != 0xFFFF) {
            throw new IllegalStateException(
                    "API_EXPERIMENTAL can only be used by classes compiled with --enable-preview");
        }
    }
}
