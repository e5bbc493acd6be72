// Stand-in for kotlinx.coroutines.channels.ChannelResult: its Failed and Closed states, and failed,
// the shared failed result of its companion.
package kotlinx.coroutines.channels;

public final class ChannelResult {
    public static final Failed failed = new Failed();

    public static class Failed {
        @Override
        public String toString() {
            return "Failed";
        }
    }

    public static final class Closed extends Failed {
        public final Throwable cause;

        public Closed(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public String toString() {
            return "Closed(" + cause + ")";
        }
    }
}
