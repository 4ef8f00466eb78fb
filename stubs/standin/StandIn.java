// Stand-in support (not part of any outside SDK): the one setting that points the app's stand-ins
// at the stand-in server (standin.server.StandInServer).
package standin;

public final class StandIn {
    private StandIn() {
    }

    /** System property xb.server, else environment variable XB_SERVER, else http://127.0.0.1:18080; no trailing slash. */
    public static String server() {
        String s = System.getProperty("xb.server");
        if (s == null || s.trim().isEmpty()) {
            s = System.getenv("XB_SERVER");
        }
        if (s == null || s.trim().isEmpty()) {
            s = "http://127.0.0.1:18080";
        }
        s = s.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
