// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package common;

public class LibraryVersions {
    public static final LibraryVersions shared = new LibraryVersions();

    public String resolve(String libraryName) {
        return null;
    }
}
