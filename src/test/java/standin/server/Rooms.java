package standin.server;

/** Test-only: lets time pass for one call room of the stand-in server, as if it had been running longer. */
public final class Rooms {
    private Rooms() {
    }

    /** Moves the room's start back by startBy seconds and both sides' last heartbeat back by heartbeatBy. */
    public static void backdate(StandInServer s, long roomId, int startBy, int heartbeatBy) {
        synchronized (s.state) {
            State.Room r = s.state.rooms.get(roomId);
            r.create_ts -= startBy;
            r.start_time -= startBy;
            r.heartbeat_timestamp_user -= heartbeatBy;
            r.heartbeat_timestamp_target -= heartbeatBy;
        }
    }
}
