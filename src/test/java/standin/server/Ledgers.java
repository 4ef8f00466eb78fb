package standin.server;

/** Test-only: lets time pass for what one user of the stand-in server has spent and received. */
public final class Ledgers {
    private Ledgers() {
    }

    /** Moves the user's ledger entries (gifts, call minutes) back by the given number of days. */
    public static void backdate(StandInServer s, int uid, int days) {
        synchronized (s.state) {
            for (State.Ledger l : s.state.ledger) {
                if (l.uid == uid) {
                    l.ts -= days * 86400L;
                }
            }
        }
    }
}
